/*
 * Sends a startup report over an asynchronous HTTP GET and merges the configuration it returns
 * into the user info. Three deprecated calls answer at once with a failed message through
 * sendFailure and IZTLibBase; the fourth only logs. None of the deprecated calls touch the
 * network.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;

/**
 * 平台启动统计，以及已废弃的QQ群、社区、外挂接口
 */
public class ZTBaseUtils {

	/**
	 * 启动统计：上报游戏和设备，返回的配置存入ZTUserInfo (e.g. {"config":{"promoterid":"7"}} becomes
	 * "config.promoterid"). A failure leaves the user info as it was.
	 */
	public static void startup(String gameId, Activity activity) {
		RequestParams params = new RequestParams();
		params.put(ZTConsts.HTTPParams.GAMEID, gameId);
		// The platform number is sent as text; the device values come from ZTDeviceInfo.
		params.put("channel_id", String.valueOf(IZTLibBase.getInstance().getPlatform()));
		params.put(ZTConsts.HTTPParams.OSTYPE, "android");
		params.put(ZTConsts.HTTPParams.MOBILE_TYPE, ZTDeviceInfo.getInstance().getDeviceModel());
		params.put(ZTConsts.HTTPParams.IMEI, ZTDeviceInfo.getInstance().getDeviceId());
		params.put(ZTConsts.HTTPParams.MAC, ZTDeviceInfo.getInstance().getAppMac());
		params.put(ZTConsts.HTTPParams.IP, ZTDeviceInfo.getInstance().getAppIp());
		params.put("gametest", ZTConsts.HTTPParams.GAMETESTSTATUS);
		String url = ZTConsts.Config.CONFIG_SDK_MZTGAME + ZTConsts.Config.GAME_STARTUP;
		ZTLog.d("startup", url + "?" + params.toString());
		// startup returns before the answer arrives. Until then, config keys are unset, and the
		// login screen reading config.login_button_list then offers all three ways.
		new AsyncHttpClient().get(activity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ZTLog.d("startup", "返回数据：" + content);
				IZTLibBase.getUserInfo().parseJson(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ZTLog.e("startup", "启动统计失败：" + content);
			}
		});
	}

	/**
	 * 是否有QQ群：没有配置QQ群，回复消息20失败
	 */
	@Deprecated
	public static void isHasJoinQQGroup(String gameid, int channelid) {
		sendFailure(ZTConsts.QUADANIA_QQGROUP);
	}

	/**
	 * 加入QQ群：没有可加入的群，回复消息20失败
	 */
	@Deprecated
	public static void joinQQGroup(Activity activity) {
		sendFailure(ZTConsts.QUADANIA_QQGROUP);
	}

	/**
	 * 进入社区：没有社区地址，只记录调用
	 */
	@Deprecated
	public static void openBBSZTGame(Activity activity, String gameid, String channelid, boolean isLogined) {
		ZTLog.out("openBBSZTGame", "没有社区地址, gameid: " + gameid + ", channelid: " + channelid);
	}

	/**
	 * 外挂检测：没有检测名单，回复消息24失败
	 */
	@Deprecated
	public static void isHasWaiGua(Activity activity, String gameid, int channelid) {
		sendFailure(ZTConsts.QUADANIA_WAIGUA);
	}

	private static void sendFailure(int what) {
		ZTMessage msg = new ZTMessage();
		// Only errcode is set, to -1; every other field of the message keeps its default.
		msg.errcode = -1;
		IZTLibBase.getInstance().sendMessage(what, msg);
	}
}
