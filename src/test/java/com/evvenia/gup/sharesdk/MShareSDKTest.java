/*
 * Runs the share SDK's login and platform setup under Robolectric. setUp polls until initSdk's
 * background thread has registered the QQ platform. login then calls doLogin, builds the delegate
 * activity from the intent that doLogin started, drains the main looper and waits for Result's
 * latch. Other tests reach into the private static platform thread and its platform list through
 * reflection. They also check parcelling of share params and stopping a handler thread.
 */
package com.evvenia.gup.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformHandlThread;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.qq.MPlatformQQ;
import com.evvenia.gup.sharesdk.tools.MarsHandlerThread;
import com.evvenia.gup.sharesdk.ui.MShareDelegateActivity;
import com.socialapps.signin.AppSignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MShareSDKTest {

	/**
	 * Host activity that doLogin starts the sign-in screen from. It is recreated before each test.
	 */
	private Activity activity;

	/** Records the one result a login ends in. */
	private static class Result implements MShareSDKCallback {
		/**
		 * The count is one, so the first callback releases the waiting test. Any later callback
		 * would overwrite the recorded fields.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String kind;
		int actionId;
		String data;

		/**
		 * The fields are set before countDown, so the thread returning from await sees them,
		 * because the latch orders the writes before the wakeup.
		 */
		private void end(String kind, int actionId, String data) {
			this.kind = kind;
			this.actionId = actionId;
			this.data = data;
			done.countDown();
		}

		@Override
		public void onSuccess(int actionId, String data) {
			end("success", actionId, data);
		}

		@Override
		public void onError(int actionId, String msg) {
			end("error", actionId, msg);
		}

		@Override
		public void onCancel(int actionId, String msg) {
			end("cancel", actionId, msg);
		}
	}

	@Before
	public void setUp() throws Exception {
		MShareSDK.initSdk(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The platforms are loaded on the share SDK's own thread.
		long end = System.currentTimeMillis() + 5000;
		while (MPlatformReflect.getMPlatform(MPlatformQQ.NAME) == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	/** Logs in as the channel SDK does, runs the started sign-in activity and waits for the result. */
	private Result login(String platName) throws Exception {
		Result result = new Result();
		MShareSDK.getInstance().doLogin(activity, platName, result);
		// Android would launch the started intent itself, but Robolectric only records it, so the
		// test builds the activity by hand.
		Robolectric.buildActivity(MShareDelegateActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		// Runs the work posted to the main thread so that the sign-in result can reach the
		// callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.done.await(5, TimeUnit.SECONDS));
		return result;
	}

	private static void assertLoginData(String data) throws Exception {
		JSONObject json = new JSONObject(data);
		assertFalse(json.optString("openid").isEmpty());
		assertFalse(json.optString("access_token").isEmpty());
	}

	@Test
	public void weChatLoginSucceedsWithOpenidAndToken() throws Exception {
		Result result = login("MPlatformWX");
		assertEquals("success", result.kind);
		// The assertions expect action id 4 for this login and 1 for the QQ login.
		assertEquals(4, result.actionId);
		assertLoginData(result.data);
	}

	@Test
	public void qqLoginSucceedsWithOpenidAndToken() throws Exception {
		Result result = login(MPlatformQQ.NAME);
		assertEquals("success", result.kind);
		assertEquals(1, result.actionId);
		assertLoginData(result.data);
	}

	@Test
	public void cancelledSignInEndsInCancel() throws Exception {
		// The test then expects the login to end in onCancel rather than onSuccess.
		AppSignIn.cancelNextSignIn();
		Result result = login("MPlatformWX");
		assertEquals("cancel", result.kind);
		assertEquals(4, result.actionId);
	}

	@Test
	public void platformMissingFromAssetIsNotOffered() throws Exception {
		// A fresh platform thread reading through a context whose assets hold no mars_share_sdk.xml.
		Field thread = MPlatformReflect.class.getDeclaredField("mPlatformHandlThread");
		thread.setAccessible(true);
		// The loaded thread is kept so that the finally block can put it back. Otherwise later
		// tests would run without the platforms setUp waited for.
		Object loaded = thread.get(null);
		thread.set(null, null);
		try {
			MShareSDK.initSdk(new ContextWrapper(RuntimeEnvironment.getApplication()) {
				@Override
				public AssetManager getAssets() {
					// The system asset manager does not hold the app's assets, so the platform
					// config cannot be read.
					return Resources.getSystem().getAssets();
				}
			});
			MShareSDK.getInstance().doLogin(activity, "MPlatformWX", new Result());
			// With no config, no platform is chosen and no sign-in activity is started.
			assertNull(MShareSDK.getInstance().getmPlatform());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			thread.set(null, loaded);
		}
	}

	@Test
	public void qqAppNameAndExtIntKeepTheirOwnValues() {
		Bundle bundle = new Bundle();
		// Both values share one bundle. If the two keys were equal, putInt would replace the
		// string and getString would return null.
		bundle.putString(MShareKey.QQ_APP_NAME, "Game");
		bundle.putInt(MShareKey.QQ_EXT_INT, 1);
		assertEquals("Game", bundle.getString(MShareKey.QQ_APP_NAME));
		assertEquals(1, bundle.getInt(MShareKey.QQ_EXT_INT));
	}

	@Test
	public void imageListParamsSurviveAParcel() {
		MShareParams params = new MShareParams();
		params.setTitle("title");
		params.setObjMedia(new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
		assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"), params.getObjMedia());
		Parcel parcel = Parcel.obtain();
		params.writeToParcel(parcel, 0);
		// Rewinds to the start, because writeToParcel leaves the position at the end of the
		// written data.
		parcel.setDataPosition(0);
		MShareParams read = MShareParams.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals("title", read.getTitle());
		// After the round trip, a two-path media list reads back as media type 5 with the same
		// paths as its image list.
		assertEquals(5, read.getObjMediaType());
		assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"), read.getImgList());
	}

	@Test
	public void stoppedHandlerThreadEnds() throws Exception {
		Thread[] started = new Thread[1];
		MarsHandlerThread marsThread = new MarsHandlerThread() {
			{
				// An instance initializer runs after the superclass constructor, so handler
				// already exists here and its looper's thread can be captured.
				started[0] = handler.getLooper().getThread();
			}

			@Override
			protected void onMessage(Message msg) {
			}
		};
		marsThread.stopThread();
		// Waits at most 5 seconds, so a thread that never stops fails the next assertion instead
		// of hanging the run.
		started[0].join(5000);
		assertFalse(started[0].isAlive());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void platformWithoutConfigTagIsLeftOut() throws Exception {
		// A name with no entry in the config yields no data.
		assertNull(MPlatformReflect.getPlatformData("MPlatformNone", "MAppID"));
		// Listed first, as WeChat is when the config has no MPlatformWX tag.
		Field thread = MPlatformReflect.class.getDeclaredField("mPlatformHandlThread");
		thread.setAccessible(true);
		Field list = MPlatformHandlThread.class.getDeclaredField("mPlatformList");
		list.setAccessible(true);
		((ArrayList<MPlatform>) list.get(thread.get(null))).add(0, new MPlatformQQ() {
			@Override
			public String getPlatformName() {
				return "MPlatformNone";
			}
		});
		assertEquals(MPlatformQQ.NAME, MPlatformReflect.getMPlatform(MPlatformQQ.NAME).getPlatformName());
	}
}
