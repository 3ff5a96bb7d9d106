package com.galbevel.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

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
		ActivityController<GiantSDKActivity> controller = Robolectric.buildActivity(GiantSDKActivity.class).setup();
		assertSame(RuntimeEnvironment.getApplication(), ZTBaseApplication.getInstance());
		assertEquals("com.evvenia.gup.ZTLibGiant", IZTLibBase.getUserInfo().get("config.sdk.class"));
		assertEquals(1, ZTBaseApplication.getInstance().getAppCount());

		controller.newIntent(new Intent()).configurationChange(new Configuration())
				.saveInstanceState(new Bundle()).pause().stop().restart().resume()
				.pause().stop().destroy();
		assertEquals(0, ZTBaseApplication.getInstance().getAppCount());
	}
}
