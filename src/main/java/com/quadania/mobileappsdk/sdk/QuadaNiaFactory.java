/*
 * Maps a protocol version number to a new listener instance.
 */
package com.quadania.mobileappsdk.sdk;

/**
 * 按协议版本创建QuadaNiaListener
 */
public class QuadaNiaFactory {

	/**
	 * @param version 3 或 4
	 * @return 对应版本的协议，其他版本为null
	 */
	public static QuadaNiaListener getInstance(int version) {
		switch (version) {
			case 3:
				return new QuadaNia3();
			case 4:
				return new QuadaNia4();
			default:
				// Any other version gives null, so callers must check the result before use.
				return null;
		}
	}
}
