/*
 * Loading dialog that shows a single line of status text, falling back to a default message when
 * no title is given.
 */
package com.evvenia.gup.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadania.mobileappsdk.common.ResourceUtil;

public class LoadingDialog extends Dialog {

	private TextView evvenia_gup_detail_tv;

	public LoadingDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context,
				"evvenia_gup_loading_main_dialog"));
		// The content is set in the constructor rather than in onCreate, so the text view exists
		// and setTitle works before show is called.
		init(context);
	}

	private void init(Context context) {
		setContentView(ResourceUtil.getLayoutId(context, "evvenia_gup_loading"));
		evvenia_gup_detail_tv = (TextView) findViewById(ResourceUtil.getId(context, "evvenia_gup_detail_tv"));
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles show the default loading text instead of a blank line.
        if (TextUtils.isEmpty(title)) {
            evvenia_gup_detail_tv.setText("正在加载...");
        } else {
            evvenia_gup_detail_tv.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and passes it to the CharSequence overload, so the
        // empty-title fallback applies here too.
        setTitle(getContext().getString(titleId));
    }
}
