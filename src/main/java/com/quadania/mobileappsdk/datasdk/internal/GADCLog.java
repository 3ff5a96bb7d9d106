package com.quadania.mobileappsdk.datasdk.internal;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc class for print debuggable log
 */
public class GADCLog {

    /**
     * Strips trailing suffixes such as "$1" or "$2$1", so anonymous inner classes log under their
     * enclosing class name.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    /**
     * Stack frames: 0 is getDefaultTag/getCallFunc, 1 is formatMessage or tag(), 2 is the public
     * v/d/i/w/e method, and 3 is its caller. Adding or removing a wrapper layer shifts this index.
     */
    private static final int CALL_STACK_INDEX = 3;

    private static boolean mIsOpen    = false;
    private static String  mTag       = "";

    /**
     * set tag for all log
     *
     * @param tag tag
     */
    public static void tag(String tag) {
        mTag = tag;
    }

    /**
     * open this to write log to logcat
     *
     * @param isOpen open switch
     */
    public static void open(boolean isOpen) {
        GADCLog.mIsOpen = isOpen;
    }

    /**
     * check is gadcsdk open
     *
     * @return true open false not open
     */
    public static boolean isOpen() {
        return mIsOpen;
    }

    /**
     * write log Verbose
     *
     * @param message format message
     * @param args    arguments
     */
    public static void v(String message, Object... args) {
        if (mIsOpen && !TextUtils.isEmpty(message))
            Log.v(tag(), formatMessage(message, args));
    }

    /**
     * write log debug
     *
     * @param message format message
     * @param args    arguments
     */
    public static void d(String message, Object... args) {
        if (mIsOpen && !TextUtils.isEmpty(message))
            Log.d(tag(), formatMessage(message, args));
    }

    /**
     * write log info
     *
     * @param message format message
     * @param args    arguments
     */
    public static void i(String message, Object... args) {
        if (mIsOpen && !TextUtils.isEmpty(message))
            Log.i(tag(), formatMessage(message, args));
    }

    /**
     * write log warn
     *
     * @param message format message
     * @param args    arguments
     */
    public static void w(String message, Object... args) {
        if (mIsOpen && !TextUtils.isEmpty(message))
            Log.w(tag(), formatMessage(message, args));
    }

    /**
     * write log warn with throwable
     *
     * @param t       throwable
     * @param message format message
     * @param args    arguments
     */
    public static void w(Throwable t, String message, Object... args) {
        if (mIsOpen && !TextUtils.isEmpty(message))
            Log.w(tag(), formatMessage(message, args), t);
    }

    /**
     * write log error
     *
     * @param message format message
     * @param args    arguments
     */
    public static void e(String message, Object... args) {
        // Errors are logged even when the open switch is off.
        if (!TextUtils.isEmpty(message))
            Log.e(tag(), formatMessage(message, args));
    }

    /**
     * write log error with throwable
     *
     * @param t       throwable
     * @param message format message
     * @param args    arguments
     */
    public static void e(Throwable t, String message, Object... args) {
        if (!TextUtils.isEmpty(message))
            Log.e(tag(), formatMessage(message, args), t);
    }

    private static String formatMessage(String message, Object... args) {
        // message is a format string, so a literal '%' must be doubled. The output looks like
        // "【ClassName#methodName】message".
        return String.format("\u3010" + getDefaultTag() + "#" + getCallFunc() + "\u3011" + message, args);
    }

    private static String getDefaultTag() {
        String tag = "null";
        try {
            final StackTraceElement stackTrace = new Throwable().getStackTrace()[CALL_STACK_INDEX];

            tag = stackTrace.getClassName();
            Matcher m = ANONYMOUS_CLASS.matcher(tag);
            if (m.find())
                tag = m.replaceAll("");

            tag = tag.substring(tag.lastIndexOf('.') + 1);

            // 23 characters is the log tag length limit on older Android versions.
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }

        } catch (Throwable e) {
            // Any failure, such as a stack shallower than CALL_STACK_INDEX, falls back to "null".
            tag = "null";
        }

        return tag;
    }

    private static String getCallFunc() {
        String tag = "null";
        try {
            final StackTraceElement stackTrace = new Throwable().getStackTrace()[CALL_STACK_INDEX];
            tag = stackTrace.getMethodName();
        } catch (Throwable e) {
        }
        return tag;
    }

    private static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * A tag set through tag(String) wins. Otherwise the calling class name is used.
     */
    private static String tag() {
        if (!TextUtils.isEmpty(mTag))
            return mTag;

        return getDefaultTag();
    }
}
