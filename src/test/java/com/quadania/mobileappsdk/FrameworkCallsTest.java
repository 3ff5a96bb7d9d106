/*
 * Covers SDK calls around the core flows: the startup report, deprecated and plugin-based calls
 * that answer -1 or not at all, and the promoter id on login and order requests. It also covers
 * log output under config.log and the removal of destroyed activities from the application's list.
 * Each test starts its own game and reads the requests back through StubServers.last.
 */
package com.quadania.mobileappsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.log.XLog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkCallsTest {

	@Test
	public void startupIsReportedAndItsAnswerKept() throws Exception {
		Game game = Game.start();
		// os_type is set only once the startup answer arrives, so waiting for it also ensures that
		// the startup request has been recorded.
		game.until(() -> IZTLibBase.getUserInfo().get("os_type"));
		StubServers.Request startup = StubServers.last("stat.sdk.appservice.example", "/game/startup");
		assertEquals("5012", startup.param("game_id"));
		assertEquals(String.valueOf(game.sdk.getPlatform()), startup.param("channel_id"));
		// The stand-in answers with what it was sent.
		assertEquals("android", IZTLibBase.getUserInfo().get("os_type"));
	}

	@Test
	public void deprecatedCallsAnswerAsWrittenAndMissingPluginsFailQuietly() throws Exception {
		Game game = Game.start();
		game.sdk.isHasJoinQQGroup();
		// Each of these three calls answers with -1 through onFinished. await removes each
		// message, so the list is empty again afterwards.
		assertEquals(-1, game.await(ZTConsts.QUADANIA_QQGROUP).errcode);
		game.sdk.joinQQGroup();
		assertEquals(-1, game.await(ZTConsts.QUADANIA_QQGROUP).errcode);
		game.sdk.isHasWaiGua("5012", game.sdk.getPlatform());
		assertEquals(-1, game.await(ZTConsts.QUADANIA_WAIGUA).errcode);
		game.sdk.openBBSZTGame("5012", "1");
		game.sdk.checkActived("u1", "1", "a1");
		game.sdk.showActiveView();
		game.sdk.closeActiveView();
		game.sdk.callMethodByName("noSuchMethod", new JSONObject());
		game.idle(200);
		// The remaining calls must send no message at all; the idle gives any posted work 200 ms
		// to show up first.
		assertEquals("[]", game.messages.toString());
	}

	@Test
	public void loginAndOrderCarryThePromoterId() throws Exception {
		Game game = Game.start();
		// The promoter id is set before login so that both the login and the later order request
		// read it.
		IZTLibBase.getUserInfo().set("config.promoterid", "77");
		game.login("promoted", "secret1");
		assertEquals("77", StubServers.last("channel.sdk.example", "/service/v2/login/").param("promoter_id"));
		ZTPayInfo info = new ZTPayInfo();
		info.setAmount(600);
		info.setProductId("gem60");
		assertTrue(game.sdk.payQuadaNia(info));
		game.await(ZTConsts.QUADANIA_CREATE_ORDER);
		game.await(ZTConsts.QUADANIA_PAY);
		assertEquals("77", StubServers.last("pay.sdk.appservice.example", "/service/create").param("promoter_id"));
	}

	@Test
	public void withConfigLogTheSdkLogsPrint() throws Exception {
		Game game = Game.start();
		IZTLibBase.getUserInfo().set("config.log", "1");
		ShadowLog.clear();
		// Init runs again after config.log is set so that the loggers print during it. ShadowLog
		// is cleared first so that only those lines are checked.
		game.sdk.initQuadaNia("5012", "Security", true, game);
		game.await(ZTConsts.QUADANIA_INIT);
		String logs = ShadowLog.getLogs().toString();
		assertTrue(logs.contains("初始化接口被调用"));    // ZTLog
		assertTrue(logs.contains("Method_Log【onCreate】")); // GLog
		assertTrue(logs.contains("initQuadaNia 耗时"));    // GiantSDKLog

		File dir = new File(game.activity.getCacheDir(), "xlog");
		XLog log = new XLog.Builder().setLog2FileSwitch(true).setDir(dir).build();
		try {
			log.i("Test", "to the file");
			// The line is written on XLog's own thread.
			game.until(() -> dir.list() != null && dir.list().length == 1
					&& new String(Files.readAllBytes(dir.listFiles()[0].toPath()), "UTF-8").contains("I/Test: "));
		} finally {
			// This runs even if the wait fails, and it rebuilds XLog with the GiantSDKLog tag and
			// no border.
			new XLog.Builder().setGlobalTag("GiantSDKLog").setBorderSwitch(false).build();
		}
	}

	@Test
	public void aDestroyedActivityLeavesTheActivityList() throws Exception {
		Game game = Game.start();
		// The activity is added by hand, so the check after destroy does not depend on whether
		// startup added it.
		ZTBaseApplication.getInstance().addActivity(game.activity);
		game.controller.pause().stop().destroy();
		assertFalse(ZTBaseApplication.getAcList().contains(game.activity));
	}
}
