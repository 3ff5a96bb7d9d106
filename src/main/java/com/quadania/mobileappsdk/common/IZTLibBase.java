/*
 * Base class that a channel SDK subclass extends. `newInstance` builds the single static instance
 * by reflection, using the class named in an assets properties file. The game then drives that
 * instance through init, login and role reporting, payment and lifecycle hooks. Two static objects
 * are shared: the user-info map, which starts from the config file and later gains game, account,
 * character and zone values, and the current pay info. Results go back to the game as `ZTMessage`
 * objects queued by `sendMessage` on a main-looper handler, which adds data to login and pay
 * successes before calling the listener. `newInstance` must come first, then `initQuadaNia`, which
 * sets the listener and the game listener used for payment.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.sdk.GiantUserInfo;
import com.quadania.mobileappsdk.sdk.QuadaNiaFactory;
import com.quadania.mobileappsdk.sdk.QuadaNiaListener;
import com.quadania.mobileappsdk.sdk.ZTPayIntf;
import com.quadania.mobileappsdk.utils.ActivityUtils;
import com.quadania.mobileappsdk.utils.PluginUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;
import com.quadania.mobileappsdk.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * SDK基类，所有SDK需要继承并实现此基类，实现具体的登陆、支付操作
 */
public abstract class IZTLibBase {
	/**
	 * Turned on only by `initQuadaNia` when the config has a non-empty `config.log`, and read back
	 * through `getDebugMode`.
	 */
	private boolean isPrintLog = false;
	/**
	 * Set by either `enableDebugMode` or a non-empty `config.log`, so it can be true while
	 * `isPrintLog` stays false.
	 */
	private boolean isPrintLogGame =false;
	protected IZTListener mListener = null;
	/**
	 * Guarded by the synchronized `isPaying` and `clearPaying`. It is set on the SDK-ordered pay
	 * path, and only `clearPaying` resets it.
	 */
	private boolean payIng = false;  //是否支付中
	/**
	 * Returned by `getFrameworkVersion` and kept alongside `FRAMEWORK_VERSION_CODE`, which
	 * `getFrameworkCode` returns.
	 */
	private static final String FRAMEWORK_VERSION = "6.0.3";
	// 生成一个静态的实例
	static volatile IZTLibBase mInstanceLib = null;
	//用户信息的实例
	private static ZTUserInfo mInstanceUserInfo = null;
	//支付信息的实例
	private static ZTPayInfo mInstancePayInfo = null;

	//渠道SDK的版本号
	private static final String CHANNEL_SDKVERSION = "0.0.0";

	protected String mAppName;
	protected boolean mIsLandScape;
	/**
	 * Assigned from `QuadaNiaFactory` in `initQuadaNia`. The SDK-ordered branch of `payQuadaNia`
	 * calls it, so that branch needs init to have run.
	 */
	protected QuadaNiaListener mGameListener;
	/**
	 * The activity passed to shared prefs, dialogs, device and plugin setup. It is set by
	 * `newInstance` and `setActivity`, or lazily by `getContext`.
	 */
	protected Activity mActivity;
	/**
	 * Set only in `newInstance`, to the activity that created the instance.
	 */
	protected Activity mGameActivity;
	/**
	 * Set only by `setActivity`, which also replaces `mActivity`.
	 */
	protected Activity mLoginActivity;
	protected int mTencentLoginType;

	private static final long FRAMEWORK_VERSION_CODE = 603L;

	@Deprecated
	public void setTencentLoginType(int tencentLoginType) {
		mTencentLoginType = tencentLoginType;
	}

	public long getFrameworkCode() {
		return FRAMEWORK_VERSION_CODE;
	}

	public String getFrameworkVersion() {
		return FRAMEWORK_VERSION;
	}

	/**
	 * 获取渠道SDK版本号
	 *
	 * @return 渠道SDK版本号
	 */
	public String getChannelSDKVersion() {
		return CHANNEL_SDKVERSION;
	}

	/**
	 * Sets only the game-side flag, so `getDebugMode` keeps returning `isPrintLog` unchanged.
	 */
	public final void enableDebugMode() {
		isPrintLogGame = true;
        Log.d("giant" , "调用开启日志方法【enableDebugMode】 ： " + isPrintLogGame);
	}



	public final boolean getDebugMode() {
		return isPrintLog;
	}

	public final boolean getDebugModeGame() {
		return isPrintLogGame;
	}


	/**
	 * False until `initQuadaNia` stores the orientation the game passed in.
	 */
	public boolean isLandscape() {
		return mIsLandScape;
	}

	/**
	 * Caches the top activity into `mActivity` on first use, so later calls that read `mActivity`
	 * directly see the same object.
	 */
	public final Context getContext() {
		if(mActivity == null){
			//如果sdk框架的mActivity为空，那么尝试获取栈顶的Activity
			mActivity = ActivityUtils.getTopActivity();
		}
		return mActivity;
	}

	/**
	 * Null until `initQuadaNia` stores the app name.
	 */
	public final String getAppName() {
		return mAppName;
	}

	/**
	 * Default adapter is null. `covertPayParams` copies this value into any pay info whose adapter
	 * is empty, so subclasses can override it to supply one.
	 */
	public String getAdapter() {
		return null;
    }

    /**
     * Clears the instance and both shared info objects, so a later `newInstance` builds everything
     * again instead of logging that an instance exists.
     */
    @Deprecated
    public static synchronized void delInstance() {
        mInstanceLib = null;
        mInstanceUserInfo = null;
        mInstancePayInfo = null;
    }

	/**
	 * Later calls that use `mActivity` (prefs, dialogs, `setZoneId`) use this activity from now
	 * on.
	 */
	public void setActivity(Activity activity){
		mActivity=activity;
		mLoginActivity=activity;
	}

    /**
     * 用户信息
     */
    public static ZTUserInfo getUserInfo() {
        return mInstanceUserInfo;
    }

    /**
     * 支付信息
     */
    public static ZTPayInfo getPayInfo() {
        return mInstancePayInfo;
    }


    /**
     * 初始化,创建"对象"或"单例"
     */
    public static boolean newInstance(Activity ac) {

        // Starts true and turns false only when the subclass could not be created. A repeat call
        // just logs and returns true, leaving all state as it was.
        boolean flag = true;
        if(mInstanceLib != null){
            Log.d("giant", "mInstanceLib has exist! can't call newInstance");
        } else{
            Log.d("giant" , "BGAME_调用方法 : 调用newInstance方法");      //配合BGAME_脚本进行filter
            // Builds the user-info map and, through `config.sdk.class`, `mInstanceLib`. The next
            // steps rely on both.
            loadConfigProperties();    //加载默认sdk类
            Utils.init(ac);

            // Instance creation can fail, so the activity fields are set only when an instance
            // exists.
            if(mInstanceLib != null){
                mInstanceLib.mActivity = ac;
                mInstanceLib.mGameActivity = ac;
            }

			// Optional public no-argument `onCreateGame` on the subclass. `getMethod` throws when
			// it is absent, and the empty catch turns that into a silent skip.
			try {
				//尝试调用子类的onCreateGame方法
				Method onCreateGameMethod = getInstance().getClass().getMethod("onCreateGame");
				if(onCreateGameMethod != null){   //注意此处的检测，如果上面未找到方法，会抛出异常
					onCreateGameMethod.invoke(getInstance());
				}
			}catch (Exception e){
			}

			// Hooks the data SDK into the activity's callbacks. Any failure here is ignored so
			// that creation still completes.
			try {
				//挂接数据SDK的Application回调
				GADCSDKApi.instance(mInstanceLib.mActivity).hookApplicationCallbacks(mInstanceLib.mActivity);
			}catch (Exception e){
			}


            if(mInstanceLib == null){
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 获取实例对象
     */
    public static IZTLibBase getInstance() {
        // Reads the volatile field once, and takes the lock only to read it again. It never
        // creates an instance; it returns null until `newInstance` has succeeded.
        IZTLibBase mLibBase = mInstanceLib;
        if (mLibBase == null) {
            synchronized (IZTLibBase.class) {
                mLibBase = mInstanceLib;
                if (mLibBase == null) {
                    Log.e("giant", "IZTLibBase mInstanceLib null ");
                }
            }
        }
        return mLibBase;
    }


	/**
	 * First builds a fresh user-info object, then copies every key of `ztsdk_config.properties`
	 * into it. `config.sdk.class` must name an `IZTLibBase` subclass with a no-argument
	 * constructor; any other created type leaves `mInstanceLib` null.
	 */
	private static void loadConfigProperties() {
        newUserInfoInstance();   //创建对象
        try {

            Properties pro = new Properties();
            // The try-with-resources closes the asset stream even when `load` throws. The outer
            // catch then logs the `IOException` and continues.
            try (InputStream inputStream = Utils.getApp().getAssets().open("ztsdk_config.properties")) {
                pro.load(inputStream);
            }
            mInstanceUserInfo.putAll(pro);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When an instance already exists, the config is still reloaded into a new user-info map,
        // but the existing instance is kept.
        if(mInstanceLib == null) {
            try {
                Object lib =  ReflectUtils.reflect(mInstanceUserInfo.get("config.sdk.class")).newInstance().get();
                if (lib instanceof IZTLibBase) {
                    mInstanceLib = (IZTLibBase) lib;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the shared user-info object, so values set earlier, such as `accid`, are
     * lost.
     */
    private static void newUserInfoInstance() {
        try {
            Object userInfo = ReflectUtils.reflect("com.quadania.mobileappsdk.common.ZTUserInfo").newInstance().get();
            if(userInfo instanceof ZTUserInfo) {
                mInstanceUserInfo = (ZTUserInfo) userInfo;
            }

            Log.d("giant" , "mInstanceUserInfo="+mInstanceUserInfo.toString() );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化巨人渠道sdk
     * gameId        游戏id
	 * appName		 应用名
	 * isLandScape	  是否横屏   true -横屏 , false-竖屏
	 * listener		   接口回调类
     */
    public void initQuadaNia(String gameId, String appName, boolean isLandScape, IZTListener listener) {
        // Start time for the duration logged at the end of init.
        long startTime = System.currentTimeMillis();
        // Any non-empty `config.log` value, whatever its content, turns on both log flags.
        if(!TextUtils.isEmpty(getUserInfo().get("config.log"))) {
            isPrintLog = true;
            isPrintLogGame =true;
        }

		this.mAppName = appName;
		this.mIsLandScape = isLandScape;
		this.mListener = listener;
		ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "初始化接口被调用 。。。");
		ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "版本号：" + getFrameworkVersion() + " 渠道SDK版本：" + getChannelSDKVersion());
        // `game_id` is kept both in memory, where `covertPayParams` and `isHasJoinQQGroup` read
        // it, and in prefs together with the channel id from `getPlatform`.
        getUserInfo().set("game_id", gameId);
        ZTSharedPrefs.putPair(mActivity, "game_id", gameId);
		ZTSharedPrefs.putPair(mActivity, "channel_id", String.valueOf(getPlatform()));

		ZTDeviceUtil.doDevice(mActivity);
		PluginUtils.doPlugin(mActivity, gameId, isLandScape);

		ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "开始解析版本号...");
		// Game id "5008" or "5010" selects factory version 3. Every other id selects 4; for
		// example "5009" gets 4.
		if ("5008".equals(gameId) || "5010".equals(gameId)){
			mGameListener = QuadaNiaFactory.getInstance(3);
            ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "接入的版本是: 3");
		}else{
			mGameListener =  QuadaNiaFactory.getInstance(4);
            ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "接入的版本是: 4");
		}

        //启动平台sdk
		ZTBaseUtils.startup(gameId, mActivity);

        // The elapsed time covers all steps above, including device, plugin and platform startup.
        long endTime = System.currentTimeMillis();
        GiantSDKLog.getInstance().d("initQuadaNia 耗时：" + (endTime - startTime) + " ms");
	}



    /**
     * 登录
     */
    public void loginQuadaNia(String mZoneId,String mZoneName,boolean isLogin) {
        // The base login only stores the current time in milliseconds under `last_login_time` and
        // logs. It does not set `accid`, so `isLogined` is unchanged.
        ZTSharedPrefs.putPair(mActivity, "last_login_time", String.valueOf(System.currentTimeMillis()));
        ZTGiantCommonUtils.ZTLog.out("loginQuadaNia", "开始调用登陆方法  ,线程id: " + Thread.currentThread().getId());
    }

    /**
     * Overwrites the five character and zone keys that `covertPayParams` later reads. `ext` is not
     * used here, and any exception is swallowed.
     */
    public void loginOkQuadaNia(String mCharId,String mCharName,String mCharLevel,String mZoneId,String mZoneName,Map<String, Object> ext) {
        try {
            ZTGiantCommonUtils.ZTLog.out("loginOkQuadaNia", "开始调用 登陆成功方法 ");

            getUserInfo().set("charid", mCharId);
            getUserInfo().set("charname", mCharName);
            getUserInfo().set("charlevel", mCharLevel);
            getUserInfo().set("zoneId", mZoneId);
            getUserInfo().set("zoneName", mZoneName);
        } catch (Exception e) {
        }
    }

	/**
	 * Forwards with a null `ext`.
	 */
	public void loginOkQuadaNia(String mCharId,String mCharName,String mCharLevel,String mZoneId,String mZoneName) {
		loginOkQuadaNia(mCharId,mCharName,mCharLevel,mZoneId,mZoneName,null);
	}

	/**
	 * Stores the same five keys as `loginOkQuadaNia`, so the latest create, login or level-up call
	 * wins.
	 */
	public void createRoleQuadaNia(String mCharId,String mCharName,String mCharLevel,String mZoneId,String mZoneName,Map<String, Object> ext) {
        try {

            ZTGiantCommonUtils.ZTLog.out("createRoleQuadaNia", "调用创建角色 ");
            getUserInfo().set("charid", mCharId);
            getUserInfo().set("charname", mCharName);
            getUserInfo().set("charlevel", mCharLevel);
            getUserInfo().set("zoneId", mZoneId);
            getUserInfo().set("zoneName", mZoneName);
        } catch (Exception e) {
        }
    }

	public void createRoleQuadaNia(String mCharId,String mCharName,String mCharLevel,String mZoneId,String mZoneName) {
		createRoleQuadaNia(mCharId,mCharName,mCharLevel,mZoneId,mZoneName,null);
	}

    /**
     * The parameter order differs from the other role methods: zone id and name come before the
     * level.
     */
    public void roleLevelUpQuadaNia(String mCharId,String mCharName,String mZoneId,String mZoneName,String mCharLevel,Map<String, Object> ext) {
        try {
            ZTGiantCommonUtils.ZTLog.out("roleLevelUpQuadaNia", "调用角色升级 ");
            getUserInfo().set("charid", mCharId);
            getUserInfo().set("charname", mCharName);
            getUserInfo().set("charlevel", mCharLevel);
            getUserInfo().set("zoneId", mZoneId);
            getUserInfo().set("zoneName", mZoneName);
        } catch (Exception e) {
        }
    }

    /**
     * Converts the int level to text before forwarding. For example, 12 is stored as "12".
     */
    public void roleLevelUpQuadaNia(String mCharId,String mCharName,String mZoneId,String mZoneName,int mCharLevel) {
        try {
            roleLevelUpQuadaNia(mCharId,mCharName,mZoneId,mZoneName,String.valueOf(mCharLevel),null);
        } catch (Exception e) {
        }
    }

    /**
     * 是否登陆
     */
    public boolean isLogined(){
        // Login state is judged only by whether `accid` is present. `logoutQuadania` sets it to
        // null, while an empty string still counts as logged in.
        return getUserInfo().get("accid") != null;
    }




    /**
     * 实现支付
     * @param mZTPayInfo 请求支付时的参数信息
     */
    public void payOrderQuadaNia(ZTPayInfo mZTPayInfo) {

    }




    @Deprecated
    public void setZoneId(final String zoneId) {
        // The zone id is stored later on the UI thread, so a read straight after this call may
        // still see the old value. `mActivity` must be non-null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getUserInfo().set("zoneId", zoneId);
                ZTGiantCommonUtils.ZTLog.out("setZoneId", "设置区id,  zoneId : " + zoneId);
            }
        });
    }



	/**
	 * 请求支付页面
	 * @param payInfo ZTPayInfo对象
	 *                 支付实体信息
	 * */
	public boolean payQuadaNia(ZTPayInfo payInfo){
        // Chooses between two paths: an order id supplied by the game, or an order created through
        // the game listener.
        boolean flag = true;
		ZTGiantCommonUtils.ZTLog.out("payQuadaNia(ZTPayInfo payInfo)", "开始调用支付方法");

		// In the game-supplied branch the method returns true even when an error is reported
		// through a message.
		if (!TextUtils.isEmpty(payInfo.getOrderId())){
			ZTGiantCommonUtils.ZTLog.out("payQuadaNia", "接入方下单,提供订单号...     start");
		    // From here on the caller's object is the shared pay info, so later changes by the
		    // caller are visible through `getPayInfo`.
		    mInstancePayInfo = payInfo;
            try {
				if(payInfo.getJsonExtra() != null){
					mInstancePayInfo.setJsonExtra(payInfo.getJsonExtra());
                    ZTGiantCommonUtils.ZTLog.d("payQuadaNia", "订单参数： " + payInfo.getJsonExtra()+"order_id"+payInfo.getOrderId());
				}
                String order_id = payInfo.getOrderId();    //此处必须要传入的订单号（必填）
                if(order_id == null || order_id.length() == 0){
                    //返回
                    ZTGiantCommonUtils.ZTLog.i("payQuadaNia", "创建订单失败：订单号不能为空");
                    ZTGiantCommonUtils.showDialogAlert(mActivity,"错误", "创建订单失败，订单号不能为空!");
                    ZTMessage msg = new ZTMessage();
                    msg.errcode = -1;
                    sendMessage(ZTConsts.QUADANIA_PAY, msg);
                }else{

                    mInstancePayInfo.setOrderId(order_id);
                    final String orderId = order_id;
                    // `sendMessage(19)` only queues its message, and `postPayQuadaNia` runs straight
                    // after it in this same runnable. So the listener receives 19 after
                    // `postPayQuadaNia` has already started.
                    libBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ZTMessage msg = new ZTMessage();
                            msg.errcode = 0;
                            msg.put("order_id", orderId);
                            sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
                            postPayQuadaNia();

                        }
                    });
                }
			} catch (Exception e) {
                ZTGiantCommonUtils.ZTLog.i("payQuadaNia", "支付异常："+e.getMessage());
				e.printStackTrace();
                ZTGiantCommonUtils.showDialogAlert(mActivity,"错误", "支付异常");
                ZTMessage msg = new ZTMessage();
                msg.errcode = -1;
                sendMessage(ZTConsts.QUADANIA_PAY, msg);
			}
			ZTGiantCommonUtils.ZTLog.out("payOrderQuadaNia", "接入方下单,提供订单号 。。。end");
			return flag;
		} else {
			// The SDK-ordered path refuses (returns false) when no one is logged in or a payment
			// is already running.
			ZTGiantCommonUtils.ZTLog.out("payQuadaNia", "sdk下单...     start");

            if(!isLogined()){
				flag = false;
			}else if(isPaying()){ //是否正在支付
                flag = false;
			}else {
				// Replaced before `covertPayParams`, which fills blank fields on this same object.
				mInstancePayInfo = payInfo;
				// 通过payInfo来包装支付信息
				covertPayParams(payInfo); //包装支付参数
				// The game listener carries out the order; this class passes itself and a callback
				// that leads to `postPayQuadaNia`.
				mGameListener.payQuadaNia(mActivity, mInstancePayInfo, this, new ZTPayIntf() {

					@Override
					public void payStart() {
					}

					@Override
					public void payEnd(int responseCode) {
                        // Only responseCode 0 continues to `postPayQuadaNia`. Any other code leaves
                        // `payIng` set, so the subclass or the game must call `clearPaying`.
                        if(responseCode == 0) {
                            postPayQuadaNia();
                        }

					}
				});
			}
		}
        return flag;
	}




    /**
     * 显示悬浮工具栏
     *
     */
    public void toolBarQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("giant", "show toolbar quadania");
    }

    /**
     * 隐藏悬浮工具栏
     *
     */
    public void hideToolBar() {
        ZTGiantCommonUtils.ZTLog.out("giant", "hide toolbar quadania");
    }



    /**
     * 是否有退出确认弹出框
     */
    public boolean isHasQuitDialog(){
		ZTGiantCommonUtils.ZTLog.out("isHasQuitDialog", "是否有第三方渠道的退出确认弹出框接口被调用。。。");
        // Default is false; subclasses whose channel shows its own quit dialog override this.
        return false;
    }

    /**
     * 是否有切换账号接口
     */
    public boolean isHasSwitchAccountQuadaNia(){
		ZTGiantCommonUtils.ZTLog.out("isHasSwitchAccountQuadaNia", "是否有切换账号接口被调用。。。");
        return false;
    }

    /**
     * 是否有用户中心接口
     */
    public boolean isHasCenterQuadaNia(){
		ZTGiantCommonUtils.ZTLog.out("isHasCenterQuadaNia", "是否有用户中心接口被调用。。。");
        return false;
    }

    /**
     * 切换账号
     */
    public void switchAccountQuadaNia(){
        ZTGiantCommonUtils.ZTLog.out("switchAccountQuadaNia", "开始切换账号  ");
    }

    /**
     * 进入平台用户中心
     */
    public void enterCenterQuadaNia(){
        ZTGiantCommonUtils.ZTLog.out("enterCenterQuadaNia", "开始调用用户中心方法");
    }




    /**
     * 退出
     */
    public void quitQuadaNia(){
		// The quit result reaches the listener later, on the main thread, through
		// `libBaseHandler`.
		ZTGiantCommonUtils.ZTLog.out("quitQuadaNia", "退出方法 quitQuadaNia 被调用");
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(ZTConsts.QUADANIA_QUIT, msg);

    }




	/**
	 * 注销(仅仅清除用户信息 不是退出)
	 */
	public void logoutQuadania() {
        ZTGiantCommonUtils.ZTLog.out("logoutQuadania","注销接口被调用 。。。");
        // Clearing `accid` makes `isLogined` false. Emptying `covert_accid` in prefs stops
        // `getLoginUserInfo` from reporting the old account.
        getUserInfo().set("accid", null);
		ZTSharedPrefs.putPair(mActivity, "covert_accid", "");

        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
	}

    @Deprecated
    public void antiAddictionQueryQuadaNia() {


    }


    /**
     * 创建时回调
	 */
	public void onCreateQuadaNia() {
	}

    /**
     * 暂停时回调
     */
    public void onPauseQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("onPause", "生命周期方法 onPause 被调用");
    }

    /**
     * 停止时回调
     */
    public void onStopQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("onStop", "生命周期方法 onStop 被调用");
    }

    /**
     * 启动时回调
     */
    public void onStartQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("onStart", "生命周期方法 onStart 被调用");
    }

	/**
     * 重启时回调
     */
    public void onRestartQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("onRestart", "生命周期方法 onRestart 被调用");
    }

    /**
     * 恢复时回调
     */
    public void onResumeQuadaNia() {
		ZTGiantCommonUtils.ZTLog.out("onResume", "生命周期方法 onResume 被调用");
    }

    @Deprecated
    public void onSaveInstanceStateQuadaNia(Bundle param) {
        ZTGiantCommonUtils.ZTLog.out("onSaveInstanceStateQuadaNia", "生命周期方法 onSaveInstanceStateQuadaNia 被调用");
    }

    /**
     * The non-deprecated form of `onSaveInstanceStateQuadaNia`; the base only logs.
     */
    public void onSaveInstanceState(Bundle param) {
        ZTGiantCommonUtils.ZTLog.out("onSaveInstanceState", "生命周期方法 onSaveInstanceState 被调用");
    }

    /**
     * 配置发生改变回调
     */
    public void onConfigurationChangedQuadaNia(Configuration mConfiguration) {
        ZTGiantCommonUtils.ZTLog.out("giant", "onConfigurationChanged quadania");
    }


	/**
	 * 销毁时回调
	 */
	public void destroyQuadaNia() {
        ZTGiantCommonUtils.ZTLog.out("destroyQuadaNia", "生命周期方法 destroyQuadaNia 被调用  ");
	}

    /**
     * 等待从另一个Activity得到结果
     */
    public void onActivityResultQuadaNia(int requestCode, int resultCode, Intent data) {
        ZTGiantCommonUtils.ZTLog.out("onActivityResult", " 方法 onActivityResult 被调用");
    }

    /**
     * 新的intent的回调
     */
    public void onNewIntentQuadaNia(Intent intent) {
        ZTGiantCommonUtils.ZTLog.out("onNewIntent", " 方法 onNewIntent 被调用");
    }





    /**
     * 根据传入的方法名和参数调用平台中不同的方法
     */
    @Deprecated
    public void callMethodByName(String methodName,JSONObject param_json){
        // Looks up a public method with one `JSONObject` parameter on the runtime subclass. A
        // missing name or a failed call is printed and otherwise ignored.
        try {
            Method method = getInstance().getClass().getMethod(methodName, JSONObject.class);
            method.invoke(getInstance(), param_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示游戏弹出框
     */
    @Deprecated
    public boolean isDisplayGameDialog(){
        return false;
    }





    @Deprecated
    public void isHasJoinQQGroup(){
        // Reads `game_id` set by `initQuadaNia`; before init it may be absent.
        String gameid = getUserInfo().get("game_id");
        int channelid = getPlatform();
        ZTBaseUtils.isHasJoinQQGroup(gameid, channelid);
    }

    /**
     * 加入群接口
     */
    @Deprecated
    public void joinQQGroup(){
        ZTBaseUtils.joinQQGroup(mActivity);
    }


    /**
     * 进入社区
     */
    @Deprecated
    public void openBBSZTGame(String gameid, String channelid) {
        ZTBaseUtils.openBBSZTGame(mActivity, gameid, channelid, isLogined());
    }

    @Deprecated
    public void isHasWaiGua(String gameid, int channelid){
        ZTBaseUtils.isHasWaiGua(mActivity, gameid, channelid);
    }


    /**
     * 扫码登录
     */
    public void scanCodeLogin()
    {
        // The base reports `QUADANIA_SCANCODE_LOGIN` with errcode -1; subclasses can override
        // this.
        ZTMessage ztmsg = new ZTMessage();
        ztmsg.errcode = -1;
        getInstance().sendMessage(ZTConsts.QUADANIA_SCANCODE_LOGIN, ztmsg);
    }

    @Deprecated
    public GiantUserInfo getLoginUserInfo() {
        // Returns an empty object when nobody is logged in. Otherwise it fills the fields from
        // prefs, and a failure while reading keeps whatever fields were set so far.
        GiantUserInfo mGiantUserInfo = new GiantUserInfo();
        if(isLogined()) {
            try {
                mGiantUserInfo.setAccid(ZTSharedPrefs.getString(mActivity, "covert_accid"));
                mGiantUserInfo.setChannel(getPlatform());
                mGiantUserInfo.setSign(ZTSharedPrefs.getString(mActivity, "sign"));
                mGiantUserInfo.setToken(ZTSharedPrefs.getString(mActivity, "token"));
                mGiantUserInfo.setEntity(ZTSharedPrefs.getString(mActivity, "giant_entity"));
            } catch (Exception e) {

            }
        }
        return mGiantUserInfo;
    }

	/**
	 * 包装支付参数
     */
	private void covertPayParams(ZTPayInfo payInfo) {
        // Fills only blank fields, so values the game set win over defaults. It tests `payInfo`
        // but writes `mInstancePayInfo`; both are the same object here.
        if(TextUtils.isEmpty(payInfo.getAdapter())){
            mInstancePayInfo.setAdapter(getAdapter());
        }
		if(TextUtils.isEmpty(payInfo.getChannelId())){
			mInstancePayInfo.setChannelId(getPlatform() + "");
		}
		if(TextUtils.isEmpty(payInfo.getServerName())){
			mInstancePayInfo.setServerName(getUserInfo().get("zoneName"));
		}
		if(TextUtils.isEmpty(payInfo.getZoneId())){
			mInstancePayInfo.setZoneId(getUserInfo().get("zoneId"));
		}
		if(TextUtils.isEmpty(payInfo.getCharName())){
			mInstancePayInfo.setCharName(getUserInfo().get("charname"));
		}

		if(TextUtils.isEmpty(payInfo.getGameId())){
			mInstancePayInfo.setGameId(getUserInfo().get("game_id"));
		}
		if(TextUtils.isEmpty(payInfo.getOpenid())){
			mInstancePayInfo.setOpenid(getUserInfo().get("accid"));
		}
		// With an empty account, the value depends on `lastlogintype`: "network" takes
		// `networkaccount`, and anything else takes `account` only when that stored value is
		// non-empty.
		if(TextUtils.isEmpty(payInfo.getAccount())){
			//图标登录 账号登录状态
			String lastlogintype = ZTSharedPrefs.getString(mActivity, "lastlogintype");
			if(lastlogintype.equals("network")){
				mInstancePayInfo.setAccount(ZTSharedPrefs.getString(mActivity, "networkaccount"));
			}else{
				String account = ZTSharedPrefs.getString(mActivity, "account");
				if(!TextUtils.isEmpty(account)) {
					mInstancePayInfo.setAccount(ZTSharedPrefs.getString(mActivity, "account"));
				}
			}
		}
		ZTGiantCommonUtils.ZTLog.out("covertPayParams", "covertPayParams...     end");
	}



    public void offlineLogin() {
        ZTGiantCommonUtils.ZTLog.out("offlineLogin", "断线重连操作");
    }

    public boolean isHasOfflineLogin() {
        return false;
    }


    public void realNameAuth() {
        ZTGiantCommonUtils.ZTLog.out("realNameAuth", "实名认证操作");
    }

    public boolean isHasRealNameAuth() {
        return false;
    }


    public void onGAEvent(String gameId, String eventType, String eventdata, int policyType , boolean isCollectBasedata){
        try {
            // `appId` is set on the shared data-SDK instance before the event is sent by
            // reflection. Any failure is swallowed.
            GADCSDKApi.instance(mActivity).appId = gameId;
            ReflectUtils.reflect("com.quadania.mobileappsdk.datasdk.api.GADCSDKApi").method("instance", mActivity).method("event", eventType, eventdata, policyType, isCollectBasedata);
            Log.i("onGAEvent_new", "eventType = " + eventType + ",policyType=" + policyType);
        } catch (Exception e){

		}
    }


	/**
	 * No-op default for subclasses that support typed login.
	 */
	public void login(int type, final Map<String, String> ext){}


	//激活查询
	public void checkActived(String userId, String channelId, String account){
		// Calls the activation plugin by reflection. When the plugin class cannot be reached, the
		// exception is swallowed and nothing happens.
		try {
			ReflectUtils.reflect("com.quadania.mobileappsdk.activeplugin.ZTActive").method("getInstance").method("checkActived", userId, channelId, account);
		} catch (Exception er) {

		}
	}


	//显示激活界面
	public void showActiveView(){
		try {
			ReflectUtils.reflect("com.quadania.mobileappsdk.activeplugin.ZTActive").method("getInstance").method("showActiveView");
		} catch (Exception er) {

		}
	}

	//关闭激活界面
	public void closeActiveView(){
		try {
			ReflectUtils.reflect("com.quadania.mobileappsdk.activeplugin.ZTActive").method("getInstance").method("closeActiveView");
		} catch (Exception er) {

		}
	}


	/**
	* 获取当前登录时游戏列表
	 * */
	public String getGaAccountList(){
		// Default is an empty list string.
		return "";
	}

	public void sendMobileCode(String mobile,Map<String, String> ext){}

    /**
     * 根据方法名以及参数调用平台对应的方法
     * @param functionName
     * @param param
     */
    public boolean callFunction(String functionName,Map<String, String> param) {
        // Returns false when the reflective call on the subclass throws, for example when no
        // public method `functionName` takes a Map. Otherwise it returns true.
        boolean flag = true;
        try {
            ReflectUtils.reflect(getInstance().getClass()).method(functionName, param);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }



	/**
	 * 渠道定义
	 * @return 本渠道唯一标识
	 */
	public abstract int getPlatform();

	/**********************************************以下方法为   内部调用方法************************************************************/


	/**
	 * 下单成功后由子类处理后续支付流程
 	 */
	protected abstract void postPayQuadaNia();


	/**
	 * 将消息投递到主线程,由libBaseHandler回调给接入方
     */
	public final void sendMessage(int what, ZTMessage data) {
		// Takes a pooled message and queues it on the main looper. It returns at once from any
		// thread, and delivery happens later in `dispatchMessage`.
		Message msg = libBaseHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		libBaseHandler.sendMessage(msg);
	}




	/**
	 * Every callback to the game goes through this handler on the main looper, so `onFinished`
	 * always runs on the UI thread, whichever thread called `sendMessage`. Messages that arrive
	 * before `initQuadaNia` sets `mListener`, or whose `obj` is not a `ZTMessage`, are dropped
	 * without notice.
	 */
	private Handler libBaseHandler = new Handler(Looper.getMainLooper())
	{

		/**
		 * Handle system messages here.
		 */
		@Override
		public void dispatchMessage(Message msg) {

			// The superclass call runs posted runnables, such as the one in `payQuadaNia`. Those
			// messages carry no `ZTMessage`, so the listener step below skips them.
			super.dispatchMessage(msg);
			if (mListener != null && (msg.obj instanceof ZTMessage)) {
                ZTMessage tmp = (ZTMessage) msg.obj;
                // Successful login messages gain the device model, id, IP and MAC. A failure here
                // is printed and the message is still delivered.
                if(tmp.errcode == 0 && ZTConsts.QUADANIA_LOGIN == msg.what) {
                    try {
                        tmp.put("mobile_type", ZTDeviceInfo.getInstance().getDeviceModel());
                        tmp.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
                        tmp.put("ip", ZTDeviceInfo.getInstance().getAppIp());
                        tmp.put("mac", ZTDeviceInfo.getInstance().getAppMac());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(tmp.errcode == 0 && ZTConsts.QUADANIA_PAY == msg.what){
					try {
						tmp.put("order_id", getPayInfo().getOrderId());
					} catch (Exception e){
						e.printStackTrace();
					}
				}

					ZTGiantCommonUtils.ZTLog.out("libBaseHandler", "dispatchMessage, what:" + msg.what +", errcode: " + tmp.errcode);
					if(tmp.getJson_obj() != null){
					ZTGiantCommonUtils.ZTLog.out("libBaseHandler", "message: " + tmp.getJson_obj().toString());
				}
				// Passes the message code, the errcode and the JSON payload of the `ZTMessage`.
				mListener.onFinished(msg.what, tmp.errcode, tmp.getJson_obj());
			}
		}
	};

	/**
	 * Lets subclasses post their own work or messages on the same main-looper handler.
	 */
	public Handler getBaseHandler(){
		return libBaseHandler;
	}

    /**
     * 判断是否正在支付，未在支付时标记为支付中
     * @return 调用前是否已在支付中
     */
	private synchronized boolean isPaying() {
		// Test-and-set under the instance lock, so two racing callers cannot both see false.
		boolean wasPaying = payIng;
		if(!payIng){
			payIng = true;
		}
		return wasPaying;
	}
	
	
	/**
	 * The only reset of the paying flag; until it is called, every SDK-ordered payment is refused.
	 */
	public synchronized void clearPaying(){
		payIng = false;
	}

}
