/*
 * Bridge object for a WebView: each @JavascriptInterface method lets page script call the matching
 * JsInterface method, and does nothing when no JsInterface was given. WebView calls these methods
 * on a background thread, not the UI thread.
 */
package com.evvenia.gup.common;

import android.webkit.JavascriptInterface;

import com.evvenia.gup.aidl.interfaces.JsInterface;

/**
 * 类说明：JS交互
 */

public class GiantJsObject {
    private JsInterface jsInterface;

    public GiantJsObject(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @JavascriptInterface
    public void closePage() {
        if (jsInterface != null) jsInterface.closePage();
    }

    @JavascriptInterface
    public void onClosePage(String arg) {
        // The string argument is ignored, and this reaches onClosePage, not the closePage call
        // above.
        if (jsInterface != null) jsInterface.onClosePage();
    }

    @JavascriptInterface
    public void authCallback() {
        if (jsInterface != null) jsInterface.authCallback();
    }

    @JavascriptInterface
    public void switchAccount() {
        if (jsInterface != null) jsInterface.switchAccount();
    }

    @JavascriptInterface
    public void changeInfo(String type) {
        if (jsInterface != null) jsInterface.changeInfo(type);
    }
}
