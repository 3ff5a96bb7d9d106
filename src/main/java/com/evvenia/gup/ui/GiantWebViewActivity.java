/*
 * Shows a full-screen WebView that loads one account page, picked by an integer type from the
 * launching intent's extras, with a loading view on top and a retry panel that replaces the page
 * after a load error. onCreate builds the views, starts a background lookup of a remote AIDL
 * interface, then sets up the WebView, reads the extras, injects cookies and loads the URL. Page
 * script calls back through a bridge object registered as "forgetpwJsObject", which finishes the
 * activity, kills the process or forwards actions over AIDL. The client callbacks set isIndex and
 * pageStatus, which decide whether Back goes back inside the page and whether the retry panel
 * shows.
 */
package com.evvenia.gup.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenia.gup.IWebAidlCallback;
import com.evvenia.gup.IWebAidlInterface;
import com.evvenia.gup.aidl.RemoteWebBinderPool;
import com.evvenia.gup.aidl.interfaces.JsInterface;
import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantJsObject;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.net.GDomainSwitch;
import com.evvenia.gup.ui.client.AMWebViewClient;
import com.evvenia.gup.ui.client.WebViewRequestCallback;
import com.evvenia.gup.utils.UIUtils;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.sdk.view.ConfirmDialog;
import com.quadania.mobileappsdk.utils.Utils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class GiantWebViewActivity extends Activity implements WebViewRequestCallback, View.OnClickListener, Thread.UncaughtExceptionHandler {

	private static final String TAG = "GiantWebView";

	/**
	 * Every page URL except the type-2 one starts with this prefix; the %s slot in each template
	 * below takes the uid, the account or the phone number.
	 */
	private static final String BASE_HOST = "https://passport-api.sdk.accounts.example/v2/app/user-center/";

	private static String URL_USER_CENTER = BASE_HOST + "%s/";

	private static String URL_IDCADE_AUTHENTICATION = BASE_HOST
			+ "%s/idcard-auth";

	private static String URL_FORGET_PASSWORD = BASE_HOST
			+ "forget-password/?account=%s";

	private static String URL_MODIFY_PASSWORD = BASE_HOST
			+ "%s/password-changes";

	private static String URL_MOBILE_BINDINGS = BASE_HOST
			+ "%s/mobile-bindings";

	private static String URL_SMS_RECEIVE = BASE_HOST
			+ "sms-receive?mobile=%s";

	private WebView webView;

	/**
	 * Chooses the page in getLoadURL: 1 forgot password, 2 ID-card auth on the login domain, 3
	 * ID-card auth, 4 password change, 5 mobile binding, 6 SMS receive, and any other value the
	 * user center.
	 */
	private int webType = -1;

	private View loadingView;

	private LinearLayout retryLayout;

	private TextView evvenia_gup_webview_retry_tv;

	private ImageView evvenia_gup_webview_close_img;

	private View evvenia_gup_webview_title_lay;

	private View evvenia_gup_webview_close_view;

	/**
	 * Background for the retry panel's title bar; built at most once per instance in initView and
	 * recycled in onDestroy.
	 */
	private Bitmap webBitmap;

	private String webAccount;

	private String uid;

	private String gameId;

	private String authcode;

	private String clientInfo;

	private String web_login_type;

	private String phoneNum;

	/**
	 * Set only by syncCookie, so clearWebViewCookie does nothing until a cookie sync has run.
	 */
	private CookieManager cookieManager;

	/**
	 * Set to -1 when a load error hits the page's own host and scheme, and to 0 on retry;
	 * onPageFinishedCallBack reads it to choose the error or the normal view.
	 */
	private int pageStatus;

	/**
	 * True while the current URL ends in a slash (see validateURL); while it is true, Back leaves
	 * the activity instead of going back in the page history.
	 */
	private boolean isIndex;

	private GiantInvocation mInvocation;

	/**
	 * Assigned on the thread started by initWebAidlInterface, so it stays null until that lookup
	 * returns; handleWebAction wraps its use in a catch that logs any failure.
	 */
	protected IWebAidlInterface webAidlInterface;

	/**
	 * String fields used in URLs and cookie headers start empty; initLoad then overwrites them
	 * from the extras, and Bundle.getString yields null for any key that is absent.
	 */
	public GiantWebViewActivity() {
		clientInfo = "";
		gameId = "";
		web_login_type = "";
		pageStatus = 0;
		isIndex = true;
		phoneNum = "";
		webType = 0;
	}

	/**
	 * closePage hides the keyboard, clears cookies and finishes without animation before it kills
	 * the whole process, so nothing after that call runs; onClosePage only finishes. The other
	 * three forward a fixed action name over AIDL, and authCallback sends the authcode from the
	 * intent rather than data from the page.
	 */
	private GiantJsObject mGiantJsObject = new GiantJsObject(new JsInterface() {

		@Override
		public void closePage() {
			Log.i(TAG, "web closePage ");
			keyBoardCancle();
			clearWebViewCookie();
			finish();
			overridePendingTransition(0, 0);

			killProcessBypid();

		}

		@Override
		public void onClosePage() {
			finish();
		}

		@Override
		public void authCallback() {
			handleWebAction(1, "authCallback", authcode);
		}

		@Override
		public void switchAccount() {
			Log.e("giant", "switchAccount");
			handleWebAction(1, "switchAccount", null);

		}

		@Override
		public void changeInfo(String data) {
			handleWebAction(1, "changeInfo", data);
		}

	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Installed before any view is built, so an uncaught exception on any thread reaches
		// uncaughtException and ends the process.
		Thread.setDefaultUncaughtExceptionHandler(this);
		try {
			// If building the layout throws, the error dialog is shown and the AIDL lookup,
			// WebView setup and page load are all skipped.
			setContentView(initView());
		} catch (Exception e) {
            doWithException(e);
            return;
		}

		// The lookup runs on its own thread and nothing waits for it, so the page can start
		// loading before the AIDL proxy is ready.
		initWebAidlInterface();

		initLoad();

		Utils.init(getApplication());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		// An activity that the system recreates from saved state is closed at once instead of
		// being restored.
		finish();
	}

    /**
     * Reads only the game id from the extras and reports the exception message as an event with
     * code 0; a message of boom gives {"code":0,"msg":"boom"}, where JSONObject.quote escapes the
     * text. It then shows a dialog on a white background, and the dialog's button finishes the
     * activity.
     */
    private void doWithException(Exception e) {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	gameId = bundle
                    .getString(GiantConsts.WebViewUrl.WEB_GAMEID);

        }
        String localizedMessage = e.getLocalizedMessage();
		String datajson = "{\"code\":0" + ",\"msg\":" + JSONObject.quote(localizedMessage) + "}";
        Log.e("giant", 0 + "-----------" + localizedMessage);
        IZTLibBase.newInstance(this);
		IZTLibBase.getInstance().onGAEvent(gameId, "pt.1001", datajson, 0, true);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "好像哪里出了点问题，请尝试重新打开..");
		confirmDialog.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {

			@Override
			public void onClick(View v) {
                finish();
            }
        });
        confirmDialog.show();
    }

	private void initWebAidlInterface() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// queryBinder runs on this worker thread rather than the main thread; the stub's
				// asInterface turns the binder into the typed proxy.
				IBinder binder = RemoteWebBinderPool.getInstance(
						GiantWebViewActivity.this).queryBinder(RemoteWebBinderPool.BINDER_WEB_AIDL);
				webAidlInterface = IWebAidlInterface.Stub.asInterface(binder);

			}
		}).start();
	}

	private void initLoad() {
		// Steps run in order: client and settings first, then extras and orientation, then the JS
		// bridge, and the load last, so the bridge and the cookies set inside getLoadURL are in
		// place before the first request.
		if (Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(false);
		}
		webView.setWebViewClient(new AMWebViewClient(this, this, ""));

		initWebView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			webType = bundle.getInt(GiantConsts.WebViewUrl.WEB_TYPE);
			webAccount = bundle
					.getString(GiantConsts.WebViewUrl.WEB_ACCOUNT);
			authcode = bundle.getString(GiantConsts.WebViewUrl.WEB_AUTHCODE);
			gameId = bundle
					.getString(GiantConsts.WebViewUrl.WEB_GAMEID);
			phoneNum = bundle
					.getString(GiantConsts.WebViewUrl.WEB_PHONENUM);
			clientInfo = bundle
					.getString(GiantConsts.WebViewUrl.WEB_CLIENTINFO);
			web_login_type = bundle
					.getString(GiantConsts.WebViewUrl.WEB_LOGIN_TYPE);

			boolean islandscape = bundle.getBoolean(GiantConsts.WebViewUrl.WEB_ISLANDSCAPE);
			uid =bundle.getString(GiantConsts.WebViewUrl.WEB_UID);
			mInvocation = (GiantInvocation) bundle.get("giant_invocation_info");

			try {
				if (islandscape) {
					// The sensor-landscape constant exists only from API 9 on, so older versions
					// get fixed landscape.
					if (Build.VERSION.SDK_INT < 9) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		webView.addJavascriptInterface(mGiantJsObject, "forgetpwJsObject");
		webView.loadUrl(getLoadURL(webType));
	}

	private void handleWebAction(int level, String actionName, String data) {

		try {
			// Always sends level 1 over AIDL. The callback acts only on switchAccount: it opens
			// the account-switch screen when the invocation taken from the intent is UI, and
			// finishes the activity either way.
			webAidlInterface.handleWebAction(1, actionName, data,
					new IWebAidlCallback.Stub() {
						@Override
						public void onResult(int level, String actionName,
											 String data) throws RemoteException {
							if ("switchAccount".equals(actionName)) {


								Log.i("giant", "invocation= " + mInvocation);

								if (mInvocation.equals(GiantInvocation.UI)) {
									Intent mIntent = new Intent();
									mIntent.setClassName(getPackageName(),
											"com.evvenia.gup.ui.AccountSwitchActivity");
									startActivity(mIntent);
								}
								finish();
							}
						}
					});
		} catch (Exception e) {
			Log.e("giant", "handleWebAction异常" + e.getMessage());
		}
	}

	private void keyBoardCancle() {
		// peekDecorView returns null when the window has no decor yet, and then there is no
		// keyboard to hide.
		View decorView = getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmanger != null)
				inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(),
						0);
		}

	}

	@SuppressLint("InflateParams")
	private View initView() {
		// The layout is built in code: a WebView, created with the application context, fills a
		// white RelativeLayout; a 100 dp loading view is centered over it; the retry panel is
		// added last so it draws over both, and starts hidden. The retry text and both close views
		// share onClick.
		RelativeLayout webViewLay = new RelativeLayout(this);
		webViewLay.setBackgroundColor(Color.WHITE);
		webView = new WebView(getApplicationContext());
		webView.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webViewLay.addView(webView, param);
		loadingView = LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(this, "evvenia_gup_loading"), null);
		RelativeLayout.LayoutParams loadParam = new RelativeLayout.LayoutParams(
				UIUtils.dip2px(100, this), UIUtils.dip2px(100, this));
		loadParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(loadParam);
		webViewLay.addView(loadingView);

		retryLayout = new LinearLayout(this);
		LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View retryView = LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(this,
						"evvenia_gup_webview_load_fail"), null);
		evvenia_gup_webview_title_lay = retryView
				.findViewById(ResourceUtil
						.getId(this, "evvenia_gup_webview_title_lay"));
		if (webBitmap == null) {
			webBitmap = UIUtils.setViewBackground(
					getResources(),
					ResourceUtil.getDrawableId(this,
							"evvenia_gup_webview_load_bar"), 200, 48);
		}
		evvenia_gup_webview_title_lay.setBackground(new BitmapDrawable(
				getResources(), webBitmap));
		evvenia_gup_webview_retry_tv = (TextView) retryView
				.findViewById(ResourceUtil.getId(this,
						"evvenia_gup_webview_retry_tv"));
		evvenia_gup_webview_close_img = (ImageView) retryView
				.findViewById(ResourceUtil.getId(this,
						"evvenia_gup_webview_close_img"));
		evvenia_gup_webview_close_view = retryView.findViewById(ResourceUtil.getId(this,
				"evvenia_gup_webview_close_view"));
		evvenia_gup_webview_retry_tv.setOnClickListener(this);
		evvenia_gup_webview_close_img.setOnClickListener(this);
		evvenia_gup_webview_close_view.setOnClickListener(this);

		retryView.setLayoutParams(retryParams);
		retryLayout.setLayoutParams(retryParams);
		retryLayout.setOrientation(LinearLayout.VERTICAL);
		retryLayout.addView(retryView);
		webViewLay.addView(retryLayout);
		retryLayout.setVisibility(View.GONE);
		webView.setWebChromeClient(new ChromeClientImpl());
		return webViewLay;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript, DOM storage, database and app cache are enabled, and bugFixed then removes
		// the built-in bridge interfaces before initLoad adds its own.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);

		webView.getSettings().setAppCacheEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Before KitKat, image loading is switched off here and switched back on in
		// onPageFinishedCallBack, so images load only after the first page finishes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		Log.i(TAG, "new webview");

		bugFixed();

	}

	/**
	 * Webview Security Vulnerability Issues
	 */
	private void bugFixed() {

		/**
		 *
		 * Webview stores a password that used to log on to the home page.
		 *
		 * if has WRITE_EXTERNAL_STORAGE permission
		 * ，android default twice encrypt password to"/data/data/" + packageName + "/databases/password.db"
		 * file，so we should remove the local password
		 *
		 */
		webView.getSettings().setSavePassword(false);

		/**
		 *
		 * JAVAScript issues in webview
		 *
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			/*
			 * 
			 * When setAllowFileAccessFromFileURLs and
			 * setAllowUniversalAccessFromFileURLs are allowed, If WebView
			 * encounters an error, the attacker can use the program to add a JS
			 * interface and read the file in the local disk. So if we need to
			 * let WebView load the HTML file in other file, preventing
			 * WebViewExploit attacks can through the following code, to close
			 */
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

		}

		/**
		 * 
		 * When Android API is greater than 10, Google has added a new feature
		 * to WebView, For JavaScript we can by addJavascriptInterface method to
		 * offer JAVA
		 * 
		 * Objects and let JS invoke Java methods directly, but the solution
		 * will lead to JAVAScript Interface in system (3.0~4.1)When the
		 * acceptance of exposed loopholes arbitrary code execution, Therefore,
		 * The following code should be added to the WebView project to remove
		 * all the interface which name is searchBoxJavaBridge_, and on older
		 * systems the interface is removed through reflection
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		} else {

			removeJavascriptInterface(webView);
		}

	}

	/**
	 * Acts only below API 11, where the method is found and called by reflection, and any failure
	 * is ignored; on newer versions bugFixed calls removeJavascriptInterface directly.
	 */
	public void removeJavascriptInterface(WebView webView) {
		if (Build.VERSION.SDK_INT < 11) {
			try {

				Class<?> clazz = webView.getClass();
				@SuppressWarnings("unchecked")
				Method m = clazz.getDeclaredMethod("removeJavascriptInterface", String.class);
				m.invoke(webView, "searchBoxJavaBridge_");

			} catch (Exception e) {
			}

		}
	}

	private void showErrorPage() {
		retryLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	private void showDefaultPage() {
		retryLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * The WebView stays hidden here; onPageFinishedCallBack shows it again unless pageStatus has
	 * turned -1 in the meantime.
	 */
	private void showLoadingPage() {
		retryLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void onPageStartedCallBack(WebView view, String url, Bitmap favicon) {
		if (validateURL(url)) {
			isIndex = true;
		} else {
			isIndex = false;
		}
	}

	public void onPageFinishedCallBack(WebView view, String url) {

		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		// An error recorded during the load replaces the page with the retry panel once loading
		// finishes.
		if (pageStatus == -1)
			showErrorPage();
		else
			showDefaultPage();
	}

	public boolean shouldOverrideUrlLoadingCallBack(WebView view, String url) {
		if (validateURL(url)) {
			isIndex = true;
		} else {
			isIndex = false;
		}
		// Returning false lets the WebView load every URL itself; this callback only updates
		// isIndex.
		return false;
	}

	public void onReceivedErrorCallBack(WebView view, int errorCode,
			String description, String failingUrl) {
		String url = view.getUrl();
		Log.d("WebView", "onReceivedErrorCallBack  code  = " + errorCode);
		try {
			// Only errors whose failing URL shares both host and scheme with the page URL mark the
			// page as failed, so errors from resources on other hosts leave it showing. A URI
			// without a host or scheme throws here, is swallowed, and leaves pageStatus unchanged.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(failingUrl)) {
				Uri pageUri = Uri.parse(url);
				Uri failingUri = Uri.parse(failingUrl);
				if (pageUri.getHost().equals(failingUri.getHost())) {
					if (pageUri.getScheme().equals(failingUri.getScheme())) {
						pageStatus = -1;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void onReceivedSslErrorCallBack(WebView view,
			SslErrorHandler handler, SslError error) {
	}

	public void closePage() {
		finish();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == evvenia_gup_webview_retry_tv.getId()) {
			// pageStatus is reset before the reload, so the next finish shows the page unless a
			// new error arrives.
			pageStatus = 0;
			showLoadingPage();
			webView.reload();
		} else if (id == evvenia_gup_webview_close_img.getId() || id == evvenia_gup_webview_close_view.getId()) {
			finish();
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {

		// Because this is the default handler, any uncaught throwable on any thread ends the
		// process without logging.
		killProcessBypid();

	}

	private String getLoadURL(int webType) {
		// Each URL gets a query with the current time in milliseconds, so every load has a
		// distinct address. For example, type 4 with uid 42 gives BASE_HOST plus
		// 42/password-changes?_ and the timestamp. Type 6 appends with & because its template
		// already has a query. Every type except 1 runs syncCookie before the load, and only the
		// account and the phone number are passed through Uri.encode.
		String loadURL = "";
		if (webType == 1) {
			loadURL = String.format(URL_FORGET_PASSWORD, Uri.encode(webAccount));
		} else if (webType == 2) {
			loadURL = GDomainSwitch.GIANT_URL_LOGIN
					+ GiantConsts.WebViewUrl.URL_IDCADE_AUTHENTICATION + "?_"
					+ System.currentTimeMillis();
			syncCookie();
		} else if (webType == 3) {
			loadURL = String.format(URL_IDCADE_AUTHENTICATION, uid)
					+ "?_" + System.currentTimeMillis();
			syncCookie();
		} else if (webType == 4) {
			loadURL = String.format(URL_MODIFY_PASSWORD, uid)
					+ "?_" + System.currentTimeMillis();
			syncCookie();
		} else if (webType == 5) {
			loadURL = String.format(URL_MOBILE_BINDINGS, uid)
					+ "?_" + System.currentTimeMillis();
			syncCookie();
		} else if (webType == 6) {
			loadURL = String.format(URL_SMS_RECEIVE, Uri.encode(phoneNum)) + "&_"
					+ System.currentTimeMillis();
			syncCookie();
		} else {
			{
				loadURL = String.format(URL_USER_CENTER, uid) + "?login_type="
						+ (web_login_type == null ? "" : web_login_type) + "&_"
						+ System.currentTimeMillis();
				syncCookie();
			}
		}
		Log.e("giant", "loadURL-------"+loadURL);
		return loadURL;
	}

	/**
	 * Below API 21, CookieSyncManager is created and synced before CookieManager is used, as those
	 * versions require. The manager is then passed with the client info, game id and authcode to
	 * GiantRequest, and is kept for clearWebViewCookie.
	 */
	private void syncCookie() {
		try {
			if (Build.VERSION.SDK_INT < 21) {
				@SuppressWarnings("deprecation")
				CookieSyncManager cookieSyncMngr = CookieSyncManager
						.createInstance(this);
				cookieSyncMngr.sync();
			}
			cookieManager = CookieManager.getInstance();
			GiantRequest.setWebRequestHeader(cookieManager, clientInfo, gameId,
					authcode);
			Log.e("cookie", "clientInfo= " + clientInfo + ",gameId="+gameId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes back in the page history only when there is history to return to, the key is
		// not repeating, and the current page is not an index page. It also switches the cache to
		// LOAD_NO_CACHE for the rest of the activity's life, so earlier pages are fetched again.
		// Any other Back falls through to onBackPressed, which kills the process.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
				&& (webView.canGoBack()) && (event.getRepeatCount() == 0
				&& !isIndex)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onBackPressed() {
		// super already finishes the activity; the explicit finish and the zero-duration
		// transition come before the process kill, because nothing runs after it.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, 0);

		killProcessBypid();
	};

	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The WebView is torn down step by step: blank page, history cleared, clients detached,
		// removed from its parent, then destroyed. Any exception is swallowed, including when
		// webView was never created because initView failed.
		try {
			webView.loadUrl("about:blank");
			webView.clearHistory();
			webView.setTag(null);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		} catch (Exception e) {
		}
		if (webBitmap != null) {
			webBitmap.recycle();
			webBitmap = null;
		}
	}

	/**
	 * The loading view stays visible until progress reaches 100 and is hidden at that point.
	 */
	private class ChromeClientImpl extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				loadingView.setVisibility(View.INVISIBLE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

		}
	}

	public void clearWebViewCookie() {
		try {
			// Does nothing unless syncCookie ran first; it then removes session cookies and all
			// other cookies from the shared manager.
			if (cookieManager != null) {
				cookieManager.setAcceptCookie(true); // 设置允许cookie
				cookieManager.removeSessionCookie(); // 清除Session cookie
				cookieManager.removeAllCookie(); // 清除所有cookie

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean validateURL(String url) {
		String telRegex = "[a-zA-z]+://[^\\s]*(\\/)$";
		return (!TextUtils.isEmpty(url)) && url.matches(telRegex);
	}

	private void killProcessBypid() {
		// Killing the process's own pid ends the app process at once, so no code after the call
		// and no later lifecycle callback runs.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

}
