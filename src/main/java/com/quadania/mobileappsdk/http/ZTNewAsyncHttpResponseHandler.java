package com.quadania.mobileappsdk.http;

import android.content.Context;

import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.sdk.ipswitch.ZTDomainSwitch;

/**
 * 针对某个域名的请求回调：请求没有到达该域名时，关闭它的IP直连，之后的请求改走域名。
 */
public class ZTNewAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	private final Context mContext;
	private final String mHost;

	/**
	 * @param host 请求的域名, e.g. ZTConsts.Config.CONFIG_V4_LOGIN_HOST
	 */
	public ZTNewAsyncHttpResponseHandler(Context context, String host) {
		mContext = context;
		mHost = host;
	}

	/**
	 * The host is only blamed while the device itself is online. Then the failure goes on as
	 * usual.
	 */
	@Override
	public void onNetErrorResponse(Throwable error, String content) {
		// Any error from the switch is swallowed, so the failure callback below still runs.
		try {
			if (ZTDeviceUtil.netIsAvailable(mContext)) {
				// "0" turns off the IP route for mHost only. Other hosts keep theirs.
				ZTDomainSwitch.getInstance().setIpSwitch(mHost, "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onNetErrorResponse(error, content);
	}
}
