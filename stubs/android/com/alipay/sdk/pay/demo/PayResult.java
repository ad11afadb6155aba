// Stands in for the Alipay demo's PayResult: "9000" paid, "6001" unpaid.
package com.alipay.sdk.pay.demo;

public class PayResult {
	private final String resultStatus;

	public PayResult(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
