/*
 * Robolectric tests that drive the SDK end to end through the Game harness. Each test starts a
 * game, calls SDK methods through game.sdk, waits with game.await for the message stored under a
 * ZTConsts code, and checks its errcode and JSON. The stub servers record requests, and
 * StubServers.last exposes their headers and parameters. Shared state is read or seeded directly
 * to set up each case: IZTLibBase.getUserInfo, the account database and shared preferences.
 */
package com.evvenia.gup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sharesdk.ui.MShareDelegateActivity;
import com.evvenia.gup.sqlDb.DBManager;
import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.sdk.GiantUserInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ZTLibGiantTest {

	/**
	 * Pairs come as alternating key and value, so the count must be even; map("uid", "7") gives
	 * {uid=7}.
	 */
	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void everyApiLoginTypeReachesTheGame() throws Exception {
		// The model set here is checked later in the X-Client-Info header, where it appears
		// without its dash, as SMG950F.
		ShadowBuild.setModel("SM-G950F");
		Game game = Game.start();

		// Login type 0 with no parameters is the guest login. Its message must carry imei and mac
		// fields.
		game.sdk.login(0, null);
		Game.Message guest = game.await(ZTConsts.QUADANIA_LOGIN);
		assertEquals(guest.toString(), 0, guest.errcode);
		assertTrue(guest.json.has("imei") && guest.json.has("mac"));

		// The accid and token in the login message must match what the shared user info holds
		// afterwards.
		Game.Message passport = game.login("passport-user", "secret1");
		assertEquals(0, passport.errcode);
		assertEquals("passport-user", passport.json.getString("account"));
		assertEquals(passport.json.getString("accid"), IZTLibBase.getUserInfo().get("accid"));
		assertEquals(passport.json.getString("token"), IZTLibBase.getUserInfo().get("token"));
		String client = StubServers.last("passport-api.sdk.example", "/v2/quadania/auth/login").headers.getFirst("X-Client-Info");
		assertTrue(client, client.contains("\"device_type\" : \"SMG950F\""));

		game.sdk.sendMobileCode("13800000001", null);
		assertEquals(0, game.await(ZTConsts.QUADANIA_GA_SENDMOBILE_CODE).errcode);
		// Type 2 uses the phone number as account and the code the stub server issued for it as
		// password.
		game.sdk.login(2, map("account", "13800000001", "password", StubServers.smsCode("13800000001")));
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGIN).errcode);

		// Type 5 logs in again with the accid from the passport login and must report the same
		// account name.
		game.sdk.login(5, map("uid", passport.json.getString("accid")));
		Game.Message stored = game.await(ZTConsts.QUADANIA_LOGIN);
		assertEquals(0, stored.errcode);
		assertEquals("passport-user", stored.json.getString("account"));
	}

	@Test
	public void weChatAndQqLoginGoThroughTheShareSdk() throws Exception {
		Game game = Game.start();
		// Types 3 and 4 both start the share delegate activity. Building that activity from its
		// intent completes the sign-in, and the third-login request must carry the same type.
		for (int type : new int[] {3, 4}) {
			game.sdk.login(type, null);
			game.idle(200);
			Intent signIn = shadowOf(game.activity).getNextStartedActivity();
			assertEquals(MShareDelegateActivity.class.getName(), signIn.getComponent().getClassName());
			Robolectric.buildActivity(MShareDelegateActivity.class, signIn).setup();
			Game.Message login = game.await(ZTConsts.QUADANIA_LOGIN);
			assertEquals(login.toString(), 0, login.errcode);
			assertEquals(type == 3 ? "3" : "4", StubServers.last("passport-api.sdk.example", "/v2/quadania/auth/third-login").param("type"));
		}
	}

	@Test
	public void failedLoginsReachTheGameWithTheirText() throws Exception {
		Game game = Game.start();
		// Each empty required field yields its own error text: account or password for type 1,
		// phone code for type 2, uid for type 5.
		game.sdk.login(1, map("account", "", "password", "x"));
		assertEquals("账号密码不能为空", game.await(ZTConsts.QUADANIA_LOGIN).json.getString("error"));
		game.sdk.login(2, map("account", "13800000002", "password", ""));
		assertEquals("手机号验证码不能为空", game.await(ZTConsts.QUADANIA_LOGIN).json.getString("error"));
		game.sdk.login(5, map("uid", ""));
		assertEquals("uid不能为空", game.await(ZTConsts.QUADANIA_LOGIN).json.getString("error"));
		game.sdk.login(5, map("uid", "404"));
		assertEquals("帐号不存在", game.await(ZTConsts.QUADANIA_LOGIN).json.getString("error"));

		// After a login with secret1, the same user with secret2 must fail with errcode -1 and a
		// password-error text.
		game.login("wrong-password-user", "secret1");
		Game.Message wrong = game.login("wrong-password-user", "secret2");
		assertEquals(-1, wrong.errcode);
		assertTrue(wrong.json.getString("error"), wrong.json.getString("error").contains("密码错误"));

		// A stored account whose auth code the server no longer knows (type 5), and a guest name it never issued (type 0).
		AccountBean expired = new AccountBean();
		expired.setUid("777");
		expired.setAuthCode("expired");
		// The account is written straight into the database, so type 5 finds it without any
		// earlier login.
		DBManager.getInstance(game.activity).addList(Collections.singletonList(expired));
		game.sdk.login(5, map("uid", "777"));
		Game.Message failed = game.await(ZTConsts.QUADANIA_LOGIN);
		assertEquals(-1, failed.errcode);
		assertTrue(failed.json.has("error"));
		// An unknown guest name stored under this preference key makes the next type 0 login fail
		// with errcode -1.
		ZTSharedPrefs.putPair(game.activity, "giant_visitor_login_info", "never-issued");
		game.sdk.login(0, null);
		failed = game.await(ZTConsts.QUADANIA_LOGIN);
		assertEquals(-1, failed.errcode);
		assertTrue(failed.json.has("error"));
	}

	@Test
	public void storedAccountsAreListedAndDeletedByUid() throws Exception {
		// Shared storage is mounted so the test can show that the account file still goes under
		// the app's own files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Game game = Game.start();
		// With no logins yet, the list is an empty string, not an empty JSON array.
		assertEquals("", game.sdk.getGaAccountList());
		String first = game.login("list-user-1", "secret1").json.getString("accid");
		String second = game.login("list-user-2", "secret1").json.getString("accid");
		JSONArray list = new JSONArray(game.sdk.getGaAccountList());
		assertEquals(2, list.length());
		// The test expects accounts in login order, with the first login at index 0.
		assertEquals(first, list.getJSONObject(0).getString("uid"));
		// The account file is the app's own, even with shared storage mounted.
		assertTrue(new File(game.activity.getFilesDir(), "com.evvenia.gup/giant_5012.json").length() > 0);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "com.evvenia.gup").exists());

		// After the first account is deleted by uid, only the second remains in the list.
		assertTrue(game.sdk.callFunction("deleteAccountByUid", map("uid", first)));
		list = new JSONArray(game.sdk.getGaAccountList());
		assertEquals(1, list.length());
		assertEquals(second, list.getJSONObject(0).getString("uid"));
	}

	@Test
	public void sessionCallsAfterALogin() throws Exception {
		Game game = Game.start();
		String accid = game.login("session-user", "secret1").json.getString("accid");

		game.sdk.offlineLogin();
		assertEquals(0, game.await(ZTConsts.QUADANIA_OFFLINE_LOGIN).errcode);

		// Each role call overwrites the shared user info, so charid, level and zone come from the
		// last calls: r2, 7 and Zone 2.
		game.sdk.loginOkQuadaNia("r1", "Hero", "1", "z1", "Zone 1");
		game.sdk.createRoleQuadaNia("r2", "Mage", "1", "z2", "Zone 2");
		game.sdk.roleLevelUpQuadaNia("r2", "Mage", "z2", "Zone 2", 7);
		assertEquals("r2", IZTLibBase.getUserInfo().get("charid"));
		assertEquals("7", IZTLibBase.getUserInfo().get("charlevel"));
		assertEquals("Zone 2", IZTLibBase.getUserInfo().get("zoneName"));

		GiantUserInfo user = game.sdk.getLoginUserInfo();
		assertEquals(accid, user.getAccid());
		assertNotNull(user.getToken());
		// The test expects channel 1 for this passport login.
		assertEquals(1, user.getChannel());

		game.sdk.logoutQuadania();
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGOUT).errcode);
		assertFalse(game.sdk.isLogined());
		game.sdk.quitQuadaNia();
		assertEquals(0, game.await(ZTConsts.QUADANIA_QUIT).errcode);
	}

	@Test
	public void channelIdsOverAThousandMillionReportChannelOne() {
		Game game = Game.start();
		// getPlatform must return 1000000000 as it is, and 1 for 1200000000.
		IZTLibBase.getUserInfo().set("config.channel_id", "1000000000");
		assertEquals(1000000000, game.sdk.getPlatform());
		IZTLibBase.getUserInfo().set("config.channel_id", "1200000000");
		assertEquals(1, game.sdk.getPlatform());
	}
}
