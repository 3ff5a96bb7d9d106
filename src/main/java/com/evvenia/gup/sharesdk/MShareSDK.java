/*
 * Acts as the process-wide entry point for login and sharing. initSdk must run first: it stores
 * the Context that the platform registry later uses to read its XML config, initialises SPUtil and
 * starts the platform thread. doLogin and doShare look up a platform by name through
 * MPlatformReflect and keep it in mPlatform. getPlatformId, getVersion and logout act on whichever
 * platform was looked up last, and the platform's result handler also reads that field to find the
 * callback to fire.
 */
package com.evvenia.gup.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.tools.utils.SPUtil;
import com.quadania.mobileappsdk.log.GiantSDKLog;

public class MShareSDK {
    //平台副对象
    private MPlatform mPlatform;

    private Context mContext;

    public static MShareSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static MShareSDK INSTANCE = new MShareSDK();
    }

    /**
     * 初始化mars share sdk，放到application的onCreate里去。
     * 不对context进行校验。
     *
     * @param context
     */
    public static void initSdk(Context context) {
        // Stored before the thread starts, because the thread's XML load reads this context and
        // gives up when it is null.
        getInstance().mContext = context;
        SPUtil.init(context);//初始化SPUtil
        MPlatformReflect.startPlatformHandlThread();
    }

    /**
     * 登录操作
     *
     * @param act
     * @param platName
     * @param callback
     */
    public void doLogin(Activity act, @NonNull String platName
            , MShareSDKCallback callback) {

        // Overwritten even when the lookup fails, so a bad name leaves mPlatform null and a later
        // getPlatformId returns 0.
        mPlatform = MPlatformReflect.getMPlatform(platName);
        if (mPlatform == null) {
            GiantSDKLog.getInstance().w("Please configure the platform");
        } else {
            mPlatform.doLogin(act, callback);
        }
    }


    /**
     * 分享
     *
     * @param act        Activity
     * @param platName   平台名，QQ,WX等等。
     * @param shareParam #ShareParams
     * @param actionType #MPlatform
     * @param callback
     */
    public void doShare(Activity act, @NonNull String platName
            , MShareParams shareParam, int actionType, MShareSDKCallback callback) {
        mPlatform = MPlatformReflect.getMPlatform(platName);
        if (mPlatform == null) {
            GiantSDKLog.getInstance().e("Please configure the platform");
        } else {
            // A callback left from an earlier action is dropped first. The new one is passed only
            // to the platform's doShare, so when checkArgs fails no callback is registered and the
            // caller gets no reply.
            if (mPlatform.getMarsCallback() != null) {
                mPlatform.setMarsCallback(null);
            }

            if (mPlatform.checkArgs(shareParam)) {
                mPlatform.doShare(
                        act
                        , shareParam
                        , actionType
                        , callback);
            } else {
                GiantSDKLog.getInstance().e("checkArgs fail, Please checkArgs");
            }
        }
    }

    /**
     * 返回当前分享sdk的ID
     * 平台自定义的id
     *
     * @return
     */
    public int getPlatformId() {
        int platformId = 0;
        if (mPlatform != null) {
            platformId = mPlatform.getPlatformId();
        } else {
            GiantSDKLog.getInstance().d("Please specify the platform");
        }
        return platformId;
    }

    public String getVersion() {
        String version = "";
        if (mPlatform != null) {
            version = mPlatform.getVersion();
        } else {
            GiantSDKLog.getInstance().d("Please specify the platform");
        }
        return version;
    }

    public Context getContext() {
        return mContext;
    }

    public void setMarsDebug() {
        GiantSDKLog.getInstance().setDebug(true);
    }

    public void logout() {
        if (mPlatform != null) {
            mPlatform.logout();
        } else {
            GiantSDKLog.getInstance().d("Please specify the platform");
        }
    }

    public MPlatform getmPlatform() {
        return mPlatform;
    }
}
