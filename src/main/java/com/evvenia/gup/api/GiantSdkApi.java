/*
 * A process-wide singleton that gives a host game its account, login and payment calls, and turns
 * their results into messages for the base library. `onCreate` must run first: it stores the
 * Activity that almost every later method uses and starts the payment SDK. `onDestroy` clears that
 * Activity. Login entry points either open SDK screens by class name or call presenters and share
 * platforms. `onLoginComplete`, `onSwitchComplete` and `onPayComplete` map status codes to
 * messages sent through `ZTLibGiant`. `mInvocation` records whether the latest call came from the
 * UI (`doLogin`, `doSwitch`) or the programmatic interface (`login`, `getGaAccountList`,
 * `sendMobileCode`), and it is passed on when web views open.
 */
package com.evvenia.gup.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.baseAc.GiantRemoteService;
import com.evvenia.gup.common.GiantAccountUtil;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.payment.api.IPayCallback;
import com.evvenia.gup.payment.api.PayPlatformSdk;
import com.evvenia.gup.payment.base.BasePayResq;
import com.evvenia.gup.payment.bean.GiantPayReq;
import com.evvenia.gup.presenter.AccountSwitchPresenter;
import com.evvenia.gup.presenter.LoginGuestPresenter;
import com.evvenia.gup.presenter.LoginRegisterPresenter;
import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.qq.MPlatformQQ;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.utils.GLog;
import com.evvenia.gup.view.ZTGiantFab;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiantSdkApi {
    private static final String TAG = GiantSdkApi.class.getSimpleName();
    /**
     * Set by `onCreate` and cleared by `onDestroy`; most methods dereference it without a null
     * check, so calls outside that window can throw.
     */
    private Activity mActivity;
    /**
     * 单例静态内部类
     */
    private static class SingletonHolder {
        /**
         * The JVM creates the instance when the holder class is first loaded, on the first
         * `getInstance` call, and class initialization makes that happen only once even across
         * threads.
         */
        private static GiantSdkApi INSTANCE = new GiantSdkApi();
    }

    private GiantSdkApi(){
    }

    public static GiantSdkApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //调用方式对应的监听
    private GiantInvocation mInvocation = GiantInvocation.UI;

    /**
     * Holds UI after `doLogin` or `doSwitch`, and INTERFACE after `login`, `getGaAccountList` or
     * `sendMobileCode`.
     */
    public GiantInvocation getmInvocation() {
        return mInvocation;
    }

    /**
     * Static flag that decides whether the lifecycle calls below forward to the floating button.
     */
    private static boolean isShowFloating = false;

    /**
     * 地接口返回值定义
     */
    public static class GiantApiStatus {
        /**
         * 第一渠道 登陆相关返回值定义
         */
        public static final int LOGIN_SUCCESS = 0; //成功
        public static final int LOGIN_FAILE = 1;   //失败
        public static final int LOGIN_CANCLE = 2; //取消

        public static final int LOGOUT_SUCCESS = 3;//注销成功
        public static final int LOGOUT_FAILE = 4;//注销失败
        public static final int LOGOUT_CANCLE=5;//注销取消
        //支付相关返回值定义
        public static final int PAY_SUCCESS = 6;  //成功
        public static final int PAY_FAILE = 7;    //失败
        public static final int PAY_CANCLE = 8;   //取消

        public static final int SWITCH_LOGIN_SUCCESS = 9;  //成功
        public static final int SWITCH_LOGIN_FAILE = 10;    //失败
        public static final int SWITCH_LOGIN_CANCLE = 11;
        /**
         * Both `onLoginComplete` and `onSwitchComplete` handle this code by converting the account
         * with its channel info.
         */
        public static final int LOGIN_SWITCH_CHANNEL_INFO = 12;//客户端回调信息
    }

    /**
     * 自动登录回调
     */
    public void onLoginComplete(final GiantInvocation giantInvocation, final Activity activity, int code, final AccountBean accountBean) {
        // Success verifies the account through `doConvertAccount` and then closes every SDK
        // screen. Failure sends -1 with no message. Any other code, such as `LOGIN_CANCLE`, is
        // only logged. The success and channel-info branches need a non-null `accountBean`.
        if (GiantApiStatus.LOGIN_SUCCESS == code) {
            GiantSdkApi.getInstance().doConvertAccount(activity, accountBean);
            if (ZTBaseApplication.getInstance() != null) {
                ZTBaseApplication.getInstance().clearActivity();//所有界面关闭
            }
        } else if (GiantApiStatus.LOGIN_FAILE == code) {
            ZTLibGiant.sendGiantMessage(-1, null);
        } else if (GiantApiStatus.LOGIN_SWITCH_CHANNEL_INFO == code) {
            // Passes the caller's invocation through, whereas the switch path always uses UI.
            GiantConvert.convertSuccess(giantInvocation, activity, accountBean.getChannel_info(), accountBean);
        }
        GiantSDKLog.getInstance().d(" onAutoLoginSuccess  7 ");
    }

    /**
     * 切换登录回调
     */
    public void onSwitchComplete(final Activity activity, final int code, final AccountBean accountBean) {
        // Mirrors `onLoginComplete` for switch codes 9, 10 and 12; `SWITCH_LOGIN_CANCLE` falls
        // through with no action.
        if (GiantApiStatus.SWITCH_LOGIN_SUCCESS == code) {
            GiantSdkApi.getInstance().doConvertAccount(activity, accountBean);
            if (ZTBaseApplication.getInstance() != null) {
                ZTBaseApplication.getInstance().clearActivity();//所有界面关闭
            }
        } else if (GiantApiStatus.SWITCH_LOGIN_FAILE == code) {
            ZTLibGiant.sendGiantMessage(-1, null);
        } else if (GiantApiStatus.LOGIN_SWITCH_CHANNEL_INFO == code) {
            GiantConvert.convertSuccess(GiantInvocation.UI, activity, accountBean.getChannel_info(), accountBean);
        }
    }

    /**
     * 账号转换完成回调
     */
    public void onLoginConvertComplete(final Activity activity, int code, ConvertAccountBean convertAccountBean) {
        // Ignores `code` and the bean and only closes the SDK screens.
        if (ZTBaseApplication.getInstance() != null) {
            ZTBaseApplication.getInstance().clearActivity();//所有界面关闭
        }
    }


    /**
     * 支付回调
     */
    public void onPayComplete(int code, UserPayRet userPayRet) {
        GLog.w("onPayFinish", "支付相关结果code : " + code + " 内容: " + userPayRet);
        // Maps payment SDK codes to the `errcode` of the `QUADANIA_PAY` message: 10 gives 0, 60
        // gives 1, 80 gives 3, and any other value gives -1. For example, a cancelled payment
        // reporting 60 reaches the game as `errcode` 1.
        if (10 == code) {//成功
            ZTMessage msg = new ZTMessage();
            msg.errcode = 0;
            ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_PAY, msg);
        } else if (60 == code) {//取消支付
            ZTMessage msg = new ZTMessage();
            msg.errcode = 1;
            ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_PAY, msg);
        } else if (80 == code) {//处理中
            ZTMessage msg = new ZTMessage();
            msg.errcode = 3;
            ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_PAY, msg);
        } else {//失败
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_PAY, msg);
        }
    }

    /**
     * 初始化
     */
    public void onCreate(Activity activity) {
        GLog.w("onCreate", "初始化操作");
        // `errcode` is set to 0 right after `initSDK` returns. An exception there, or in the file
        // import or service start that follow, overwrites it with -1, and the `INIT` message is
        // sent in both cases.
        ZTMessage msg = new ZTMessage();
        try {
            GiantSdkApi.getInstance();
            // Stored before anything that can throw, so later calls still have an Activity even
            // when initialization fails.
            mActivity = activity;
            PayPlatformSdk.getInstance().initSDK(mActivity);
            msg.errcode = 0;
            //文件中的数据存到数据库
            GiantAccountUtil.readFileDataToDB(mActivity);
            activity.startService(new Intent(activity, GiantRemoteService.class));
        } catch (Exception e) {
            e.printStackTrace();
            msg.errcode = -1;
        }
        ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_INIT, msg);
    }

    /**
     * 登录入口
     * autoLogin true:自动登录 false:手动登录
     */
    public void doLogin(boolean autoLogin) {
        mInvocation = GiantInvocation.UI;
        GLog.w("doLogin", "登录操作  ");
        try {
            //判断是否是第一次登录,获取数据库中的账号是否为空,是否有缓存数据
            int size = DBManager.getInstance(mActivity).queryAll().size();
            if (size <= 0) {
                Intent intent = new Intent();
                intent.setClassName(mActivity.getPackageName(), "com.evvenia.gup.ui.MainGiantActivity");
                mActivity.startActivity(intent);
            } else {
                String uid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
                List<AccountBean> beanList = DBManager.getInstance(mActivity).queryAll();
                // If no current uid is saved, the most recently stored account becomes current.
                // For example, with three accounts it saves index 2.
                if (TextUtils.isEmpty(uid) && beanList.size() > 0) {
                    AccountBean accountBean = beanList.get(beanList.size() - 1);
                    GiantUtil.saveAccountIntoSP(mActivity,accountBean);
                }
                // Auto-login happens only with exactly one stored account: that account is saved
                // as current and handed to `ProgressActivity` under the extra "AccountBean". With
                // two or more accounts, or when `autoLogin` is false, the account list opens
                // instead.
                if (autoLogin && null != beanList && beanList.size() == 1) {
                    final AccountBean bean = beanList.get(0);
                    GiantUtil.saveAccountIntoSP(mActivity,bean);
                    Intent intent = new Intent();
                    intent.setClassName(mActivity.getPackageName(), "com.evvenia.gup.ui.ProgressActivity");
                    intent.putExtra("AccountBean", bean);
                    mActivity.startActivity(intent);
                } else {//有账号信息,开启账号列表界面
                    Intent intent = new Intent();
                    intent.setClassName(mActivity.getPackageName(), "com.evvenia.gup.ui.AccountSwitchActivity");
                    mActivity.startActivity(intent);
                }
            }
        }catch (Exception ex){
            // Failures are only printed, so the game receives no login message in this case.
            ex.printStackTrace();
        }

    }

    /**
     * SDK注销 切换帐号
     */
    public void doSwitch() {
        GLog.w("doSwitch", "切换账号操作");
        mInvocation = GiantInvocation.UI;
        // This flag makes `doUserCenter` refuse to open until it is reset elsewhere.
        ZTSharedPrefs.putPair(mActivity, "giant_user_is_logout", true);
        // The account id is cleared and a successful `LOGOUT` is reported before the account list
        // opens, so the game treats the user as logged out while choosing.
        IZTLibBase.getUserInfo().set("accid", null);
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
        Intent intent = new Intent();
        intent.setClassName(mActivity.getPackageName(), "com.evvenia.gup.ui.AccountSwitchActivity");
        mActivity.startActivity(intent);
    }

    /**
     * 账号验证,使用AccountBean对象,调用账号验证接口
     *
     */
    public void doConvertAccount(Activity activity, final AccountBean bean) {
        GLog.w("doConvertAccount", "账号验证操作");
        // The server verification call receives the account's uid as "openid" along with its
        // token.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("openid", bean.getUid());
        extra.put("token", bean.getToken());
        GiantConvert.convertAccountLogin(activity, bean, extra);
    }

    /**
     * 支付
     */
    public void doPay(final GiantPayReq payReq) {
        GLog.w("doPay", "支付操作");
        // The payment SDK is driven on `mActivity`'s UI thread. Its callback wraps the exception
        // message and third-party order number into a `UserPayRet` for `onPayComplete`; `backInfo`
        // must be non-null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayPlatformSdk.getInstance().setLog();
                PayPlatformSdk.getInstance().pay(payReq, new IPayCallback() {
                    @Override
                    public void onPayResp(int code, BasePayResq backInfo) {
                        onPayComplete(code, new UserPayRet(backInfo.getExceptionMsg(), backInfo.getOrder3rd()));
                    }
                });
            }
        });
    }

    /**
     * 退出游戏
     */
    public void doQuit() {
        GLog.w("doQuit", "退出操作");
    }

    /**
     * 注销
     */
    public void doLogout() {
        GLog.w("doLogout", "注销操作");
        // Unlike `doSwitch`, this only sets the logout flag and sends no message to the game.
        ZTSharedPrefs.putPair(mActivity, "giant_user_is_logout", true);
    }

    /**
     * 是否显示悬浮窗
     */
    public void showOrHideFloating(boolean isShow) {
        // Showing triggers creation through `ZTGiantFab.getInstance()`. Hiding only clears the
        // flag, which stops `onResume`, `onPause` and `onDestroy` from reaching the button.
        if (isShow) {
            isShowFloating = true;
            ZTGiantFab.getInstance();
        } else {
            isShowFloating = false;
        }
    }

    /**
     * 用户中心
     */
    public void doUserCenter() {
        GLog.w("doUserCenter", "用户中心操作  ");
        // Stays empty if the uid or auth code lookup throws. The web page (type 0) then opens only
        // when the base library reports a login and the logout flag is not set.
        String authCode = "";
        try {
            String uid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
            authCode = DBManager.getInstance(mActivity).queryAuthCode(uid);
        } catch (Exception exception) {
            exception.printStackTrace();
            GLog.e("giant", "doUserCenter异常 : " + exception.toString());
        }
        if (IZTLibBase.getInstance().isLogined() && !ZTSharedPrefs.getBoolean(mActivity, "giant_user_is_logout")) {
            GiantUtil.gotoWebviewAc(mActivity, "", 0, authCode, mInvocation);
        }
    }

    /**
     * 离线登录,使用缓存的authCode重新验证
     */
    public void offlineLogin(Activity activity) {
        try {
            String uid = ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_UID);
            // Reads the uid from the given activity's preferences and the auth code through the DB
            // manager bound to `mActivity`, then requests login with that code. Any exception is
            // only logged.
            String authCode = DBManager.getInstance(mActivity).queryAuthCode(uid);
            GiantRequestApi mGiantRequestApi = new GiantRequestApi(activity);
            mGiantRequestApi.authLogin(authCode);
        } catch (Exception exception) {
            exception.printStackTrace();
            GLog.e("giant", "offlineLogin异常 : " + exception.toString());
        }
    }

    /**
     * 查找密码(暂时无此功能)
     */
    public void forgotPassword() {

    }

    public String provisionAndPolicy(){
        return GiantConsts.WebViewUrl.URL_LICENSE;
    }

    /**
     * onResume
     */
    public void onResume() {
        if (isShowFloating) {
            ZTGiantFab.getInstance().onResume();
        }
    }

    /**
     * onPause
     */
    public void onPause() {
        if (isShowFloating) {
            ZTGiantFab.getInstance().onPause();
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        // The Activity reference is dropped last, after the floating button has been told to
        // release itself.
        if (isShowFloating) {
            ZTGiantFab.getInstance().onDestory();
        }
        mActivity = null;
    }

    /**
     * Shared by the WeChat and QQ logins. Each outcome first destroys the current share platform.
     * Success sends the platform's login data to `thirdLogin`, while error and cancel report -1
     * with the platform's code.
     */
    MShareSDKCallback mMShareSDKCallback = new MShareSDKCallback() {
        @Override
        public void onSuccess(int actionId, String login_data) {
            MShareSDK.getInstance().getmPlatform().onDestroy();
            GiantSdkApi.getInstance().thirdLogin(actionId, login_data);
        }

        @Override
        public void onError(int actionId, String code) {
            MShareSDK.getInstance().getmPlatform().onDestroy();
            ZTLibGiant.sendGiantMessage(-1, code);
        }

        @Override
        public void onCancel(int actionId, String code) {
            MShareSDK.getInstance().getmPlatform().onDestroy();
            ZTLibGiant.sendGiantMessage(-1, code);
        }
    };

    /**
     * Posts the platform login data through `ThirdLoginApi`. A non-empty JSON result is handed to
     * the common login handler as an INTERFACE call, using the base library's context cast to
     * Activity, so that context must be an Activity. Both failure callbacks report -1 with the
     * server message.
     */
    public void thirdLogin(int actionId, String login_data) {
        ThirdLoginApi.thirdLogin(actionId, login_data, new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject object, String msg) {
                if (!TextUtils.isEmpty(object.toString())) {
                    GiantUtil.loginAutoOrSwitchData(GiantInvocation.INTERFACE, (Activity)IZTLibBase.getInstance().getContext(), object, msg);
                }
            }

            @Override
            public void onFailure(int retcode, String msg, JSONObject object) {
                ZTLibGiant.sendGiantMessage(-1, msg);
            }

            @Override
            public void onFailure(int retcode, String msg) {
                ZTLibGiant.sendGiantMessage(-1, msg);
            }
        });
    }
    /**
     * 接口调用
     *
     * @param type 接口编号
     * @param map  参数
     */
    public void login(int type, Map<String, String> map) {
        android.util.Log.i(TAG, "type=" + type);
        // Set before the type is checked, so an unknown type still switches the invocation mode.
        mInvocation = GiantInvocation.INTERFACE;
        switch (type) {
            case 0:
                //游客登录
                String visitorLoginInfo = ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(), "giant_visitor_login_info");
                if (TextUtils.isEmpty(visitorLoginInfo))
                    visitorLoginInfo = GiantAccountUtil.getVisitorFromFile(IZTLibBase.getInstance().getContext());
                new LoginGuestPresenter().guestLogin(GiantInvocation.INTERFACE, IZTLibBase.getInstance().getContext(), visitorLoginInfo, null,null);
                break;
            // Type 1 falls through into type 2 so both share the same map reading and empty check.
            // `map` must be non-null for types 1, 2 and 5.
            case 1:
                //账号密码登录
            case 2:
                //手机验证码登录
                String account = map.get("account");
                String password = map.get("password");
                if (StringUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    if (type == 1)
                        ZTLibGiant.sendGiantMessage(-1, "账号密码不能为空");
                    else
                        ZTLibGiant.sendGiantMessage(-1, "手机号验证码不能为空");
                    return;
                }
                // Type 1 logs in with account and password; type 2 calls `mobileRegister`, passing
                // the "password" entry as the second value.
                if (type == 1) {
                    new LoginRegisterPresenter().passportLogin(GiantInvocation.INTERFACE, account, password, null, null, null,null);
                } else {
                    Log.i("GiantSdkApi", "2");
                    new LoginRegisterPresenter().mobileRegister(GiantInvocation.INTERFACE, account, password, null, null);
                }
                break;
            case 3:
                //wechat
                MShareSDK.getInstance().doLogin(mActivity,"MPlatformWX", mMShareSDKCallback);
                break;
            case 4:
                //qq
                MShareSDK.getInstance().doLogin(mActivity,MPlatformQQ.NAME,mMShareSDKCallback);
                break;
            case 5:
                //fast
                String uid = map.get("uid");
                if (TextUtils.isEmpty(uid)) {
                    android.util.Log.e(TAG,"uid is null ");
                    ZTLibGiant.sendGiantMessage(-1,"uid不能为空");
                    return;
                }
                String authCode = DBManager.getInstance(mActivity).queryAuthCode(uid);
                GiantSDKLog.getInstance().d("uid = " + uid);
                if (TextUtils.isEmpty(authCode)) {
                    android.util.Log.e(TAG,"帐号不存在 ");
                    ZTLibGiant.sendGiantMessage(-1,"帐号不存在");
                    return;
                }
                new AccountSwitchPresenter().autoLoginAuth(GiantInvocation.INTERFACE, authCode, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * 账号列表
     */
    public String getGaAccountList(){
        // Returns the stored accounts as a JSON array, or an empty string when there are none.
        mInvocation = GiantInvocation.INTERFACE;
        List<AccountBean> beanList =  DBManager.getInstance(mActivity).queryAll(GiantInvocation.INTERFACE);
        if (null != beanList && beanList.size() > 0) {
            Gson gson = new Gson();
            return gson.toJson(beanList);
        }
       return "";
    }

    /**
     * 删除指定uid的账号
     */
    public void deleteAccountByUid(String uid) {
        try {
            // An empty uid or an empty account list reports -1. Otherwise the account is deleted,
            // the current-account preferences are cleared if it was the current one, and the file
            // copy is rewritten from the database so the next `onCreate` import matches.
            // Exceptions are only logged.
            if (TextUtils.isEmpty(uid)) {
                ZTLibGiant.sendGiantMessage(-1,"uid不能为空");
                return;
            }
            List<AccountBean> arr = DBManager.getInstance(mActivity).queryAll();
            if (arr != null && arr.size() > 0) {
                GiantSDKLog.getInstance().d("uid= " + uid);
                DBManager.getInstance(mActivity).deleteByUID(uid);
                String currentUid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
                if (uid.equals(currentUid)) {
                    GiantUtil.saveAccountIntoSPNull(mActivity);
                }
                GiantAccountUtil.readDBDateToFile(mActivity);
            } else {
                ZTLibGiant.sendGiantMessage(-1,"帐号列表为空");
            }
        } catch (Exception e) {
            GiantSDKLog.getInstance().e("delete exception ");
        }
    }

    /**
     * 发送短信
     */
    public void sendMobileCode(String phone, Map<String, String> map) {
        mInvocation = GiantInvocation.INTERFACE;
        ZTGiantCommonUtils.ZTLog.d("mobile = " + phone);
        // Requests a registration-type SMS code for `phone` through the presenter as an INTERFACE
        // call.
        new LoginRegisterPresenter().getVerifierCode(GiantInvocation.INTERFACE,phone,GiantConsts.SmsType.GIANT_SMS_REGISTER);
    }
    /**
     * 实名认证
     */
    public void realNameAuth(Activity context) {
        // Uses the same auth code lookup as `doUserCenter`, but opens page type 3 with the saved
        // display name and does not check login state or the logout flag first.
        String authCode = "";
        try {
            String uid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
            authCode = DBManager.getInstance(mActivity).queryAuthCode(uid);
        } catch (Exception exception) {
            exception.printStackTrace();
            GLog.e("giant", "doUserCenter异常 : " + exception.toString());
        }
        String loginAccount = ZTSharedPrefs.getString(context, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME);
        GiantUtil.gotoWebviewAc(context, loginAccount, 3, authCode,mInvocation);
    }

    /**
     * 手机绑定
     */
    public void bindPhone() {
        // Opens page type 5 with an empty account name; if the lookup throws, the auth code stays
        // empty.
        String authCode = "";
        try {
            String uid = ZTSharedPrefs.getString(mActivity, GiantConsts.UserInfo.GIANT_USER_UID);
            authCode = DBManager.getInstance(mActivity).queryAuthCode(uid);
        } catch (Exception exception) {
            exception.printStackTrace();
            GLog.e("giant", "doUserCenter异常 : " + exception.toString());
        }
        GiantUtil.gotoWebviewAc(mActivity, "", 5, authCode,mInvocation);
    }
}
