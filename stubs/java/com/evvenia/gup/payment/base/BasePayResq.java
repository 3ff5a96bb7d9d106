package com.evvenia.gup.payment.base;

/**
 * Stand-in for the payment platform's cashier SDK (a billing service, not part of this project):
 * the details of an answer, its message and the game's order id. Never null in a callback.
 */
public class BasePayResq {

	private String exceptionMsg;

	private String order3rd;

	public BasePayResq(String exceptionMsg, String order3rd) {
		this.exceptionMsg = exceptionMsg;
		this.order3rd = order3rd;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public String getOrder3rd() {
		return order3rd;
	}
}
