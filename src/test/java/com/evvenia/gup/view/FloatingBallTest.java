/*
 * Drives the floating ball overlay on a game started through Game, using Robolectric's window
 * manager shadow to find the ball and its menu. The window helper returns the view of a given
 * class that belongs to the current game's activity, or null. choose taps the ball, waits for the
 * menu, clicks one item, checks that the menu window has closed, and then lets the item's action
 * run.
 */
package com.evvenia.gup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evvenia.gup.ui.AccountSwitchActivity;
import com.evvenia.gup.ui.GiantWebViewActivity;
import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Game game;

	/** The view of that class in this game's windows, or null (windows of earlier tests stay listed). */
	private <T extends View> T window(Class<T> type) {
		WindowManager wm = (WindowManager) game.activity.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
			// Matching on the context selects this game's view, and the first match is returned.
			if (type.isInstance(v) && v.getContext() == game.activity) {
				return type.cast(v);
			}
		}
		return null;
	}

	/** A tap on the ball, which opens its menu; then a tap on the menu item. */
	private void choose(String item) {
		View ball = window(ZTFabImageView.class);
		long now = SystemClock.uptimeMillis();
		// Both events share one time and one position, so nothing moves between down and up.
		ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// idle runs the main looper for at least 10 ms so that the menu window is added before the
		// lookup below.
		game.idle(10);
		View choice = window(ZTFabMenuView.class).findViewById(ResourceUtil.getId(app, item));
		// A zero height or hidden item would mean the click lands on a view the player cannot see.
		assertTrue(choice.getHeight() > 0 && choice.isShown());
		choice.performClick();
		// Clicking an item is expected to close the menu window without any other call.
		assertNull(window(ZTFabMenuView.class));
		// This gives the item's action, such as a toast or a started activity, time to run before
		// the test checks it.
		game.idle(50);
	}

	@After
	public void hide() {
		// The show flag outlives a test: leave it off for the next game.
		game.sdk.hideToolBar();
	}

	@Test
	public void ballMenuOpensUserCentreAndExits() {
		game = Game.start();
		game.sdk.toolBarQuadaNia();
		choose("evvenia_gup_float_person");
		// Before login the user centre item only shows this toast and starts no activity; the
		// toast text is compared as written.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		game.login("baller", "secret1");
		choose("evvenia_gup_float_person");
		assertEquals(GiantWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		choose("evvenia_gup_float_exit");
		// The exit item logs out, and errcode 0 is the success value taken from the awaited
		// message.
		assertEquals(0, game.await(ZTConsts.QUADANIA_LOGOUT).errcode);
		// getNextStartedActivity hands out started activities in order, so this one is the
		// activity started after the web view.
		assertEquals(AccountSwitchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The game's pause takes the ball away, and its resume brings it back.
		game.sdk.onPauseQuadaNia();
		assertNull(window(ZTFabImageView.class));
		game.sdk.onResumeQuadaNia();
		assertNotNull(window(ZTFabImageView.class));
	}

	@Test
	public void hiddenBallIsLeftAloneByLifecycleCalls() {
		game = Game.start();
		game.login("baller", "secret1");
		game.sdk.toolBarQuadaNia();
		View ball = window(ZTFabImageView.class);
		assertNotNull(ball);
		// With the toolbar hidden, pause and destroy must leave the window in place, so the very
		// same view instance is still found afterwards.
		game.sdk.hideToolBar();
		game.sdk.onPauseQuadaNia();
		game.sdk.destroyQuadaNia();
		assertEquals(ball, window(ZTFabImageView.class));
	}
}
