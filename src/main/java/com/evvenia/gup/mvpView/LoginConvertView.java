package com.evvenia.gup.mvpView;

/**
 * A screen that wants the outcome of the channel account check (GiantConvert): 0 means success,
 * any other code (the reply's code or an HTTP status) a failure.
 */
public interface LoginConvertView {
    void loginConvertSuccess();

    /**
     * code is never 0 here. It may be an HTTP status rather than the reply's code.
     */
    void loginConvertFailure(int code);
}
