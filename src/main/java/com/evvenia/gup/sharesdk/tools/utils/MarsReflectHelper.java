package com.evvenia.gup.sharesdk.tools.utils;

import java.util.HashMap;

/**
 * Loads classes by full name and creates them by the simple name importClass returned.
 */
public class MarsReflectHelper {
	private static final HashMap<String, Class<?>> CLASSES = new HashMap<>();

	/**
	 * Loads the class and returns its simple name, the name newInstance takes.
	 */
	public static synchronized String importClass(String className) throws ClassNotFoundException {
		Class<?> clazz = Class.forName(className);
		// Classes are keyed by simple name, so two classes with the same simple name overwrite
		// each other.
		CLASSES.put(clazz.getSimpleName(), clazz);
		return clazz.getSimpleName();
	}

	/**
	 * Creates an instance of an imported class with its no-argument constructor.
	 */
	public static synchronized Object newInstance(String name) throws Exception {
		// name must come from importClass. The class needs an accessible no-argument constructor.
		return CLASSES.get(name).newInstance();
	}
}
