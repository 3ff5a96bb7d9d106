package com.evvenia.gup.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes the page's WebView events to a WebViewRequestCallback. Links the WebView cannot load
 * itself (sms:, tel:, mailto: ...) open in the app that handles them, and a page that goes to
 * closeUrl closes the screen.
 */
public class AMWebViewClient extends WebViewClient {

	private Activity activity;

	private WebViewRequestCallback callback;

	private String closeUrl;

	/**
	 * @param closeUrl a URL prefix that closes the page when loaded; empty for none
	 */
	public AMWebViewClient(Activity activity, WebViewRequestCallback callback, String closeUrl) {
		this.activity = activity;
		this.callback = callback;
		this.closeUrl = closeUrl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The close URL is checked first, by prefix, so it is never loaded or handed to another
		// app.
		if (!TextUtils.isEmpty(closeUrl) && url.startsWith(closeUrl)) {
			callback.closePage();
			return true;
		}
		// Any other scheme goes to the system. When no app takes it, the exception is caught. True
		// is returned either way, so the WebView never loads it.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Only http and https links reach the callback.
		return callback.shouldOverrideUrlLoadingCallBack(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		callback.onPageStartedCallBack(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		callback.onPageFinishedCallBack(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		callback.onReceivedErrorCallBack(view, errorCode, description, failingUrl);
	}

	/**
	 * The callback is told, then the load is cancelled as WebViewClient does by default.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		callback.onReceivedSslErrorCallBack(view, handler, error);
		super.onReceivedSslError(view, handler, error);
	}
}
