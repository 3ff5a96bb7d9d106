/*
 * log() drops a call when logging is off or when its level is below both filters. Otherwise it
 * takes the tag from the stack when none is given, builds an optional "thread, method(file:line)"
 * head, and builds a body from the arguments, pretty-printing a single JSON or XML argument. It
 * then prints to logcat, optionally boxed by borders and cut into 4000-character pieces, and/or
 * hands a formatted line to one background thread that appends it to a per-day text file. Every
 * setting is a public static field read afresh on each call.
 */
package com.quadania.mobileappsdk.log;

import android.content.Context;
import android.util.Log;

import com.quadania.mobileappsdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Log core behind XLog (and the share SDK's XLog): the settings a Builder copies in, and log(),
 * which prints to logcat and appends to a daily file.
 */
public final class XLogUtil {

    public static final String FILE_SEP = System.getProperty("file.separator");
    public static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * Level letters, indexed by Android priority minus Log.VERBOSE.
     */
    public static final String[] T = {"V", "D", "I", "W", "E", "A"};

    /**
     * Bits above the level in type: file only, JSON body, XML body.
     */
    private static final int FILE = 0x10;
    private static final int JSON = 0x20;
    /**
     * XML equals FILE | JSON, so typeHigh is matched by equality, not bit by bit: Log.DEBUG | XML
     * is 0x33, its typeHigh is 0x30, and the message is formatted as XML and still printed to the
     * console.
     */
    private static final int XML = 0x30;

    public static boolean sLogSwitch = true;
    public static boolean sLog2ConsoleSwitch = true;
    public static String sGlobalTag = null;
    /**
     * Picks the fallback for a blank tag: true uses the caller's simple class name, and false uses
     * sGlobalTag as it stands.
     */
    public static boolean sTagIsSpace = true;
    public static boolean sLogHeadSwitch = true;
    public static boolean sLog2FileSwitch = false;
    /**
     * Directory for log files, ending with FILE_SEP; null means defaultDir.
     */
    public static String dir;
    /**
     * Used when dir is null, below the app's cache directory.
     */
    public static String defaultDir = FILE_SEP + "log" + FILE_SEP;
    public static boolean sLogBorderSwitch = true;
    public static int sConsoleFilter = Log.VERBOSE;
    /**
     * Each is the lowest Android priority its output accepts, from Log.VERBOSE (2) to Log.ASSERT
     * (7), compared with the low four bits of type.
     */
    public static int sFileFilter = Log.VERBOSE;

    private static final String TOP_BORDER = "╔═══════════════════════════════════════════════════════════════════════════════════════════════════";
    private static final String LEFT_BORDER = "║ ";
    private static final String BOTTOM_BORDER = "╚═══════════════════════════════════════════════════════════════════════════════════════════════════";
    /**
     * logcat truncates longer lines, so a message is printed in pieces of this size.
     */
    private static final int MAX_LEN = 4000;

    /**
     * A single worker thread, so file appends happen in call order and never block the logging
     * thread.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private XLogUtil() {
    }

    /**
     * type is an android.util.Log priority, optionally ORed with 0x10 (file only), 0x20 (JSON)
     * or 0x30 (XML). A blank tag becomes the global tag, or the calling class when there is
     * none.
     */
    public static void log(int type, String tag, Object... contents) {
        if (!sLogSwitch) return;
        final int typeLow = type & 0x0f;
        final int typeHigh = type & 0xf0;
        // Returns early only when the level is below both filters; each output checks its own
        // filter again below.
        if (typeLow < sConsoleFilter && typeLow < sFileFilter) return;

        StackTraceElement caller = getCaller();
        if (XLog.isSpace(tag)) {
            tag = sTagIsSpace ? getClassName(caller) : sGlobalTag;
        }
        String head = "";
        if (sLogHeadSwitch && caller != null) {
            head = Thread.currentThread().getName() + ", " + caller.getMethodName()
                    + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
        }
        String body = processBody(typeHigh, contents);

        // The FILE bit keeps a message out of logcat even when console logging is on.
        if (sLog2ConsoleSwitch && typeHigh != FILE && typeLow >= sConsoleFilter) {
            print2Console(typeLow, tag, head, body);
        }
        // The FILE bit also forces a file write when sLog2FileSwitch is off.
        if ((sLog2FileSwitch || typeHigh == FILE) && typeLow >= sFileFilter) {
            print2File(typeLow, tag, head, body);
        }
    }

    private static StackTraceElement getCaller() {
        // The first frames belong to this class and to the XLog wrappers; skipping both leaves the
        // code that asked to log. Returns null only if every frame belongs to them.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(XLogUtil.class.getName()) && !name.endsWith(".XLog")) {
                return element;
            }
        }
        return null;
    }

    private static String getClassName(StackTraceElement caller) {
        if (caller == null) return "XLog";
        String className = caller.getClassName();
        // For example "com.example.ui.MainActivity$1" becomes "MainActivity$1", then
        // "MainActivity" once the inner-class suffix is cut.
        className = className.substring(className.lastIndexOf('.') + 1);
        int index = className.indexOf('$');
        return index == -1 ? className : className.substring(0, index);
    }

    private static String processBody(int typeHigh, Object... contents) {
        // A null array, or a call with no arguments, prints "null".
        if (contents == null || contents.length == 0) {
            return "null";
        }
        if (contents.length == 1) {
            Object object = contents[0];
            String msg = toString(object);
            if (typeHigh == JSON) {
                msg = formatJson(msg);
            } else if (typeHigh == XML) {
                msg = formatXml(msg);
            }
            return msg;
        }
        // JSON or XML formatting applies only to a single argument; several arguments are listed
        // one per line as "args[i] = value".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(toString(contents[i]));
            if (i < contents.length - 1) sb.append(LINE_SEP);
        }
        return sb.toString();
    }

    private static String toString(Object object) {
        if (object == null) return "null";
        if (object instanceof Throwable) return Log.getStackTraceString((Throwable) object);
        return object.toString();
    }

    private static String formatJson(String json) {
        try {
            String trimmed = json.trim();
            // Only text that starts with { or [ is re-indented, by 4 spaces; other text, or text
            // that fails to parse, comes back unchanged.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String formatXml(String xml) {
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.transform(xmlInput, xmlOutput);
            // Breaks the line after the first '>', which ends the XML declaration the transformer
            // writes by default, so the root element starts on its own line.
            return xmlOutput.getWriter().toString().replaceFirst(">", ">" + LINE_SEP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    private static void print2Console(int type, String tag, String head, String body) {
        StringBuilder sb = new StringBuilder();
        if (!XLog.isSpace(head)) {
            sb.append(head).append(LINE_SEP);
        }
        sb.append(body);
        String msg = sb.toString();
        if (sLogBorderSwitch) {
            Log.println(type, tag, TOP_BORDER);
            // Each line gets the left border and is then cut into pieces; split drops any trailing
            // empty lines.
            for (String line : msg.split(LINE_SEP)) {
                printPieces(type, tag, LEFT_BORDER + line);
            }
            Log.println(type, tag, BOTTOM_BORDER);
        } else {
            printPieces(type, tag, msg);
        }
    }

    private static void printPieces(int type, String tag, String msg) {
        // A 9000-character line prints as pieces of 4000, 4000 and 1000.
        for (int i = 0; i < msg.length(); i += MAX_LEN) {
            Log.println(type, tag, msg.substring(i, Math.min(msg.length(), i + MAX_LEN)));
        }
        if (msg.length() == 0) {
            Log.println(type, tag, msg);
        }
    }

    /**
     * Appends "time level/tag: head body" to dir/yyyy-MM-dd.txt on a background thread.
     */
    private static void print2File(int type, String tag, String head, String body) {
        Date now = new Date();
        // The date is taken on each call, so entries after midnight go to a new file.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        // dir is joined directly to the file name, so it needs its trailing separator; the default
        // resolves to the cache directory plus "/log/".
        String logDir = dir == null ? getDefaultBase() + defaultDir : dir;
        final File file = new File(logDir + date + ".txt");
        // The index needs a priority from Log.VERBOSE (2), which gives "V", to Log.ASSERT (7),
        // which gives "A".
        final String content = time + " " + T[type - Log.VERBOSE] + "/" + tag + ": "
                + (XLog.isSpace(head) ? "" : head + LINE_SEP) + body + LINE_SEP;
        // Time and content are fixed on the calling thread, so the stamp shows when log() was
        // called, not when the line was written.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                write(file, content);
            }
        });
    }

    private static String getDefaultBase() {
        Context app = Utils.getApp();
        File base = app.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, and then the internal
        // cache is used.
        if (base == null) base = app.getCacheDir();
        return base.getAbsolutePath();
    }

    private static void write(File file, String content) {
        File parent = file.getParentFile();
        // If the directory cannot be created, this entry is dropped after a logcat error; the next
        // call tries again.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.e("XLogUtil", "cannot create log dir " + parent);
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(content);
        } catch (IOException e) {
            Log.e("XLogUtil", "log to " + file + " failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
