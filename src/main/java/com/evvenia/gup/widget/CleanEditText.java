/*
 * An EditText that shows a right-side clear icon while it has focus and holds text, clears its
 * text when a tap is released near the right edge, and only accepts characters from a fixed set.
 * Every constructor ends in the three-argument one, which calls init. init picks the icon, hides
 * it, and registers the widget as its own focus, text and editor-action listener. Focus and text
 * changes both end in setClearIconVisible, and hasFoucs limits text-driven updates to the focused
 * state.
 */
package com.evvenia.gup.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenia.gup.utils.GLog;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * 带清除按钮的输入框
 */
public class CleanEditText extends EditText implements View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener{
	// 删除按钮
	private Drawable mClearDrawable;
	/**
	 * Zero means the icon's bounds have not been sized yet; setClearIconVisible sizes them once,
	 * the first time the icon is shown after layout.
	 */
	private int delImageWidth = 0;

	//EditText是否获取焦点
	private boolean hasFoucs;

	public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CleanEditText(Context context) {
		this(context, null);
	}

	public CleanEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * 初识化
	 *
	 * @param context
	 */
	private void init(Context context) {
		try {
			// Index 2 is the right-hand compound drawable, so an icon set in the layout is reused
			// as the clear button.
			mClearDrawable = getCompoundDrawables()[2];
			// 获取DrawableRight图片,如果获取不到则使用自带的删除按钮
			if (mClearDrawable == null) {
				mClearDrawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "evvenia_gup_btn_close"));
			}
			// 设置默认不可见DrawableRight
			setClearIconVisible(false);

			// 设置焦点改变的监听
			setOnFocusChangeListener(this);
			// 设置EditText的内容改变的监听
			addTextChangedListener(this);

			//输入框只接受指定的字符
			setKeyListener(keyListener);

			//监听键盘上按钮的点击事件
			setOnEditorActionListener(this);

		}catch(Exception e){
			// Any failure during setup is logged and swallowed, so the view still exists, possibly
			// without listeners or the key filter.
			e.printStackTrace();
			GLog.e("CleanEditText e : " + e.toString());
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (getCompoundDrawables()[2] != null) {
					boolean clearFlag;
					// The hit zone runs from 50 pixels left of the right padding area to the inner
					// right padding. Example: width 600, total right padding 80 and right padding
					// 10 give 470 < x < 590.
					clearFlag = event.getX() > (getWidth() - getTotalPaddingRight() - 50) && (event.getX() < ((getWidth() - getPaddingRight())));
					if (clearFlag) {
						// Clearing fires onTextChanged with empty text, which hides the icon
						// again.
						setText("");
					}
				}
				break;
		}
		// The event is still passed on, so normal cursor and focus handling happen for every
		// touch.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stored so onTextChanged only toggles the icon while focused.
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 *
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		// Sizing needs a laid-out view and a visible icon. Width is 80% of the minimum width
		// unless that falls below 25. Example: 40 gives 32, but 30 gives 24, so 30 is used. Bounds
		// are square.
		if (delImageWidth == 0 && visible && getHeight() > 0 && mClearDrawable != null) {
			delImageWidth = (int) (mClearDrawable.getMinimumWidth() * 0.8);
			if (delImageWidth < 25) {
				delImageWidth = mClearDrawable.getMinimumWidth();
			}
			mClearDrawable.setBounds(0, 0, delImageWidth, delImageWidth);
		}
		Drawable right = visible ? mClearDrawable : null;
		// Returns early when an icon is already showing, so the drawables are not reset on every
		// keystroke.
		if (getCompoundDrawables()[2] != null && right != null) {
			return;
		}
		// Left, top and bottom drawables are kept; only the right one changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void afterTextChanged(Editable s) {
		String content = getText().toString();
		GiantSDKLog.getInstance().d("xx content length = " + content.length());
	}

	/**
	 * Typed keys are filtered to the characters from getString, and the keyboard is asked for
	 * plain text input.
	 */
	NumberKeyListener keyListener = new NumberKeyListener() {
		@Override
		protected char[] getAcceptedChars() {
			return getString().toCharArray();
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT;
		}
	};

	private String getString(){
		return "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM_0987654321!@#$%^&*-=+|?.";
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
		// Returning false leaves the default next and done handling in place.
		return false;
	}
}
