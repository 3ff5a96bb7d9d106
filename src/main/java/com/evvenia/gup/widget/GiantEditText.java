/*
 * An EditText subclass with text-watcher and editor-action callbacks. After each edit it logs the
 * length of the current text. For the next and done keyboard actions it logs which action fired
 * and returns false, so the default handling still runs. The constructors only pass their
 * arguments through to EditText.
 */
package com.evvenia.gup.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.mobileappsdk.log.GiantSDKLog;

public class GiantEditText extends EditText implements TextWatcher, TextView.OnEditorActionListener{
    public GiantEditText(Context context) {
        super(context);
    }

    public GiantEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiantEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's own text rather than the passed Editable; only the length is logged.
        String content = getText().toString();
        GiantSDKLog.getInstance().d("xx content length = " + content.length());
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch(actionId){
            case EditorInfo.IME_ACTION_NEXT:
                GiantSDKLog.getInstance().d(" action next");
                break;
            case EditorInfo.IME_ACTION_DONE:
                GiantSDKLog.getInstance().d(" action done");
        }
        return false;
    }
}
