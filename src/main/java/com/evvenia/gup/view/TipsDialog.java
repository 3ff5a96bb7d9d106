/*
 * Two-button prompt dialog: cancel dismisses it and start calls the TipsDialogCallBack's
 * startGame. Taps that GiantUtil reports as fast repeat clicks are ignored.
 */
package com.evvenia.gup.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvenia.gup.common.GiantUtil;
import com.quadania.mobileappsdk.common.ResourceUtil;

public class TipsDialog extends Dialog implements View.OnClickListener {

	private Button bt_vistor_cancel, bt_vistor_start;
	private Context context;
	private TipsDialogCallBack tipsDialogCallBack;

	/**
	 * tipsDialogCallBack must be non-null, because the start button calls it directly.
	 */
	public TipsDialog(Context context, TipsDialogCallBack tipsDialogCallBack) {
		super(context,
				ResourceUtil.getStyleId(context, "evvenia_gup_main_dialog"));
		this.context = context;
		this.tipsDialogCallBack = tipsDialogCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide both button ids used in initView.
		setContentView(ResourceUtil.getLayoutId(context,"evvenia_gup_geust_login_dialog"));
		initView();
	}

	private void initView() {
		bt_vistor_cancel = (Button) findViewById(ResourceUtil.getId(context,
				"evvenia_gup_visitor_dialog_cancel"));
		bt_vistor_start = (Button) findViewById(ResourceUtil.getId(context,
				"evvenia_gup_visitor_dialog_start"));
		bt_vistor_cancel.setOnClickListener(this);
		bt_vistor_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap within GiantUtil's repeat-click window is dropped for both buttons, so startGame
		// is not called twice from a double tap.
		if (!GiantUtil.isFastDoubleClick()) {
			if (v.getId() == ResourceUtil.getId(context,
					"evvenia_gup_visitor_dialog_cancel")) {
				dismiss();
			} else if (v.getId() == ResourceUtil.getId(context,
					"evvenia_gup_visitor_dialog_start")) {
				// The dialog is not dismissed here, so closing it after starting is left to the
				// callback.
				tipsDialogCallBack.startGame();
			}
		}
	}

	public interface TipsDialogCallBack {
		public void startGame();
	};
}
