/*
 * Drives the login screens end to end under Robolectric, using the Game harness and the stub
 * servers. screen takes the next activity the game's activity started, checks its class and builds
 * it. The view helpers find widgets by resource name through ResourceUtil, whether they sit in an
 * activity, a dialog or a plain view. loggedIn confirms that a login reached the game, closed its
 * screen and showed a new toast. The toasts field carries the toast count from one login to the
 * next within a test.
 */
package com.evvenia.gup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.view.GiantCaptchaDialog;
import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	/**
	 * Request paths on the stub passport host. The captcha test uses them to confirm that no
	 * request was sent.
	 */
	private static final String LOGIN = "/v2/quadania/auth/login";
	private static final String USERS = "/v2/quadania/users";
	private static final String PASSPORT = "passport-api.sdk.example";

	private Game game;
	/**
	 * Toast count already accounted for, so each loggedIn needs a further toast.
	 */
	private int toasts;

	/** The screen the SDK or a screen started last, launched as Android would. */
	private <T extends Activity> T screen(Class<T> cls) {
		// Lets posted work run so that a pending startActivity has been recorded.
		game.idle(50);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		// Checks the class name, so a wrong screen fails here rather than at a missing view.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The main screen as a player with stored accounts reaches it: the list's "other ways". */
	private MainGiantActivity otherWays() {
		// Needs an account already stored by an earlier login in the same test, so that the
		// account list opens instead of the main screen.
		game.sdk.loginQuadaNia("z1", "Zone 1", false);
		click(screen(AccountSwitchActivity.class), "evvenia_gup_btn_switch_other");
		return screen(MainGiantActivity.class);
	}

	private static View view(Object screen, String id) {
		// A dialog has its own window, so its views are searched there. Anything else is an
		// activity's decor view or a view such as a popup row or a toast.
		if (screen instanceof Dialog) {
			Dialog d = (Dialog) screen;
			return d.findViewById(ResourceUtil.getId(d.getContext(), id));
		}
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
		return root.findViewById(ResourceUtil.getId(root.getContext(), id));
	}

	private static void click(Object screen, String id) {
		// performClick returns false when the view has no click listener, and the id names the
		// view in the failure.
		assertTrue(id, view(screen, id).performClick());
	}

	private static void type(Object screen, String id, String text) {
		((EditText) view(screen, id)).setText(text);
	}

	private static String text(Object screen, String id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/** A passport login on the main screen. */
	private static void passport(MainGiantActivity main, String account, String password) {
		click(main, "evvenia_gup_btn_way_passport");
		type(main, "evvenia_gup_et_passport_account", account);
		type(main, "evvenia_gup_et_passport_password", password);
		click(main, "evvenia_gup_btn_passport_login");
	}

	/** The login reached the game as message what, the screen closed and the welcome toast showed. */
	private Game.Message loggedIn(int what, Activity screen) {
		Game.Message m = game.await(what);
		assertEquals(m.toString(), 0, m.errcode);
		assertTrue(screen.isFinishing());
		// Requires a toast beyond the last counted one, then records the new count for the next
		// call.
		assertTrue(ShadowToast.shownToastCount() > toasts);
		toasts = ShadowToast.shownToastCount();
		// The welcome toast uses a custom view, so the text is read from its own text view.
		assertTrue(text(ShadowToast.getLatestToast().getView(), "evvenia_gup_toast_txt").contains("欢迎进入游戏"));
		return m;
	}

	/** The list popup of the account screen, shown and laid out. */
	private ListView accountList(AccountSwitchActivity screen) throws Exception {
		click(screen, "evvenia_gup_lay_switch_account");
		game.idle(50);
		// The popup is held only in a private field, so reflection is the only way to reach its
		// list.
		Field f = AccountSwitchActivity.class.getDeclaredField("popwin");
		f.setAccessible(true);
		PopupWindow pop = (PopupWindow) f.get(screen);
		assertTrue(pop.isShowing());
		return (ListView) view(pop.getContentView(), "evvenia_gup_pop_account_listview");
	}

	/** Picks the row showing name from the open list and logs it in. */
	private void pick(AccountSwitchActivity screen, ListView list, String name) {
		game.idle(50);
		// Clicks every row whose name matches. If none match, the label check below fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), "evvenia_gup_pop_tv_account"))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		assertEquals(name, text(screen, "evvenia_gup_tv_switch_account"));
		click(screen, "evvenia_gup_btn_switch_login");
	}

	@Test
	public void firstLoginByGuestPassportOrPhoneOnTheMainScreen() throws Exception {
		game = Game.start();
		game.sdk.loginQuadaNia("z1", "Zone 1", false);
		MainGiantActivity main = screen(MainGiantActivity.class);
		click(main, "evvenia_gup_btn_way_guest");
		game.idle(800); // the guest dialog drops a tap within 800 ms of the last one
		click(ShadowDialog.getLatestDialog(), "evvenia_gup_visitor_dialog_start");
		// A guest login reports an account name beginning with "guest".
		assertTrue(loggedIn(1, main).json.getString("account").startsWith("guest"));

		main = otherWays();
		passport(main, "screen-user", "secret1");
		assertEquals("screen-user", loggedIn(1, main).json.getString("account"));

		main = otherWays();
		click(main, "evvenia_gup_btn_way_phone");
		type(main, "evvenia_gup_et_phone", "13900000001");
		click(main, "evvenia_gup_btn_phone_next");
		final View codeStep = view(main, "evvenia_gup_lay_phone_code");
		// The code step appears asynchronously after the number is accepted, so the test waits for
		// it before going on.
		game.until(() -> codeStep.getVisibility() == View.VISIBLE);
		click(main, "evvenia_gup_tv_send_code");
		// Waits until the stub server has recorded a code for this number, then types that same
		// code.
		game.until(() -> StubServers.smsCode("13900000001") != null);
		type(main, "evvenia_gup_et_phone_code", StubServers.smsCode("13900000001"));
		click(main, "evvenia_gup_btn_phone_login");
		assertEquals("13900000001", loggedIn(1, main).json.getString("account"));
	}

	@Test
	public void storedAccountsLogInByProgressOrFromTheList() throws Exception {
		game = Game.start();
		game.login("stored-1", "secret1");
		game.sdk.loginQuadaNia("z1", "Zone 1", true);
		ProgressActivity progress = screen(ProgressActivity.class);
		// For the eight-character "stored-1", the progress screen keeps the first three and last
		// two characters and masks the middle four.
		assertEquals("sto****-1", text(progress, "evvenia_gup_tv_progress_account"));
		assertEquals("stored-1", loggedIn(1, progress).json.getString("account"));

		game.login("stored-2", "secret1");
		game.login("stored-3", "secret1");
		game.sdk.loginQuadaNia("z1", "Zone 1", true);
		AccountSwitchActivity screen = screen(AccountSwitchActivity.class);
		// With three stored accounts the label shows the last one logged in, while row 0 of the
		// list turns out to be stored-1.
		assertEquals("stored-3", text(screen, "evvenia_gup_tv_switch_account"));
		ListView list = accountList(screen);
		assertEquals(3, list.getAdapter().getCount());
		// Deleting a row shrinks the list and removes that account from the database, as the loop
		// below checks.
		click(list.getChildAt(0), "evvenia_gup_pop_img_del");
		assertEquals(2, list.getAdapter().getCount());
		// After the deletion, the popup's root view is sized to wrap its rows.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getRootView().getLayoutParams().height);
		for (AccountBean bean : DBManager.getInstance(screen).queryAll()) {
			assertFalse("stored-1".equals(bean.getAccount()));
		}
		pick(screen, list, "stored-2");
		assertEquals("stored-2", loggedIn(1, screen).json.getString("account"));
	}

	@Test
	public void switchAccountLogsOutAndInAsTheChosenAccount() throws Exception {
		game = Game.start();
		game.login("switch-1", "secret1");
		game.login("switch-2", "secret1");
		game.sdk.switchAccountQuadaNia();
		// Switching first reports a logout to the game, then opens the account list.
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGOUT).errcode);
		AccountSwitchActivity screen = screen(AccountSwitchActivity.class);
		pick(screen, accountList(screen), "switch-1");
		assertEquals("switch-1", loggedIn(1, screen).json.getString("account"));
	}

	@Test
	public void scanCodeLoginGoesThroughTheSameScreens() throws Exception {
		game = Game.start();
		game.sdk.scanCodeLogin();
		MainGiantActivity main = screen(MainGiantActivity.class);
		passport(main, "scan-user", "secret1");
		// Scan-code logins arrive as message 25 rather than 1, though the screens are the same.
		assertEquals("scan-user", loggedIn(25, main).json.getString("account"));

		game.sdk.scanCodeLogin();
		AccountSwitchActivity screen = screen(AccountSwitchActivity.class);
		// After the first scan login an account is stored, so the list screen opens and logs in
		// with the shown account.
		click(screen, "evvenia_gup_btn_switch_login");
		assertEquals("scan-user", loggedIn(25, screen).json.getString("account"));
	}

	@Test
	public void badInputIsShownOnTheScreenAndACaptchaIsAnswered() throws Exception {
		game = Game.start();
		game.login("known-user", "secret1");
		MainGiantActivity main = otherWays();
		// Keeps the last recorded requests so that assertSame can later show that the empty
		// password and bad number sent nothing.
		StubServers.Request login = StubServers.last(PASSPORT, LOGIN), query = StubServers.last(PASSPORT, USERS);
		passport(main, "known-user", "");
		// An empty password is rejected on the screen with a "please enter the password" message.
		assertEquals("请输入密码", text(main, "evvenia_gup_tv_message"));
		click(main, "evvenia_gup_btn_way_phone");
		// A ten-digit number beginning with 2 is rejected locally with a message asking for a
		// correct phone number.
		type(main, "evvenia_gup_et_phone", "2390000000");
		click(main, "evvenia_gup_btn_phone_next");
		assertEquals("请输入正确的手机号", text(main, "evvenia_gup_tv_message"));
		game.idle(200);
		assertSame(login, StubServers.last(PASSPORT, LOGIN));
		assertSame(query, StubServers.last(PASSPORT, USERS));
		assertTrue(game.messages.toString(), game.messages.isEmpty());

		passport(main, "known-user", "wrong");
		// A wrong password does reach the server. Its error appears on the screen and the game
		// gets no message.
		game.until(() -> text(main, "evvenia_gup_tv_message").contains("密码错误"));
		game.idle(200);
		assertTrue(game.messages.toString(), game.messages.isEmpty());

		// From here the stub server demands a captcha, so a correct password alone does not
		// complete the login.
		StubServers.demandCaptcha();
		passport(main, "known-user", "secret1");
		game.until(() -> ShadowDialog.getLatestDialog() instanceof GiantCaptchaDialog);
		final Dialog captcha = ShadowDialog.getLatestDialog();
		// The answer is typed only once the captcha image is visible.
		game.until(() -> view(captcha, "evvenia_gup_img_captcha").getVisibility() == View.VISIBLE);
		type(captcha, "evvenia_gup_et_captcha_card", StubServers.captchaAnswer());
		click(captcha, "evvenia_gup_btn_captcha_finish");
		assertEquals("known-user", loggedIn(1, main).json.getString("account"));
	}
}
