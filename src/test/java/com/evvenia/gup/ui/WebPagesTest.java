/*
 * Tests the SDK's web pages: the user centre, real-name check, phone binding, page errors and the
 * licence dialog. Each SDK call starts GiantWebViewActivity on the application. open registers
 * GiantRemoteService's binder for binding, builds the page, finds its WebView and waits for
 * webAidlInterface to connect. The tests then call the page's JavaScript object directly and check
 * loaded URLs, cookies, stored account data and the messages returned to the game.
 */
package com.evvenia.gup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.baseAc.GiantRemoteService;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantJsObject;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.view.TermsWebviewDialog;
import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.sdk.view.ConfirmDialog;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * Each page URL is this base followed by the logged-in uid and a page path.
	 */
	private static final String USER_CENTER = "https://passport-api.sdk.accounts.example/v2/app/user-center/";

	private final Application app = RuntimeEnvironment.getApplication();
	private GiantWebViewActivity page;
	private WebView web;

	/** Opens the page the SDK started, with GiantRemoteService answering its binding, as the host would. */
	private void open(Game game) {
		game.idle(50);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GiantWebViewActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not run services on bind, so the binder from GiantRemoteService is
		// registered for bindService to hand back.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GiantRemoteService.class),
				Robolectric.setupService(GiantRemoteService.class).onBind(intent));
		page = Robolectric.buildActivity(GiantWebViewActivity.class, intent).setup().get();
		web = find(page.getWindow().getDecorView());
		// Waits up to 500 steps of 10 ms for the page's service connection. It does not fail if
		// the connection never comes.
		for (int i = 0; i < 500 && page.webAidlInterface == null; i++) {
			game.idle(10);
		}
	}

	/**
	 * Depth-first search that returns the first WebView in child order, or null if there is none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/** The object the page's JavaScript calls. */
	private GiantJsObject js() {
		// The page registers its JavaScript object under this name. The cast fails if some other
		// object is registered there.
		return (GiantJsObject) shadowOf(web).getJavascriptInterface("forgetpwJsObject");
	}

	private String uid() {
		// The uid is read from shared preferences, where a login stores it.
		return ZTSharedPrefs.getString(app, GiantConsts.UserInfo.GIANT_USER_UID);
	}

	@Test
	public void userCentreOpensForTheLoggedInUidOnly() throws Exception {
		Game game = Game.start();
		game.sdk.enterCenterQuadaNia();
		game.idle(50);
		// Without a logged-in user, opening the user centre starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		game.login("centre-user", "secret1");
		game.sdk.enterCenterQuadaNia();
		open(game);
		String url = shadowOf(web).getLastLoadedUrl();
		// The part after "&_" varies, so only the prefix is compared.
		assertTrue(url, url.startsWith(USER_CENTER + uid() + "/?login_type=0|1|2&_"));
		String cookies = CookieManager.getInstance().getCookie("passport-api.sdk.example");
		// The page's cookies carry the auth code stored for the uid and a game id of 5012.
		assertTrue(cookies, cookies.contains("Authentication=" + DBManager.getInstance(app).queryAuthCode(uid())));
		assertTrue(cookies, cookies.contains("X-GAME-ID=5012"));
	}

	@Test
	public void realNamePageReAuthsAndSends34() throws Exception {
		Game game = Game.start();
		game.login("real-name", "secret1");
		// The auth code is read before the page opens so that it can be compared with the re-auth
		// request's header.
		String auth = DBManager.getInstance(app).queryAuthCode(uid());
		game.sdk.realNameAuth();
		open(game);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(USER_CENTER + uid() + "/idcard-auth?_"));

		// Stands in for the page's JavaScript reporting a finished real-name check.
		js().authCallback();
		Game.Message done = game.await(ZTConsts.QUADANIA_REALNAME_AUTH);
		assertEquals(0, done.errcode);
		assertEquals(uid(), done.json.getString("accid"));
		assertEquals(auth, StubServers.last("passport-api.sdk.example", "/v2/quadania/auth/re-auth").headers.getFirst("Authentication"));

		StubServers.refuseNextChannelLogin();
		js().authCallback();
		// When the stub refuses the next channel login, the same callback reports -1 instead of 0.
		assertEquals(-1, game.await(ZTConsts.QUADANIA_REALNAME_AUTH).errcode);
	}

	@Test
	public void bindPageChangesTheStoredAccount() throws Exception {
		Game game = Game.start();
		Game.Message login = game.login("binder", "secret1");
		// Binding with no extra parameters opens the mobile-bindings page.
		ZTLibGiant.bindPhone(Collections.<String, String>emptyMap());
		open(game);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(USER_CENTER + uid() + "/mobile-bindings?_"));

		// What the page hands over once the phone is bound: the account, its new auth code and the channel reply.
		JSONObject account = new JSONObject().put("uid", uid()).put("account", "binder").put("view_name", "binder")
				.put("mobile", "13800000009").put("type", 1);
		JSONObject channel = new JSONObject().put("code", 0).put("token", login.json.getString("token"))
				.put("entity", new JSONObject().put("openid", uid()).put("account", "binder"));
		JSONObject change = new JSONObject().put("account", account).put("authentication", "new-auth").put("channel_info", channel);
		// Without optype, the change produces a bind message, stores the new mobile number and
		// replaces the stored auth code.
		js().changeInfo(change.toString());
		assertEquals(uid(), game.await(ZTConsts.QUADANIA_ACCOUNT_BIND).json.getString("accid"));
		assertEquals("13800000009", ZTSharedPrefs.getString(app, GiantConsts.UserInfo.GIANT_USER_MOBILE));
		assertEquals("new-auth", DBManager.getInstance(app).queryAuthCode(uid()));

		// Adding optype "login" to the same payload produces a login message instead.
		js().changeInfo(change.put("optype", "login").toString());
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGIN).errcode);
	}

	@Test
	public void pageSwitchesAccountClosesAndRetries() throws Exception {
		Game game = Game.start();
		game.login("switcher", "secret1");
		// The player logs in again through the SDK's screens, so the page belongs to the UI.
		game.sdk.loginQuadaNia("", "", true);
		game.idle(50);
		Robolectric.buildActivity(ProgressActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		game.await(ZTConsts.QUADANIA_LOGIN);
		game.sdk.enterCenterQuadaNia();
		open(game);
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// Reports a load error between start and finish, so the page replaces the WebView with its
		// retry view.
		shadow.getWebViewClient().onPageStarted(web, url, null);
		shadow.getWebViewClient().onReceivedError(web, -2, "net error", url);
		shadow.getWebViewClient().onPageFinished(web, url);
		View retry = page.findViewById(ResourceUtil.getId(page, "evvenia_gup_webview_retry_tv"));
		assertTrue(retry.isShown());
		assertFalse(web.isShown());
		// Retrying hides the retry view and reloads exactly once.
		retry.performClick();
		assertFalse(retry.isShown());
		assertEquals(1, shadow.getReloadInvocations());
		js().closePage();
		assertTrue(page.isFinishing());

		game.sdk.enterCenterQuadaNia();
		open(game);
		// Switching from the page logs out, opens the account list and closes the page.
		js().switchAccount();
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGOUT).errcode);
		assertEquals(AccountSwitchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	/** A device whose WebView provider is missing. */
	@Implements(WebView.class)
	public static class NoWebView extends ShadowWebView {
		@Implementation
		protected void __constructor__(Context context) {
			throw new IllegalStateException("no WebView provider");
		}
	}

	@Test
	@Config(shadows = NoWebView.class)
	public void pageWithoutAWebViewShowsItsErrorDialog() {
		Game game = Game.start();
		game.login("no-web", "secret1");
		game.sdk.enterCenterQuadaNia();
		game.idle(50);
		// The WebView cannot be built here, and the page is expected to show a ConfirmDialog
		// rather than crash.
		Robolectric.buildActivity(GiantWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
	}

	@Test
	public void agreementLinkShowsTheLicence() {
		Game game = Game.start();
		// No account is stored, so the main screen opens, which holds the agreement link.
		game.sdk.loginQuadaNia("", "", false);
		game.idle(50);
		MainGiantActivity main = Robolectric.buildActivity(MainGiantActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		main.findViewById(ResourceUtil.getId(main, "evvenia_gup_tv_agreement")).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TermsWebviewDialog && dialog.isShowing());
		// The licence dialog's own WebView loads the licence URL.
		assertEquals(GiantConsts.WebViewUrl.URL_LICENSE, shadowOf(find(dialog.getWindow().getDecorView())).getLastLoadedUrl());
	}
}
