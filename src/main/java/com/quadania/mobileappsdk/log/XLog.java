package com.quadania.mobileappsdk.log;

import android.util.Log;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 *        日志工具类
 *
 */
public class XLog {
    /**  构造方法
     * */
    public XLog(Builder builder) {
        // Every setting goes into static XLogUtil fields, so each build replaces the configuration
        // for all XLog instances, and the last one built wins.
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

    private static final int V = Log.VERBOSE;
    private static final int D = Log.DEBUG;
    private static final int I = Log.INFO;
    private static final int W = Log.WARN;
    private static final int E = Log.ERROR;
    private static final int A = Log.ASSERT;

    /**
     * Collects settings that build() copies into XLogUtil. Each setter returns this so calls can
     * be chained.
     */
    public static class Builder {
        boolean sLogSwitch = true;          // log总开关，默认开
        boolean sLog2ConsoleSwitch = true;  // logcat是否打印，默认开
        /**
         * Stays null with sTagIsSpace true until setGlobalTag is called. The one-argument log
         * methods pass this tag as it is.
         */
        String sGlobalTag = null;          // log标签
        boolean sTagIsSpace = true;         // log标签是否为空白
        boolean sLogHeadSwitch = true;      // log头部开关，默认开
        boolean sLog2FileSwitch = false;    // log写入文件开关，默认关
        String dir;                        // log写入文件目录
        String defaultDir=          // log默认写入文件目录
                XLogUtil.FILE_SEP + "log" + XLogUtil.FILE_SEP;
        boolean sLogBorderSwitch = true;    // log边框开关，默认开
        int sConsoleFilter = V;           // log控制台过滤器
        int sFileFilter = V;              // log文件过滤器


        public Builder() {
        }

        /**
         * log总开关
         *
         * @param logSwitch 总开关
         * @return the single {@link Builder} instance
         */
        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        /**
         * 是否将log打印到控制台
         *
         * @param consoleSwitch 控制台开关
         * @return the single {@link Builder} instance
         */
        public Builder setConsoleSwitch(boolean consoleSwitch) {
            sLog2ConsoleSwitch = consoleSwitch;
            return this;
        }

        /**
         * 设置全局log标签
         *
         * @param tag 标签
         * @return the single {@link Builder} instance
         */
        public Builder setGlobalTag(String tag) {
            // A null, empty or all-whitespace tag is stored as "" and flagged as blank, so
            // sGlobalTag is never null after this call.
            if (isSpace(tag)) {
                sGlobalTag = "";
                sTagIsSpace = true;
            } else {
                sGlobalTag = tag;
                sTagIsSpace = false;
            }
            return this;
        }

        /**
         * 设置log头部信息的开关
         *
         * @param logHeadSwitch 头部信息开关
         * @return the single {@link Builder} instance
         */
        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            sLogHeadSwitch = logHeadSwitch;
            return this;
        }

        /**
         * 设置log是否写入文件的开关
         *
         * @param log2FileSwitch log写入文件开关
         * @return the single {@link Builder} instance
         */
        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            sLog2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * 设置log写入文件的地址，如果为空或空白串则采取默认地址
         *
         * @param dir log写入文件的地址
         * @return the single {@link Builder} instance
         */
        public Builder setDir(String dir) {
            // A blank path clears dir, and defaultDir is used instead.
            if (isSpace(dir)) {
                this.dir = null;
            } else {
                // Always ends with FILE_SEP, so the stored path can be joined to a file name
                // directly. For example, "logs" becomes "logs" + FILE_SEP, and a path that already
                // ends with it is kept unchanged.
                this.dir = dir.endsWith(XLogUtil.FILE_SEP) ? dir : dir + XLogUtil.FILE_SEP;
            }
            return this;
        }

        /**
         * 设置log写入文件的地址文件，如果为空采取默认地址
         *
         * @param dir log写入文件的地址
         * @return the single {@link Builder} instance
         */
        public Builder setDir(File dir) {
            // A null File clears dir back to defaultDir. Otherwise the separator is always
            // appended after the absolute path.
            this.dir = dir == null ? null : dir.getAbsolutePath() + XLogUtil.FILE_SEP;
            return this;
        }

        /**
         * 设置log边框开关
         *
         * @param borderSwitch 边框开关
         * @return the single {@link Builder} instance
         */
        public Builder setBorderSwitch(boolean borderSwitch) {
            sLogBorderSwitch = borderSwitch;
            return this;
        }

        /**
         * 设置控制台log的过滤器
         *
         * @param consoleFilter 控制台log的过滤器
         * @return the single {@link Builder} instance
         */
        public Builder setConsoleFilter(int consoleFilter) {
            sConsoleFilter = consoleFilter;
            return this;
        }

        /**
         * 设置log文件log的过滤器
         *
         * @param fileFilter log文件log的过滤器
         * @return the single {@link Builder} instance
         */
        public Builder setFileFilter(int fileFilter) {
            sFileFilter = fileFilter;
            return this;
        }

        /**
         * 构建
         *
         * @return a new {@link XLog} instance
         */
        public XLog build() {
            return new XLog(this);
        }

        @Override
        public String toString() {
            return "switch: " + sLogSwitch +
                    XLogUtil.LINE_SEP + "console: " + sLog2ConsoleSwitch +
                    XLogUtil.LINE_SEP + "tag: " + (sTagIsSpace ? "null" : sGlobalTag) +
                    XLogUtil.LINE_SEP + "head: " + sLogHeadSwitch +
                    XLogUtil.LINE_SEP + "file: " + sLog2FileSwitch +
                    XLogUtil.LINE_SEP + "dir: " + (dir == null ? defaultDir : dir) +
                    XLogUtil.LINE_SEP + "border: " + sLogBorderSwitch +
                    XLogUtil.LINE_SEP + "consoleFilter: " + XLogUtil.T[sConsoleFilter - V] +
                    XLogUtil.LINE_SEP + "fileFilter: " + XLogUtil.T[sFileFilter - V];
        }
    }

    /**
     * Returns true for null, for an empty string (the loop never runs) and for strings made only
     * of whitespace.
     */
    static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 以v打印log
     *
     * @param contents 参数
     */
    public void v(Object contents) {
        // Uses the global tag, which may still be null if the Builder never set one.
        XLogUtil.log(V, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以v打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void v(final String tag, Object... objects) {
        // The varargs are passed to XLogUtil as a single array.
        XLogUtil.log(V, tag, objects);
    }

    /**
     * 以d打印log
     *
     * @param contents 参数
     */
    public void d(Object contents) {
        XLogUtil.log(D, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以d打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void d(final String tag, Object... objects) {
        XLogUtil.log(D, tag, objects);
    }

    /**
     * 以i打印log
     *
     * @param contents 参数
     */
    public void i(Object contents) {
        XLogUtil.log(I, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以i打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void i(final String tag, Object... objects) {
        XLogUtil.log(I, tag, objects);
    }

    /**
     * 以w打印log
     *
     * @param contents 参数
     */
    public void w(Object contents) {
        XLogUtil.log(W, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以w打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void w(final String tag, Object... objects) {
        XLogUtil.log(W, tag, objects);
    }

    /**
     * 以e打印log
     *
     * @param contents 参数
     */
    public void e(Object contents) {
        XLogUtil.log(E, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以e打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void e(final String tag, Object... objects) {
        XLogUtil.log(E, tag, objects);
    }

    /**
     * 以a打印log
     *
     * @param contents 参数
     */
    public void a(Object contents) {
        XLogUtil.log(A, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以a打印log
     *
     * @param tag  标签
     * @param objects 参数
     */
    public void a(final String tag, Object... objects) {
        XLogUtil.log(A, tag, objects);
    }

    /**
     * 以文件打印log
     *
     * @param contents 参数
     */
    public void file(Object contents) {
        // The level sits in the low four bits (Android levels run 2 to 7), so the 0x10, 0x20 and
        // 0x30 flags never overlap it. For example, file(W, ...) passes 0x10 | 5 = 0x15.
        XLogUtil.log(0x10 | D, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以文件打印log
     *
     * @param type     类型
     * @param contents 参数
     */
    public void file(@TYPE int type, Object contents) {
        XLogUtil.log(0x10 | type, XLogUtil.sGlobalTag, contents);
    }

    /**
     * 以文件打印log
     *
     * @param tag  标签
     * @param content 参数
     */
    public void file(String tag, Object content) {
        XLogUtil.log(0x10 | D, tag, content);
    }

    /**
     * 以文件打印log
     *
     * @param type 类型
     * @param tag  标签
     * @param content 参数
     */
    public void file(@TYPE int type, String tag, Object content) {
        XLogUtil.log(0x10 | type, tag, content);
    }

    public void json(String content) {
        XLogUtil.log(0x20 | D, XLogUtil.sGlobalTag, content);
    }

    public void json(@TYPE int type, String content) {
        XLogUtil.log(0x20 | type, XLogUtil.sGlobalTag, content);
    }

    public void json(String tag, String content) {
        XLogUtil.log(0x20 | D, tag, content);
    }

    public void json(@TYPE int type, String tag, String content) {
        XLogUtil.log(0x20 | type, tag, content);
    }

    public void xml(String content) {
        XLogUtil.log(0x30 | D, XLogUtil.sGlobalTag, content);
    }

    public void xml(@TYPE int type, String content) {
        XLogUtil.log(0x30 | type, XLogUtil.sGlobalTag, content);
    }

    public void xml(String tag, String content) {
        XLogUtil.log(0x30 | D, tag, content);
    }

    public void xml(@TYPE int type, String tag, String content) {
        XLogUtil.log(0x30 | type, tag, content);
    }

    /**
     * Kept only in source and declares no allowed values, so it does not limit which int callers
     * pass as type.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface TYPE {
    }

    /**
     * Changes the static switch, so it affects every XLog instance, not just this one.
     */
    public void setDebug(boolean isDebug) {
		XLogUtil.sLogSwitch = isDebug;
	}

}
