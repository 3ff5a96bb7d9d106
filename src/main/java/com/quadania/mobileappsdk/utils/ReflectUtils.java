package com.quadania.mobileappsdk.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection: wraps a class or an object; newInstance and method return the result
 * wrapped again, so calls chain. Private members are reached too. Failures throw
 * ReflectException.
 */
public final class ReflectUtils {

	private final Class<?> type;
	private final Object object;

	private ReflectUtils(Class<?> type) {
		// For a wrapped class the object is the class itself, so get() returns the Class.
		this(type, type);
	}

	private ReflectUtils(Class<?> type, Object object) {
		this.type = type;
		this.object = object;
	}

	/**
	 * Wraps the class of this name.
	 */
	public static ReflectUtils reflect(String className) throws ReflectException {
		try {
			return reflect(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new ReflectException(e);
		}
	}

	public static ReflectUtils reflect(Class<?> clazz) throws ReflectException {
		return new ReflectUtils(clazz);
	}

	/**
	 * Creates an instance with the constructor that fits the arguments, private ones included.
	 */
	public ReflectUtils newInstance(Object... args) {
		Class<?>[] types = getArgsType(args);
		try {
			// Exact lookup uses the arguments' runtime classes. A boxed Integer therefore misses
			// an int parameter, and the scan below handles that case.
			Constructor<?> constructor = type.getDeclaredConstructor(types);
			return newInstance(constructor, args);
		} catch (NoSuchMethodException e) {
			// The first fitting constructor in the order the JVM returns wins. It is not
			// necessarily the most specific one.
			for (Constructor<?> constructor : type.getDeclaredConstructors()) {
				if (match(constructor.getParameterTypes(), types)) {
					return newInstance(constructor, args);
				}
			}
			throw new ReflectException(e);
		}
	}

	private ReflectUtils newInstance(Constructor<?> constructor, Object... args) {
		try {
			return new ReflectUtils(constructor.getDeclaringClass(), accessible(constructor).newInstance(args));
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * Calls the method that fits the arguments, on the wrapped object or, for a class, as a
	 * static. The result is wrapped; a void method gives back this wrapper.
	 */
	public ReflectUtils method(String name, Object... args) throws ReflectException {
		Class<?>[] types = getArgsType(args);
		Method method = findMethod(name, types);
		try {
			accessible(method);
			// Static methods get a null target, so statics can be called from either a class or an
			// object wrapper.
			Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
			if (method.getReturnType() == void.class) {
				method.invoke(target, args);
				// Returning the same wrapper lets further calls chain on the same target.
				return this;
			}
			Object result = method.invoke(target, args);
			// A null result is wrapped with type Object. Later method calls look on Object and
			// invoke on null.
			return result == null ? new ReflectUtils(Object.class, null) : new ReflectUtils(result.getClass(), result);
		} catch (InvocationTargetException e) {
			// This unwraps the cause, so the ReflectException carries what the called method
			// itself threw.
			throw new ReflectException(e.getCause());
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * The wrapped object (for a wrapped class, the class itself).
	 */
	@SuppressWarnings("unchecked")
	public <T> T get() {
		return (T) object;
	}

	/**
	 * Looks through public methods, then declared methods up the class chain, first by exact
	 * parameter types and then by fitting ones.
	 */
	private Method findMethod(String name, Class<?>[] types) throws ReflectException {
		try {
			// getMethod finds public methods, inherited ones included. The loop finds private and
			// protected ones declared anywhere up the chain.
			return type.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			for (Class<?> t = type; t != null; t = t.getSuperclass()) {
				try {
					return t.getDeclaredMethod(name, types);
				} catch (NoSuchMethodException ignore) {
				}
			}
		}
		// Fitting passes are needed when an argument is boxed or null, since the exact lookups
		// above then miss.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && match(method.getParameterTypes(), types)) {
				return method;
			}
		}
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			for (Method method : t.getDeclaredMethods()) {
				if (method.getName().equals(name) && match(method.getParameterTypes(), types)) {
					return method;
				}
			}
		}
		throw new ReflectException("no method " + name + " with fitting parameters on " + type.getName());
	}

	/**
	 * A null argument (type NULL) fits any parameter; primitives fit their wrappers.
	 */
	private boolean match(Class<?>[] declaredTypes, Class<?>[] actualTypes) {
		if (declaredTypes.length != actualTypes.length) {
			return false;
		}
		for (int i = 0; i < actualTypes.length; i++) {
			if (actualTypes[i] == NULL.class) {
				// null cannot be passed to a primitive parameter.
				if (declaredTypes[i].isPrimitive()) {
					return false;
				}
				continue;
			}
			// Both sides are wrapped, so an Integer argument fits an int parameter. There is no
			// widening: an Integer does not fit a long.
			if (!wrapper(declaredTypes[i]).isAssignableFrom(wrapper(actualTypes[i]))) {
				return false;
			}
		}
		return true;
	}

	private static <T extends AccessibleObject> T accessible(T accessible) {
		if (!accessible.isAccessible()) {
			// This is what lets private members be called.
			accessible.setAccessible(true);
		}
		return accessible;
	}

	private static Class<?>[] getArgsType(Object... args) {
		// A null varargs array, as in method(name, (Object[]) null), is treated as no arguments.
		if (args == null) {
			return new Class[0];
		}
		Class<?>[] result = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			result[i] = args[i] == null ? NULL.class : args[i].getClass();
		}
		return result;
	}

	private static Class<?> wrapper(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		} else if (boolean.class == type) {
			return Boolean.class;
		} else if (int.class == type) {
			return Integer.class;
		} else if (long.class == type) {
			return Long.class;
		} else if (short.class == type) {
			return Short.class;
		} else if (byte.class == type) {
			return Byte.class;
		} else if (double.class == type) {
			return Double.class;
		} else if (float.class == type) {
			return Float.class;
		} else if (char.class == type) {
			return Character.class;
		}
		// Only void.class gets here, since every other primitive is handled above.
		return Void.class;
	}

	/** Type of a null argument. */
	private static class NULL {
	}

	public static class ReflectException extends RuntimeException {

		public ReflectException(String message) {
			super(message);
		}

		public ReflectException(Throwable cause) {
			super(cause);
		}
	}
}
