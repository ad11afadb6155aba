/*
 * Holds the newest version as an int and its download address as a string.
 */
package com.obveria.jimei.entity;

/** The newest version and its download address. */
public class VersionEntity {
	private int version;
	private String download;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
