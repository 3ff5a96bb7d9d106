/*
 * A front end to XLogUtil. Builder collects the on/off switches, the tag, the directory and the
 * level filters. build() copies them into XLogUtil's static fields, so each newly built XLog
 * replaces the settings every instance uses. Each logging method passes XLogUtil.log a priority
 * code, a tag (the global tag if none is given) and the contents. The file, json and xml methods
 * OR a kind flag (0x10, 0x20 or 0x30) on top of the level bits.
 */
package com.evvenia.gup.sharesdk.tools.log;

import com.quadania.mobileappsdk.log.XLogUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public class XLog {

    /**
     * These values match android.util.Log's VERBOSE through ASSERT (2 to 7). VERBOSE_LEVEL also
     * serves as the offset into XLogUtil.T in Builder.toString.
     */
    private static final int VERBOSE_LEVEL = 2;
    private static final int DEBUG_LEVEL = 3;
    private static final int INFO_LEVEL = 4;
    private static final int WARN_LEVEL = 5;
    private static final int ERROR_LEVEL = 6;
    private static final int ASSERT_LEVEL = 7;

    /**
     * A source-only marker for level parameters. It has no members and is dropped at compile time,
     * so it places no limit on the ints passed in.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface TYPE {
    }

    /**
     * Fields are package-private and are read directly by XLog's constructor. Nothing reaches
     * XLogUtil until build() is called.
     */
    public static class Builder {
        /**
         * Null means no custom directory. toString then shows defaultDir in its place.
         */
        String dir;
        boolean sLogSwitch = true;          // log总开关，默认开
        boolean sLog2ConsoleSwitch = true;  // logcat是否打印，默认开
        String sGlobalTag = null;           // log标签
        boolean sTagIsSpace = true;         // log标签是否为空白，默认是
        boolean sLogHeadSwitch = true;      // log头部分开关，默认开
        boolean sLog2FileSwitch = false;    // log写入文件开关，默认关
        boolean sLogBorderSwitch = true;    // log边框开关，默认开
        int sConsoleFilter = VERBOSE_LEVEL; // logcat输出类型
        int sFileFilter = VERBOSE_LEVEL;    // log文件过滤器
        String defaultDir = XLogUtil.FILE_SEP + "log" + XLogUtil.FILE_SEP;// 默认存储文件夹

        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        public Builder setConsoleSwitch(boolean consoleSwitch) {
            sLog2ConsoleSwitch = consoleSwitch;
            return this;
        }

        /**
         * A null or all-whitespace tag is stored as "" and flagged as blank. For example, "  "
         * gives "" and true, while "Pay" gives "Pay" and false.
         */
        public Builder setGlobalTag(String tag) {
            if (isSpace(tag)) {
                sGlobalTag = "";
                sTagIsSpace = true;
            } else {
                sGlobalTag = tag;
                sTagIsSpace = false;
            }
            return this;
        }

        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            sLogHeadSwitch = logHeadSwitch;
            return this;
        }

        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            sLog2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * Makes sure the path ends in the separator. "logs" becomes "logs" plus FILE_SEP, a path
         * already ending in FILE_SEP is kept as it is, and a blank path clears dir to null.
         */
        public Builder setDir(String mdir) {
            if (isSpace(mdir)) {
                dir = null;
            } else {
                dir = mdir.endsWith(XLogUtil.FILE_SEP) ? mdir : mdir + XLogUtil.FILE_SEP;
            }
            return this;
        }

        public Builder setDir(File mdir) {
            // Always adds a separator after the absolute path, since that path is built without a
            // trailing one.
            dir = mdir == null ? null : mdir.getAbsolutePath() + XLogUtil.FILE_SEP;
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            sLogBorderSwitch = borderSwitch;
            return this;
        }

        /**
         * Expects a level from 2 to 7. toString looks up XLogUtil.T at filter minus 2, so any
         * value below 2 gives a negative index and throws.
         */
        public Builder setConsoleFilter(int consoleFilter) {
            sConsoleFilter = consoleFilter;
            return this;
        }

        public Builder setFileFilter(int fileFilter) {
            sFileFilter = fileFilter;
            return this;
        }

        public XLog build() {
            return new XLog(this);
        }

        @Override
        public String toString() {
            return "switch: " + sLogSwitch
                    + XLogUtil.LINE_SEP + "console: " + sLog2ConsoleSwitch
                    + XLogUtil.LINE_SEP + "tag: " + (sTagIsSpace ? "null" : sGlobalTag)
                    + XLogUtil.LINE_SEP + "head: " + sLogHeadSwitch
                    + XLogUtil.LINE_SEP + "file: " + sLog2FileSwitch
                    + XLogUtil.LINE_SEP + "dir: " + (dir == null ? defaultDir : dir)
                    + XLogUtil.LINE_SEP + "border: " + sLogBorderSwitch
                    + XLogUtil.LINE_SEP + "consoleFilter: " + XLogUtil.T[sConsoleFilter - VERBOSE_LEVEL]
                    + XLogUtil.LINE_SEP + "fileFilter: " + XLogUtil.T[sFileFilter - VERBOSE_LEVEL];
        }
    }

    /**
     * Keeps no state of its own and only copies every builder field into XLogUtil's statics.
     * Whichever logger was built last therefore sets the behaviour of all XLog and MarsLog
     * objects.
     */
    public XLog(Builder builder) {
        XLogUtil.sLogSwitch = builder.sLogSwitch;
        XLogUtil.sLog2ConsoleSwitch = builder.sLog2ConsoleSwitch;
        XLogUtil.sGlobalTag = builder.sGlobalTag;
        XLogUtil.sTagIsSpace = builder.sTagIsSpace;
        XLogUtil.sLogHeadSwitch = builder.sLogHeadSwitch;
        XLogUtil.sLog2FileSwitch = builder.sLog2FileSwitch;
        XLogUtil.dir = builder.dir;
        XLogUtil.defaultDir = builder.defaultDir;
        XLogUtil.sLogBorderSwitch = builder.sLogBorderSwitch;
        XLogUtil.sConsoleFilter = builder.sConsoleFilter;
        XLogUtil.sFileFilter = builder.sFileFilter;
    }

    /**
     * True for null, for an empty string, and for a string of only whitespace such as "\t ".
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads XLogUtil.sGlobalTag at call time, so the tag is the one from the most recently built
     * logger.
     */
    public void v(final Object contents) {
        XLogUtil.log(VERBOSE_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    /**
     * The varargs contents reach XLogUtil.log as a single array.
     */
    public void v(final String tag, final Object... contents) {
        XLogUtil.log(VERBOSE_LEVEL, tag, contents);
    }

    public void d(final Object contents) {
        XLogUtil.log(DEBUG_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    public void d(final String tag, final Object... contents) {
        XLogUtil.log(DEBUG_LEVEL, tag, contents);
    }

    public void i(final Object contents) {
        XLogUtil.log(INFO_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    public void i(final String tag, final Object... contents) {
        XLogUtil.log(INFO_LEVEL, tag, contents);
    }

    public void w(final Object contents) {
        XLogUtil.log(WARN_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    public void w(final String tag, final Object... contents) {
        XLogUtil.log(WARN_LEVEL, tag, contents);
    }

    public void e(final Object contents) {
        XLogUtil.log(ERROR_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    public void e(final String tag, final Object... contents) {
        XLogUtil.log(ERROR_LEVEL, tag, contents);
    }

    public void a(final Object contents) {
        XLogUtil.log(ASSERT_LEVEL, XLogUtil.sGlobalTag, contents);
    }

    public void a(final String tag, final Object... contents) {
        XLogUtil.log(ASSERT_LEVEL, tag, contents);
    }

    // 0x10: 文件日志标记
    public void file(final Object contents) {
        // DEBUG_LEVEL | 0x10 is 0x13 (19). The level stays in the low bits, and 0x10 marks a file
        // entry.
        XLogUtil.log(DEBUG_LEVEL | 0x10, XLogUtil.sGlobalTag, contents);
    }

    /**
     * The type is expected to be a level from 2 to 7, which fits in the low bits below the 0x10
     * flag. For example, ERROR (6) becomes 0x16.
     */
    public void file(@TYPE final int type, final Object contents) {
        XLogUtil.log(type | 0x10, XLogUtil.sGlobalTag, contents);
    }

    public void file(final String tag, final Object contents) {
        XLogUtil.log(DEBUG_LEVEL | 0x10, tag, contents);
    }

    public void file(@TYPE final int type, final String tag, final Object contents) {
        XLogUtil.log(type | 0x10, tag, contents);
    }

    // 0x20: JSON日志标记
    public void json(final String contents) {
        // DEBUG_LEVEL | 0x20 is 0x23 (35): the debug level marked as JSON.
        XLogUtil.log(DEBUG_LEVEL | 0x20, XLogUtil.sGlobalTag, contents);
    }

    public void json(@TYPE final int type, final String contents) {
        XLogUtil.log(type | 0x20, XLogUtil.sGlobalTag, contents);
    }

    public void json(final String tag, final String contents) {
        XLogUtil.log(DEBUG_LEVEL | 0x20, tag, contents);
    }

    public void json(@TYPE final int type, final String tag, final String contents) {
        XLogUtil.log(type | 0x20, tag, contents);
    }

    // 0x30: XML日志标记
    public void xml(final String contents) {
        // 0x30 sets both the 0x10 and the 0x20 bits. The file, json and xml kinds are therefore
        // distinct only as a combined two-bit value. DEBUG_LEVEL | 0x30 is 0x33 (51).
        XLogUtil.log(DEBUG_LEVEL | 0x30, XLogUtil.sGlobalTag, contents);
    }

    public void xml(@TYPE final int type, final String contents) {
        XLogUtil.log(type | 0x30, XLogUtil.sGlobalTag, contents);
    }

    public void xml(final String tag, final String contents) {
        XLogUtil.log(DEBUG_LEVEL | 0x30, tag, contents);
    }

    public void xml(@TYPE final int type, final String tag, final String contents) {
        XLogUtil.log(type | 0x30, tag, contents);
    }

    /**
     * Changes the global switch directly, so it affects every instance at once and leaves the
     * builder's value alone.
     */
    public void setDebug(boolean debug) {
        XLogUtil.sLogSwitch = debug;
    }
}
