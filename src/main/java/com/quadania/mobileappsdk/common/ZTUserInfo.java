/*
 * Holds string settings in one map, filled from Properties objects, single set calls and JSON text
 * flattened one level deep. The map is static, so every instance reads and writes the same
 * entries, and a later write to a key replaces the earlier value whatever its source.
 */
package com.quadania.mobileappsdk.common;

import android.text.TextUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息，由json数据及外部传入的键值共同组成
 * */
public final class ZTUserInfo {

	private ZTUserInfo() {
	}

	private static Map<String, String> props = new HashMap<String, String>();

	public final String get(String key) {
		return props.get(key);
	}
	
	public void set(String key, String value) {
		 props.put(key,value);
	}
	
	/**
	 * propertyNames also lists keys that come only from the Properties defaults, so those are
	 * copied as well.
	 */
	public void putAll(Properties p){
		Enumeration<?> e = p.propertyNames();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			props.put(key, p.getProperty(key));
		}
	}
	
	
	/**
	 * {"config":{"promoterid":"1234"},"a":1} stores "config.promoterid"="1234" and "a"="1", the
	 * key form getPromoteridOtherMode looks up; values nested deeper stay as their JSON text, and
	 * JSON that fails to parse stores nothing.
	 */
	public void parseJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject all = new JSONObject(json);
				for (Iterator<?> iter = all.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					Object value = all.get(key);
					if (value instanceof JSONObject) {
						JSONObject inner = (JSONObject) value;
						for (Iterator<?> iter2 = inner.keys(); iter2.hasNext();) {
							String key2 = (String) iter2.next();
							Object value2 = inner.get(key2);
							set(key + "." + key2, value2.toString());
						}
					} else {
						set(key, value.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
