/*
 * Holds two address strings from the server, code_url and fenxiang_url.
 */
package com.obveria.jimei.entity;

/** The invite page and the share link. */
public class YamEntity {
	private String code_url;
	private String fenxiang_url;

	public String getCode_url() {
		return code_url;
	}

	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}

	public String getFenxiang_url() {
		return fenxiang_url;
	}

	public void setFenxiang_url(String fenxiang_url) {
		this.fenxiang_url = fenxiang_url;
	}
}
