/*
 * Follows data the SDK sends out of the app: event records written to disk and uploaded as a zip
 * in a multipart form, ACRA crash reports, network measurements posted by
 * NetworkRateMeasureThread, and values kept by GADCPreferences. Each test starts a game, notes the
 * last request StubServers holds for a host and path, triggers the SDK, and then waits in newer
 * until a different request appears. The waiting runs the main looper through Game.until, so
 * network answers and posted work are delivered in the meantime.
 */
package com.quadania.mobileappsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.NetworkRateMeasureThread;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.acra.ACRA;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DataEventsTest {

	/** Waits for a request to host and path newer than `before`, and gives it. */
	static StubServers.Request newer(Game game, String host, String path, StubServers.Request before) throws Exception {
		return game.until(() -> {
			StubServers.Request last = StubServers.last(host, path);
			// The comparison is by reference, so any new request object counts as newer. A null
			// before lets the first request through, while a null last keeps the wait going.
			return last != before ? last : null;
		});
	}

	/** Waits for an upload newer than `before` and gives the first record in its zip. */
	static JSONObject uploadedRecord(Game game, StubServers.Request before) throws Exception {
		StubServers.Request upload = newer(game, "jingpin.plugin.appservice.example", "/data-collect.php", before);
		// multipart/form-data: the zip follows the part's headers
		int start = new String(upload.body, StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n") + 4;
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.body, start, upload.body.length - start));
		assertNotNull(zip.getNextEntry());
		// Only the first line of the first zip entry is read, so the first record is taken as one
		// line of JSON.
		return new JSONObject(new Scanner(zip, "UTF-8").nextLine());
	}

	@Test
	public void eventIsWrittenAndUploadedWhenTheAppGoesToTheBackground() throws Exception {
		Game game = Game.start();
		File dir = new File(game.activity.getFilesDir(), "gadc-data");
		// The phone's battery state, which Android keeps as a sticky broadcast.
		game.activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		StubServers.Request before = StubServers.last("jingpin.plugin.appservice.example", "/data-collect.php");
		game.sdk.onGAEvent("5012", "level_up", "{\"level\":3}", 0, true);
		// The event is first written as a single file in gadc-data. The 200 ms idle and the
		// unchanged last request then show that nothing has been uploaded yet.
		game.until(() -> dir.list() != null && dir.list().length == 1);
		game.idle(200);
		assertEquals(before, StubServers.last("jingpin.plugin.appservice.example", "/data-collect.php"));

		// Pausing and stopping the activity sends the app to the background, which triggers the
		// upload; the directory empties once the file has been sent.
		game.controller.pause().stop();
		JSONObject record = uploadedRecord(game, before);
		assertEquals("level_up", record.getString("eventtype"));
		assertEquals("{\"level\":3}", record.getString("eventdata"));
		assertEquals(game.sdk.getPlatform(), record.getInt("channelid"));
		assertTrue(record.has("appunid") && record.has("b_model") && record.has("app_ver_name"));
		assertEquals(80, record.getInt("bat_cur_level"));
		assertTrue(record.getInt("cpu_count") >= 1);
		game.until(() -> dir.list().length == 0);
	}

	@Test
	public void eventOfAnotherPolicyIsUploadedAtOnceWithBasicInfoOnly() throws Exception {
		Game game = Game.start();
		StubServers.Request before = StubServers.last("jingpin.plugin.appservice.example", "/data-collect.php");
		// With these arguments the event is uploaded without any lifecycle step. Its record lacks
		// the device fields that the first test finds.
		game.sdk.onGAEvent("5012", "pay", "6.0", 1, false);
		JSONObject record = uploadedRecord(game, before);
		assertEquals("pay", record.getString("eventtype"));
		assertEquals("5012", record.getString("appid"));
		assertTrue(record.has("appunid") && record.has("eventtime"));
		assertTrue(!record.has("b_model") && !record.has("app_name"));
	}

	@Test
	public void crashReportReachesTheCrashHost() throws Exception {
		Game game = Game.start();
		// Android's own Apache HTTP connects a plain socket and layers ACRA's TLS factory on it; the upstream
		// httpclient 4.0.1 that stands in for it here does not, so the report goes through its SSL factory.
		ACRA.getConfig().setHttpsSocketFactoryFactory(context -> SSLSocketFactory.getSocketFactory());
		// A silent exception sends a report without ending the thread, so the test keeps running
		// and waits for the POST.
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));
		StubServers.Request report = game.until(() -> StubServers.last("data.example", "/crasher"));
		assertEquals("POST", report.method);
		JSONObject json = new JSONObject(new String(report.body, StandardCharsets.UTF_8));
		assertTrue(json.getString("STACK_TRACE").contains("boom"));
		assertEquals(game.activity.getPackageName(), json.getString("PACKAGE_NAME"));
	}

	@Test
	public void networkMeasurementsArePosted() throws Exception {
		Game game = Game.start();
		String download = "http://stat.example/speedtest.txt";
		StubServers.Request before = StubServers.last("stat.example", "/sdk/net-detect");
		// One ping host and one download URL are given, so the posted data holds a p array with
		// one entry and a d array of URL and time pairs.
		new NetworkRateMeasureThread(game.activity, new String[] {"stat.example"}, new String[] {download}).start();
		StubServers.Request post = newer(game, "stat.example", "/sdk/net-detect", before);
		assertTrue(post.https);
		assertEquals("5012", post.param("game_id"));
		JSONObject data = new JSONObject(post.param("data"));
		assertEquals(1, data.getJSONArray("p").length());
		JSONArray measured = data.getJSONArray("d").getJSONArray(0);
		assertEquals(download, measured.getString(0));
		assertTrue(measured.getLong(1) >= 0);
	}

	@Test
	public void eachDownloadTimeGoesWithItsOwnUrl() throws Exception {
		Game game = Game.start();
		// The test relies on the ms parameter of the slow URL to make that download take at least
		// 1000 ms, as asserted below.
		String slow = "http://stat.example/speedtest.txt?ms=1000", fast = "http://stat.example/speedtest.txt";
		StubServers.Request before = StubServers.last("stat.example", "/sdk/net-detect");
		// Null is passed for the ping hosts here, so only the two downloads are measured.
		new NetworkRateMeasureThread(game.activity, null, new String[] {slow, fast}).start();
		StubServers.Request post = newer(game, "stat.example", "/sdk/net-detect", before);
		JSONArray measured = new JSONObject(post.param("data")).getJSONArray("d");
		// The fast download finishes first.
		assertEquals(fast, measured.getJSONArray(0).getString(0));
		// Entries in d follow the order in which the downloads finish, not the input order, so
		// each time must stay paired with its own URL.
		assertTrue(measured.getJSONArray(0).getLong(1) < 1000);
		assertEquals(slow, measured.getJSONArray(1).getString(0));
		assertTrue(measured.getJSONArray(1).getLong(1) >= 1000);
	}

	@Test
	public void storedAppIdOutlivesTheListTimeSavedAfterIt() throws Exception {
		Game game = Game.start();
		// Saving the list time after the unid must not overwrite the unid. The time is saved as a
		// string and read back as a long.
		GADCPreferences.saveAppUnid(game.activity, "unid-1");
		GADCPreferences.saveAppListTime(game.activity, "1700000000");
		assertEquals("unid-1", GADCPreferences.getAppUnid(game.activity));
		assertEquals(1700000000L, GADCPreferences.getAppListTime(game.activity));
	}
}
