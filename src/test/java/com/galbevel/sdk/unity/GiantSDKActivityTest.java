/*
 * Checks that launching GiantSDKActivity sets up the application singleton and the SDK instance
 * named in the config. It also checks that a full lifecycle run through the controller tears both
 * down again. Each test first calls delInstance, because the static SDK instance survives from one
 * Robolectric test to the next.
 */
package com.galbevel.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evvenia.gup.ZTLibGiant;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GiantSDKActivityTest {

	@Test
	public void startReadsTheConfigAndEveryLifecycleCallPasses() {
		IZTLibBase.delInstance();
		ActivityController<GiantSDKActivity> controller = Robolectric.buildActivity(GiantSDKActivity.class).setup();
		assertSame(RuntimeEnvironment.getApplication(), ZTBaseApplication.getInstance());
		assertEquals("com.evvenia.gup.ZTLibGiant", IZTLibBase.getUserInfo().get("config.sdk.class"));
		assertTrue(IZTLibBase.getInstance() instanceof ZTLibGiant);
		// One activity is counted while it is alive. The lifecycle run below ends in destroy,
		// which brings the count back to 0 and clears the SDK instance.
		assertEquals(1, ZTBaseApplication.getInstance().getAppCount());

		controller.newIntent(new Intent()).configurationChange(new Configuration())
				.saveInstanceState(new Bundle()).pause().stop().restart().resume()
				.pause().stop().destroy();
		assertEquals(0, ZTBaseApplication.getInstance().getAppCount());
		assertNull(IZTLibBase.getInstance());
	}

	@Test
	public void aSecondNewInstanceKeepsTheFirst() {
		IZTLibBase.delInstance();
		GiantSDKActivity activity = Robolectric.buildActivity(GiantSDKActivity.class).setup().get();
		IZTLibBase first = IZTLibBase.getInstance();
		IZTLibBase.getUserInfo().set("accid", "42");
		// newInstance returns true even when an instance already exists, and it keeps that
		// instance and its user info, accid 42 here, instead of replacing them.
		assertTrue(IZTLibBase.newInstance(activity));
		assertSame(first, IZTLibBase.getInstance());
		assertEquals("42", IZTLibBase.getUserInfo().get("accid"));
	}
}
