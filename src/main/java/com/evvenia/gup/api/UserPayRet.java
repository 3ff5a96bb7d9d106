package com.evvenia.gup.api;

/**
 * What the pay platform answered for one payment: its message and the game's order id.
 */
public class UserPayRet {

	private String msg;

	private String order3rd;

	public UserPayRet(String msg, String order3rd) {
		this.msg = msg;
		this.order3rd = order3rd;
	}

	@Override
	public String toString() {
		// A null field prints as 'null' inside its quotes.
		return "UserPayRet{msg='" + msg + "', order3rd='" + order3rd + "'}";
	}
}
