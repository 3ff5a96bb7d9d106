package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调给接入方的消息：错误码加JSON数据
 */
public class ZTMessage {
	/**
	 * 0 means success; callers set -1 for failure.
	 */
	public int errcode;

	private JSONObject json_obj = new JSONObject();

	/**
	 * Adds one entry to the payload. A null value removes the key; a JSON error is only printed.
	 */
	public void put(String key, Object value) {
		try {
			json_obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJson_obj() {
		return json_obj;
	}

	/**
	 * Replaces the whole payload. Entries put earlier are lost, and later puts go into this
	 * object.
	 */
	public void setJson_obj(JSONObject json_obj) {
		this.json_obj = json_obj;
	}
}
