package com.evvenia.gup.api;

/**
 * The channel server's login reply, as Gson reads it: the channel account, its token and the
 * optional sign.
 */
public class ConvertAccountBean {

	/**
	 * Field names match the reply's JSON keys, because Gson maps them by name.
	 */
	public Entity entity;

	public String token;

	public String sign;

	/** The channel account: its openid and account name. */
	public static class Entity {
		public String openid;

		public String account;
	}
}
