/*
 * Base class for each third-party platform. Subclasses carry out login and share and report the
 * outcome through sendSuccessMsg, sendErrorMsg or sendCancelMsg, which post a message tagged with
 * actionType to a shared handler. The handler finishes the delegate activity if it is in the
 * stack, then takes the callback of the platform MShareSDK currently holds and maps the result
 * code to onSuccess, onCancel or onError. Config values such as id and sort order live in
 * MPlatformValue, which configPlatformValue fills from the XML config.
 */
package com.evvenia.gup.sharesdk.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvenia.gup.sharesdk.MShareParams;
import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.ui.MShareDelegateActivity;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ActivityUtils;

/**
 * 平台副对象
 * 负责处理callback事件
 */

public abstract class MPlatform {
    protected static final String MARS_ID = "MId";
    protected static final String MARS_SORTID = "MSortId";
    protected static final String MARS_APPID = "MAppID";
    protected static final String MARS_APPSECRET = "MAppSecret";

    public static final int SHARE_CALLBACK = 0;
    public static final int LOGIN_CALLBACK = 1;
    public static final int USERINFO_CALLBACK = 2;
    public static final int FAVORITE_CALLBACK = 3;
    //当前操作类型,0表示分享 1表示登录
    public int mCallbackType;

    protected static String TAG = MPlatform.class.getSimpleName();
    //记录操作执行类型
    protected int actionType = -1;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the platform, and messages are handled on that thread.
     */
    private MHandler mHandler = new MHandler();

    public void setMarsCallback(MShareSDKCallback callback) {
        mShareSDKCallback = callback;
    }

    public MShareSDKCallback getMarsCallback() {
        return mShareSDKCallback;
    }

    MShareSDKCallback mShareSDKCallback;

    /**
     * The handler holds no platform reference and finds its callback through MShareSDK. A result
     * therefore goes to the callback of the platform last chosen there, which need not be the
     * platform that sent it.
     */
    public static class MHandler extends Handler {
        private MHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // The delegate activity is finished first, whether or not a callback is found.
            if (ActivityUtils.isActivityExistsInStack(MShareDelegateActivity.class)) {
                ActivityUtils.finishActivity(MShareDelegateActivity.class);
            }
            int type = msg.what;
            int code = msg.arg1;
            String data = (String) msg.obj;
            GiantSDKLog.getInstance().d("handler消息获取 ：" + msg.toString());
            MShareSDKCallback mShareSDKCallback = null;
            try {
                // Any exception here, such as when no platform has been chosen yet, leaves the
                // callback null, and the message is dropped after logging.
                mShareSDKCallback = MShareSDK.getInstance().getmPlatform().getMarsCallback();
            } catch (Exception e) {
                Log.e("giant", "msharesdkcall为null");
            }
            if (mShareSDKCallback != null) {
                // code: -1 取消，0 成功，其余为错误
                switch (code) {
                    case -1:
                        mShareSDKCallback.onCancel(type
                                , "授权取消");
                        break;
                    case 0:
                        mShareSDKCallback.onSuccess(type
                                , data);
                        break;
                    // Every code other than -1 or 0 gets the same fixed message, and the code
                    // itself is not passed on. For example, sendErrorMsg(2) reaches onError with
                    // only the type and that text.
                    default:
                        mShareSDKCallback.onError(type
                                , "登录过期，请重新登录");
                        break;
                }
            }
        }
    }

    /**
     * 平台的数据类
     */
    private MPlatformValue mPlatformValue;

    /**
     * 只读数据类赋值
     */
    public void configPlatformValue() {
        // Relies on the constructor having created mPlatformValue. getMPlatformArray calls this
        // before each read of getmId, so values are refreshed on every lookup.
        mPlatformValue.parseValue(getPlatformName());
        GiantSDKLog.getInstance().i("configPlatformValue:" + getPlatformName());
    }

    public MPlatform() {
        mPlatformValue = new MPlatformValue();
        GiantSDKLog.getInstance().d("mPlatformValue  创建");
    }

    /**
     * 监听返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void
    handleResult(int requestCode, int resultCode, Intent data);

    //获取平台类型
    public abstract MPlatform getPlatformType();

    /**
     * 发起行为，第三方sdk的授权
     *
     * @param act
     * @param shareParams
     * @param actionType
     */
    abstract public void shareInner(Activity act, MShareParams shareParams, int actionType);

    public String getMarsPlatform(String field) {
        return getMarsPlatform(getPlatformName(), field);
    }

    public String getMarsPlatform(String name, String field) {
        return MPlatformReflect.getPlatformData(name, field);
    }

    abstract public void loginInner(Activity act);

    abstract public String getVersion();

    abstract public void logout();

    abstract public void doShare(Activity act,
                                 MShareParams shareParam,
                                 int actionType,
                                 MShareSDKCallback callback
    );

    abstract public void doLogin(Activity act,
                                 MShareSDKCallback callback
    );

    /**
     * 返回当前分享sdk的ID
     * 平台自定义的id
     *
     * @return
     */
    abstract public int getPlatformId();

    abstract public String getPlatformName();

    abstract public void userInner(Object object);

    public int getSortId() {
        return mPlatformValue.getmSortId();
    }

    //每个平台独有参数校验
    public boolean checkArgs(MShareParams shareParams) {
        // The default accepts any params, null included; subclasses override it to reject params
        // before doShare runs.
        return true;
    }

    public MPlatformValue getmPlatformValue() {
        return mPlatformValue;
    }

    //取消授权或者发生错误抛出通知
    public void sendCancelMsg() {
        Message msg = new Message();
        // msg.what carries actionType, which stays -1 unless a subclass sets it, and it reaches
        // the callback as the type argument.
        msg.what = actionType;
        msg.arg1 = -1;
        mHandler.sendMessage(msg);
    }

    /**
     * The code travels in arg1, so a code of 0 or -1 passed here would be reported by the handler
     * as success or cancel.
     */
    public void sendErrorMsg(int code) {
        Message msg = new Message();
        msg.what = actionType;
        msg.arg1 = code;
        mHandler.sendMessage(msg);
    }

    public void sendSuccessMsg(String data) {
        Message msg = new Message();
        msg.what = actionType;
        msg.arg1 = 0;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    public void onDestroy() {
        // When this is the platform MShareSDK holds, any results that arrive later find no
        // callback and are dropped.
        setMarsCallback(null);
    }

}
