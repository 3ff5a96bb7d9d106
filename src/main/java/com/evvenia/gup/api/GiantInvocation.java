package com.evvenia.gup.api;

/**
 * How a login flow was started: from the SDK's own screens (UI) or by a direct call from the game
 * (INTERFACE), whose results go to the game as messages instead of to a view.
 */
public enum GiantInvocation {
	UI,
	/**
	 * DBManager.queryAll hides auth codes from this caller's list.
	 */
	INTERFACE
}
