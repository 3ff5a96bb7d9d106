package com.galbevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.galbevel.sdk.unity.GiantSDKActivity;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTConsts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServers;

/**
 * Plays the Unity game's part for the tests and the example: launches GiantSDKActivity, inits the
 * SDK with a listener that keeps every onFinished, and runs the main looper while it waits.
 */
public class Game implements IZTListener {

	/** One onFinished call. */
	public static class Message {
		public final int what, errcode;
		public final JSONObject json;

		Message(int what, int errcode, JSONObject json) {
			this.what = what;
			this.errcode = errcode;
			this.json = json;
		}

		@Override
		public String toString() {
			return "onFinished(" + what + ", " + errcode + ", " + json + ")";
		}
	}

	/**
	 * Every onFinished, in order of arrival. await removes the message it returns, so a second
	 * await for the same what needs a new message.
	 */
	public final List<Message> messages = new ArrayList<>();
	public ActivityController<GiantSDKActivity> controller;
	public GiantSDKActivity activity;
	public IZTLibBase sdk;
	private boolean print;

	/** Starts the stand-in servers and the game, and inits the SDK (message 8). */
	public static Game start() {
		return start(false);
	}

	/** As start(), printing every onFinished when `print` is set. */
	public static Game start(boolean print) {
		return start("5012", print);
	}

	/** As start(print), for another game id (5008 and 5010 create their orders through QuadaNia3). */
	public static Game start(String gameId, boolean print) {
		// Retrofit delivers its callbacks on the main looper only when it finds Android's VM, as on a device.
		System.setProperty("java.vm.name", "Dalvik");
		StubServers.start();
		// The SDK's singletons outlive a Robolectric test; each game starts from none.
		IZTLibBase.delInstance();
		clear("com.quadania.mobileappsdk.common.ZTUserInfo", "props");
		clear("com.evvenia.gup.sqlDb.DBManager", "instance");
		clear("com.quadania.mobileappsdk.datasdk.api.GADCSDKApi", "sInstance");
		clear("com.quadania.mobileappsdk.common.ZTPromoterUtils", "promoterid");
		clear("com.evvenia.gup.aidl.RemoteWebBinderPool", "instance");
		clear("com.evvenia.gup.view.ZTGiantFab", "mInstance");
		// The player has granted what the SDK asks for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Game game = new Game();
		game.print = print;
		// setup() runs create, start and resume, so the activity is resumed before the SDK is
		// initialised.
		game.controller = Robolectric.buildActivity(GiantSDKActivity.class).setup();
		game.activity = game.controller.get();
		game.sdk = IZTLibBase.getInstance();
		game.sdk.initQuadaNia(gameId, "Security", true, game);
		// Init must answer errcode 0, or the test fails here rather than later.
		assertEquals(0, game.await(ZTConsts.QUADANIA_INIT).errcode);
		return game;
	}

	/**
	 * Empties a static Map field in place, and sets any other static field to null. The field must
	 * be static. A missing class or field fails at once with IllegalStateException.
	 */
	static void clear(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			if (f.get(null) instanceof Map) {
				((Map<?, ?>) f.get(null)).clear();
			} else {
				f.set(null, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onFinished(int what, int errcode, JSONObject json) {
		Message message = new Message(what, errcode, json);
		if (print) {
			System.out.println(message);
		}
		messages.add(message);
	}

	/** Runs the main looper until message `what` arrives, and hands it over (10 s at most). */
	public Message await(int what) {
		// The 10 s limit is wall time. Each pass runs the looper for about 10 ms and then scans
		// every message kept so far.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle(10);
			for (Message m : messages) {
				if (m.what == what) {
					// Removing inside the for-each does not break the iteration, because the loop
					// returns right after.
					messages.remove(m);
					return m;
				}
			}
		}
		// fail throws, so the return below is never reached.
		fail("no message " + what + "; got " + messages);
		return null;
	}

	/** Runs the main looper until the condition gives a value other than null or false, and hands it over (10 s at most). */
	public <T> T until(Callable<T> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle(20)) {
			T value = condition.call();
			// Both null and FALSE mean keep waiting, so a boolean check and a value-returning
			// lookup can share this method.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
		}
		throw new AssertionError("condition never held");
	}

	/** Runs the main looper for a while, so that network answers and posted work arrive. */
	public void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// idle() runs only the work that is due now. The 5 ms sleep lets network threads post
			// more. The do-while makes at least one pass, even for 0 ms.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** A login by account and password (type 1), as the game calls it. */
	public Message login(String account, String password) {
		Map<String, String> map = new HashMap<>();
		map.put("account", account);
		map.put("password", password);
		sdk.login(1, map);
		// The login message is returned whatever its errcode; callers check it themselves.
		return await(ZTConsts.QUADANIA_LOGIN);
	}
}
