package com.quadania.mobileappsdk.http;

import com.quadania.mobileappsdk.common.ZTException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * loopj的回调加两种失败：无响应的网络错误（onNetErrorResponse）和服务器不支持此设备的412（onCheckSupport）。
 * Every other failure goes down loopj's own chain to onFailure(Throwable, String).
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/**
	 * loopj reports a request that got no response with status 0.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
		// 412 is tested first so it never reaches loopj's generic failure path.
		if (statusCode == 412) {
			onCheckSupport(statusCode, content);
		} else if (statusCode == 0) {
			// Subclasses overriding onNetErrorResponse see only errors without a response. content
			// here is message text, not a body.
			onNetErrorResponse(error, netErrorText(error));
		} else {
			super.onFailure(statusCode, headers, error, content);
		}
	}

	/**
	 * 网络无法访问。content is the user-facing ZTException text for the error. By default this is
	 * a plain failure.
	 */
	public void onNetErrorResponse(Throwable error, String content) {
		// Ends in loopj's two-argument onFailure, so handlers that override only that still see
		// network failures.
		onFailure(error, content);
	}

	/**
	 * 412：游戏不支持此设备。content is the response body (JSON with "detail"). By default this is a
	 * plain failure; callers add their notice after calling super.
	 */
	public void onCheckSupport(int statusCode, String content) {
		onFailure(new HttpResponseException(statusCode, content), content);
	}

	/**
	 * loopj wraps an unknown host and an NPE inside HttpClient in IOExceptions named in their
	 * message.
	 */
	private static String netErrorText(Throwable error) {
		String message = error == null ? null : error.getMessage();
		if (error instanceof UnknownHostException
				|| (message != null && message.startsWith("UnknownHostException"))) {
			return ZTException.UnknownHostException;
		} else if (error instanceof ConnectException) {
			return ZTException.ConnectException;
		} else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
			return ZTException.SocketTimeoutException;
		} else if (error instanceof SocketException) {
			return ZTException.SocketException;
		} else if (message != null && message.startsWith("NPE in HttpClient")) {
			return ZTException.NPEInHttpClient;
		} else if (error instanceof IOException) {
			return ZTException.IOException;
		}
		return ZTException.CatchException;
	}
}
