/*
 * Lazily creates one shared logger tagged "MarsLog" with borders on. Building it overwrites
 * XLogUtil's global settings, and getInstance returns a plain XLog, not a MarsLog.
 */
package com.evvenia.gup.sharesdk.tools;

import com.evvenia.gup.sharesdk.tools.log.XLog;

public class MarsLog extends XLog {

    private static XLog instance = null;

    public MarsLog(XLog.Builder builder) {
        super(builder);
    }

    public static XLog getInstance() {
        if (instance == null) {
            instance = new XLog.Builder()
                    .setGlobalTag("MarsLog")
                    .setBorderSwitch(true)
                    .build();
        }
        return instance;

    }
}
