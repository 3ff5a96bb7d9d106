/*
 * Keeps SDK state in two stores. One is a private SharedPreferences file, used by the ...Internal
 * methods and by the current-write-file name that GADCFile depends on. The other is a plain text
 * file in the external storage root, named after the package, whose first line holds the app list
 * time and second line the app unid. The file-backed setters rebuild and overwrite that whole file
 * through writeOrReviseDataWithLine, and the file-backed getters read one line through
 * readDataWithLine. Preference writes use apply, so the new value is visible in memory at once
 * while the disk write happens in the background.
 */
package com.quadania.mobileappsdk.datasdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class GADCPreferences implements GADCNoProguard {

    /**
     * Every SharedPreferences call below opens this same private file, so all three keys share one
     * store.
     */
    private static final String PREFERNCE_FILE_NAME = "_GADC_SDK_PREFRENCE_";

    private static final String APP_UNID = "_appinid_";
    private static final String APP_LIST_TIME = "_apptime_";
    private static final String CUR_WRITE_FILE = "_cur_writting_file_";

    public static void saveAppUnidInternal(Context ctx, String appUnid) {
        ctx.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_UNID, appUnid)
                .apply();
    }

    public static boolean hasAppUnidInternal(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return preference.contains(APP_UNID);
    }

    public static String getAppUnidInternal(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved; hasAppUnidInternal tells that case apart
        // from a saved empty value.
        return preference.getString(APP_UNID, "");
    }

    public static void saveAppUnid(Context ctx, String appUnid) {
        // Kept as the second line of the external file.
        writeOrReviseDataWithLine(ctx, 2, appUnid);
    }

    public static String getAppUnid(Context ctx) {
        return readDataWithLine(ctx, 2);
    }

    public static void saveAppListTimeInternal(Context ctx, long appListTime) {
        ctx.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(APP_LIST_TIME, appListTime)
                .apply();
    }

    public static long getAppListTimeInternal(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved; hasAppListTimeInternal tells that case apart from a
        // stored 0.
        return preference.getLong(APP_LIST_TIME, 0);
    }

    public static boolean hasAppListTimeInternal(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return preference.contains(APP_LIST_TIME);
    }

    public static void saveAppListTime(Context ctx, String appListTime) {
        // Kept as text on the first line of the external file; getAppListTime parses it back.
        writeOrReviseDataWithLine(ctx, 1, appListTime);
    }

    public static long getAppListTime(Context ctx) {
        String appListTime = readDataWithLine(ctx, 1);
        long time = 0;
        if (!TextUtils.isEmpty(appListTime)) {
            // Empty or null text gives 0. Non-numeric text makes Long.valueOf throw
            // NumberFormatException, which propagates to the caller.
            time = Long.valueOf(appListTime);
        }
        return time;
    }

    /**
     * Reads the whole file into memory, replaces the requested 1-based line or adds it, then
     * overwrites the file. On an IOException the error is only printed, and the file is not
     * rewritten.
     */
    private static void writeOrReviseDataWithLine(Context ctx, int line, String data) {
        FileWriter writer = null;
        LineNumberReader reader = null;
        try {
            File baseDir = new File(Environment.getExternalStorageDirectory(),
                    ctx.getPackageName() + "-gadcsdk");
            if (!baseDir.exists())
                baseDir.createNewFile();

            String reade;
            StringBuilder builder;
            reader = new LineNumberReader(new FileReader(baseDir));
            builder = new StringBuilder();
            reade = reader.readLine();
            boolean refresh = false;
            while (reade != null) {
                // getLineNumber counts the lines already returned, so it is 1 while the first line
                // is being handled.
                if (line == reader.getLineNumber()) {
                    // Replacing the entire string sets the line to data, and this also works when
                    // the line is empty.
                    reade = reade.replace(reade, data);
                    refresh = true;
                }

                // A separator goes before every line except the first, so the rebuilt text has no
                // trailing newline.
                if (reader.getLineNumber() > 1) {
                    builder.append("\n").append(reade);
                } else {
                    builder.append(reade);
                }
                reade = reader.readLine();
            }

            // the target line was not present: pad with line breaks and append it
            if (builder.length() <= 0 || !refresh) {
                for (int i = 2; i <= line; i++) {
                    builder.append("\n");
                }
                builder.append(data);
            }

            // Opening with append set to false truncates the file, so the rebuilt text fully
            // replaces it.
            writer = new FileWriter(baseDir, false);
            writer.write(builder.toString());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Returns the requested 1-based line, or an empty string when the file is missing or reading
     * throws.
     */
    private static String readDataWithLine(Context ctx, int line) {
        File targetFile = new File(Environment.getExternalStorageDirectory(),
                ctx.getPackageName() + "-gadcsdk");
        if (!targetFile.exists()) {
            return "";
        }

        String result = "";
        BufferedReader reader = null;
        LineNumberReader lineNumberReader = null;
        try {
            reader = new BufferedReader(new FileReader(targetFile));
            lineNumberReader = new LineNumberReader(reader);
            // Reads forward and keeps the last line read. If the file has fewer lines, readLine
            // returns null, and that null is returned.
            for (int i = 1; i <= line; i++) {
                result = lineNumberReader.readLine();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        } finally {
            try {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (lineNumberReader != null) {
                    try {
                        lineNumberReader.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            } catch (Throwable e) {

            }
        }
        return result;
    }

    /**
     * GADCFile keeps the name of the file it is appending to here. removeCurWriteName clears it so
     * that the next write starts a new file.
     */
    public static void saveCurWriteName(Context ctx, String fileName) {
        ctx.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(CUR_WRITE_FILE, fileName)
                .apply();
    }

    public static String getCurWriteName(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences(PREFERNCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // An empty string means there is no current file.
        return preference.getString(CUR_WRITE_FILE, "");
    }

    public static void removeCurWriteName(Context ctx) {
        ctx.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(CUR_WRITE_FILE)
                .apply();
    }
}
