package com.evvenia.gup.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenia.gup.common.GiantConsts;
import com.quadania.mobileappsdk.common.ResourceUtil;

/**
 * Dialog showing the license page in a WebView. Links to other origins open in an external app.
 */
public class TermsWebviewDialog extends Dialog implements View.OnClickListener {

	private WebView evvenia_gup_webview_content;
	private LinearLayout evvenia_gup_webview_loading_dialog_lay;
	private ImageView evvenia_gup_iv_back;
	private TextView evvenia_gup_webview_title;
	private LinearLayout evvenia_gup_ac_back;
	private LinearLayout webview_root;
	private String title;

	private Context context;

	public TermsWebviewDialog(Context context, String title) {
		super(context, ResourceUtil.getStyleId(context, "evvenia_gup_main_dialog"));
		this.title = title;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context,"evvenia_gup_webview"));
		initView();
		initDialogData();
		initWebviewData();
	}

	private void initView(){
		evvenia_gup_webview_loading_dialog_lay = (LinearLayout) findViewById(ResourceUtil.getId(context, "evvenia_gup_webview_loading_dialog_lay"));
		evvenia_gup_webview_title = (TextView) findViewById(ResourceUtil.getId(context, "evvenia_gup_webview_title"));
		evvenia_gup_ac_back = (LinearLayout) findViewById(ResourceUtil.getId(context, "evvenia_gup_ac_back"));
		webview_root = (LinearLayout) findViewById(ResourceUtil.getId(context, "evvenia_gup_webview_content"));
		evvenia_gup_iv_back = (ImageView) findViewById(ResourceUtil.getId(context, "evvenia_gup_iv_back"));
		// The WebView is built from the application context and added into the layout's container,
		// so dismiss() can detach and destroy it.
		evvenia_gup_webview_content = new WebView(context.getApplicationContext());
		evvenia_gup_webview_content.setHorizontalScrollBarEnabled(false);
		evvenia_gup_webview_content.setVerticalScrollBarEnabled(false);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		evvenia_gup_webview_content.setLayoutParams(params);
		// Must run before initWebviewData, which configures and loads this same WebView.
		webview_root.addView(evvenia_gup_webview_content);
		evvenia_gup_iv_back.setOnClickListener(this);
		evvenia_gup_ac_back.setOnClickListener(this);
		if (!TextUtils.isEmpty(title)) {
			evvenia_gup_webview_title.setText(title);
		}
	}

	private void initDialogData(){
		setCanceledOnTouchOutside(true);
	}

	@SuppressLint("AddJavascriptInterface")
	private void initWebviewData(){
		WebSettings webSettings = evvenia_gup_webview_content.getSettings();
		evvenia_gup_webview_content.setBackgroundColor(Color.parseColor("#DDDDDD"));

		// Enables JavaScript执行javascript脚本
		webSettings.setJavaScriptEnabled(true);

		//Indicates whether the WebView should use a wide viewport.
		// When disabled, the WebView uses a normal viewport in which the contents
		// are laid out as usual.
		// When enabled, and if the page contains a viewport meta-tag, then the viewport is determined by that tag.
		// Otherwise the WebView's viewport is the device screen width in density independent pixels
		// (thus varying across different devices from 160dp to 240dp) and the height scales according to the aspect ratio of the device.
		// This is the behavior of Chrome.
		webSettings.setUseWideViewPort(true);

		// Whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.
		// This setting is taken into account when the content width is greater than the width of the WebView control.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		// Cached copies of the page are preferred, so the page can show without a network
		// connection once it has been cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // use cache first, network otherwise
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setDefaultTextEncodingName("utf-8"); // set encoding

		// Exposes this dialog to page JavaScript as loginJsObject.
		evvenia_gup_webview_content.addJavascriptInterface(this, "loginJsObject");
		evvenia_gup_webview_content.loadUrl(GiantConsts.WebViewUrl.URL_LICENSE);
		evvenia_gup_webview_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the license page's scheme and host stay in the WebView; all other links
				// go to an external viewer.
				if (isLicenseOrigin(url)) {
					evvenia_gup_webview_content.loadUrl(url);
				} else {
					browser_open_url(url);
				}
				// Returning true is needed because the URL is always handled here, either by
				// reloading it in this WebView or by handing it off.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				evvenia_gup_webview_loading_dialog_lay.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				evvenia_gup_webview_loading_dialog_lay.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
	}

	private boolean isLicenseOrigin(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri license = Uri.parse(GiantConsts.WebViewUrl.URL_LICENSE);
		Uri target = Uri.parse(url);
		return license.getHost() != null && license.getScheme() != null
				&& license.getHost().equalsIgnoreCase(target.getHost())
				&& license.getScheme().equalsIgnoreCase(target.getScheme());
	}

	@JavascriptInterface
	public void browser_open_url(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(context, "evvenia_gup_ac_back") || v.getId() == ResourceUtil.getId(context, "evvenia_gup_iv_back")) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		if (evvenia_gup_webview_content != null) {
			// The WebView is removed from its parent before destroy(), so it is not destroyed
			// while still attached to the layout.
			ViewGroup parent = (ViewGroup) evvenia_gup_webview_content.getParent();
			if (parent != null) {
				parent.removeView(evvenia_gup_webview_content);
			}
			evvenia_gup_webview_content.removeAllViews();
			// After this the WebView cannot be used again, and onCreate does not run a second time
			// for the same dialog instance.
			evvenia_gup_webview_content.destroy();
		}
		super.dismiss();
	}

}
