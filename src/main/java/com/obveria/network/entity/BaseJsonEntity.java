package com.obveria.network.entity;

/** The server's reply: code 1 is success; obj is the JSON text of the payload (a string as is). */
public class BaseJsonEntity {
	private int code;
	private String message;
	private String obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
