package com.galbevel.example;

import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part and no more: launches GiantSDKActivity on the Android host
 * (Robolectric), inits the SDK, logs in with the account and password given on the command line
 * (-Daccount, -Dpassword) and buys one item (the order, 19, then the cashier's answer, 3), printing
 * every onFinished(what, errcode, json). Run it with the README's start command; it is not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		Game game = Game.start(true);
		// The -Daccount and -Dpassword system properties replace these defaults when they are
		// given.
		game.login(System.getProperty("account", "player1"), System.getProperty("password", "secret1"));
		ZTPayInfo item = new ZTPayInfo();
		item.setAmount(600);
		item.setProductId("gem60");
		item.setProductName("60 gems");
		game.sdk.payQuadaNia(item);
		// The order's answer is awaited before the cashier's, the same order in which the two
		// answers arrive.
		game.await(ZTConsts.QUADANIA_CREATE_ORDER);
		game.await(ZTConsts.QUADANIA_PAY);
	}
}
