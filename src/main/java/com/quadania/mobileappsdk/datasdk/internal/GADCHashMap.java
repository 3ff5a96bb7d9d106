package com.quadania.mobileappsdk.datasdk.internal;

import java.util.HashMap;

/**
 * The fields a collector gathers, by name; values are Strings, numbers or null.
 */
public class GADCHashMap extends HashMap<String, Object> implements GADCNoProguard {
}
