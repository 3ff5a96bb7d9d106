/*
 * Declares five callbacks: account info JSON, auth, account switch and page closing.
 */
package com.evvenia.gup.aidl.interfaces;

public interface JsInterface {
    void changeInfo(String json);

    void authCallback();

    void switchAccount();

    void closePage();

    void onClosePage();
}
