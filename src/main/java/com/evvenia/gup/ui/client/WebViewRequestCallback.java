/*
 * Callback contract through which a WebView client can hand page-start, page-finish, load-error,
 * URL-override and SSL-error events, plus a request to close the page, to another object that
 * decides how to react.
 */
package com.evvenia.gup.ui.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebViewRequestCallback {
	public void onPageStartedCallBack(WebView view, String url, Bitmap favicon);

	public void onPageFinishedCallBack(WebView webview, String url);

	public void closePage();

	public void onReceivedErrorCallBack(WebView view, int errorCode,
			String description, String failingUrl);

	public boolean shouldOverrideUrlLoadingCallBack(WebView view, String url);

	public void onReceivedSslErrorCallBack(WebView view, SslErrorHandler handler,
			SslError error);

}
