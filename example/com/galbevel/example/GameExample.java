package com.galbevel.example;

import com.galbevel.sdk.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part and no more: launches GiantSDKActivity on the Android host
 * (Robolectric), inits the SDK and logs in with the account and password given on the command
 * line (-Daccount, -Dpassword), printing every onFinished(what, errcode, json). Run it with the
 * README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		Game game = Game.start(true);
		game.login(System.getProperty("account", "player1"), System.getProperty("password", "secret1"));
	}
}
