/*
 * Builds a dialog in code, with no layout resources: a message and one button. Pressing the button
 * dismisses the dialog and then calls the optional callback, which may be set at any time before
 * the press.
 */
package com.quadania.mobileappsdk.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有一个确定按钮的提示框；点击后关闭并回调
 */
public class ConfirmDialog extends Dialog {
	private final String content;
	private ConfirmDialogCallback dialogCallback;

	public ConfirmDialog(Context context, String content) {
		super(context);
		this.content = content;
		// only the button closes it, so the callback always runs
		setCancelable(false);
	}

	public void setDialogCallback(ConfirmDialogCallback dialogCallback) {
		this.dialogCallback = dialogCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before the content view is set, so this comes ahead
		// of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Converts 20 dp to pixels. At density 2.0 the padding is 40 px on every side.
		int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView message = new TextView(getContext());
		message.setText(content);
		layout.addView(message);
		Button button = new Button(getContext());
		button.setText("确定");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// The callback field is read at click time, so one set after show still runs. With
				// none set, the press only dismisses.
				if (dialogCallback != null) {
					dialogCallback.onClick(view);
				}
			}
		});
		layout.addView(button);
		setContentView(layout);
	}

	public interface ConfirmDialogCallback {
		void onClick(View view);
	}
}
