/*
 * Holds the user's points as text.
 */
package com.obveria.jimei.entity;

/** The user's points. */
public class IntegrlEntity {
	private String integral;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
