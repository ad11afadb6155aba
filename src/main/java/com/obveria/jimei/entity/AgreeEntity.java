/*
 * One feedback entry, filled by fastjson through setters named after its JSON keys.
 */
package com.obveria.jimei.entity;

/** One feedback entry. */
public class AgreeEntity {
	private String content;
	private String message_url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
