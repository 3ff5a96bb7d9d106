/*
 * Declares one entry point per kind of shared content: text, image, web page, app, audio and
 * video. Each takes the Activity that starts the share and the parameter object describing what to
 * share.
 */
package com.evvenia.gup.sharesdk.handler;

import android.app.Activity;

import com.evvenia.gup.sharesdk.MShareParams;

public interface BaseShareHandler {
    void shareText(Activity activity, MShareParams mShareParams);
    void shareImage(Activity activity, MShareParams mShareParams);
    void shareWebPage(Activity activity, MShareParams mShareParams);
    void shareApp(Activity activity, MShareParams mShareParams);
    void shareAudio(Activity activity, MShareParams mShareParams);
    void shareVideo(Activity activity, MShareParams mShareParams);
}
