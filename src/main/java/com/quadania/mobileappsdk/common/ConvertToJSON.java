package com.quadania.mobileappsdk.common;

import org.json.JSONArray;

/**
 * 数组转JSON文本
 */
public class ConvertToJSON {

	/**
	 * {{"a","b"},{}} gives [["a","b"],[]]; a null element becomes JSON null.
	 */
	public static String array2json(String[][] array) {
		JSONArray rows = new JSONArray();
		// A null array or a null row throws NullPointerException in the loop.
		for (String[] row : array) {
			JSONArray items = new JSONArray();
			for (String item : row) {
				items.put(item);
			}
			rows.put(items);
		}
		return rows.toString();
	}
}
