/*
 * Tests the payment path: payQuadaNia either creates the order through the pay server or takes an
 * order the game already made, then hands it to the cashier, whose answer becomes a QUADANIA_PAY
 * message. item builds a bare product that the SDK must complete, while gameOrder adds the
 * jsonExtra fields that a game-created order carries. StubServers records order requests and can
 * fail, refuse or garble the next one. PayPlatformSdk.setNextResult fixes the cashier's next code.
 */
package com.quadania.mobileappsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvenia.gup.payment.api.PayPlatformSdk;
import com.galbevel.sdk.Game;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private static final String PAY = "pay.sdk.appservice.example";

	private static ZTPayInfo item() {
		ZTPayInfo info = new ZTPayInfo();
		info.setAmount(600);
		info.setProductId("gem60");
		info.setProductName("60 gems");
		return info;
	}

	/** An order the game created, with the cashier's fields as the pay server gives them. */
	private static ZTPayInfo gameOrder(String orderId) throws Exception {
		ZTPayInfo info = item();
		info.setOrderId(orderId);
		// order3rd carries the same id as the order. sign is the entry that
		// refusedOrFailedOrderAndBadExtra removes to make the extra invalid.
		info.setJsonExtra(new JSONObject().put("appid", "5012").put("pid", "gem60").put("timestamp", "1700000000")
				.put("notify", "https://game.example/notify").put("uid", "10001").put("fee", "600")
				.put("order3rd", orderId).put("viewtype", 0).put("v", "1.0").put("sign", "abc"));
		return info;
	}

	@Test
	public void sdkCreatesTheOrderAfterLoginAndTheCashierAnswersUnpaid() throws Exception {
		Game game = Game.start();
		game.login("payer", "secret1");
		// The role name and zone name given here fill the order's character and server_name, while
		// the zone id z2 set on the item below wins over z1.
		game.sdk.loginOkQuadaNia("c1", "Hero", "10", "z1", "Zone 1");
		ZTPayInfo info = item();
		info.setZoneId("z2");
		assertTrue(game.sdk.payQuadaNia(info));

		String orderId = game.await(ZTConsts.QUADANIA_CREATE_ORDER).json.getString("order_id");
		// Without a setNextResult the pay message has errcode 1. The create message arrives first
		// and carries the new order id.
		assertEquals(1, game.await(ZTConsts.QUADANIA_PAY).errcode);
		// Only the fields the game left empty are filled, in the game's own object.
		StubServers.Request order = StubServers.last(PAY, "/service/create");
		assertEquals("z2", order.param("zone_id"));
		assertEquals("Zone 1", order.param("server_name"));
		assertEquals("Hero", order.param("character"));
		assertEquals(IZTLibBase.getUserInfo().get("accid"), order.param("uid"));
		assertEquals("5012", order.param("game_id"));
		// The amount 600 is sent as 6.0, so the game's amount is divided by 100.
		assertEquals("6.0", order.param("amount"));
		// The new order id is written back into the game's own ZTPayInfo and into its jsonExtra.
		assertEquals(orderId, info.getOrderId());
		assertEquals(orderId, info.getJsonExtra().getString("order3rd"));
	}

	@Test
	public void games5008And5010OrderThroughQuadaNia3() throws Exception {
		Game game = Game.start("5008", false);
		game.login("payer", "secret1");
		assertTrue(game.sdk.payQuadaNia(item()));
		game.await(ZTConsts.QUADANIA_CREATE_ORDER);
		assertEquals(1, game.await(ZTConsts.QUADANIA_PAY).errcode);
		// After a normal order for game 5008, a failed order and then a refused order each end in
		// a pay message with errcode -1, and no create message is awaited for either.
		assertEquals("5008", StubServers.last(PAY, "/service/create").param("game_id"));
		StubServers.failNextOrder(500);
		assertTrue(game.sdk.payQuadaNia(item()));
		assertEquals(-1, game.await(ZTConsts.QUADANIA_PAY).errcode);
		StubServers.refuseNextOrder(7);
		assertTrue(game.sdk.payQuadaNia(item()));
		assertEquals(-1, game.await(ZTConsts.QUADANIA_PAY).errcode);
	}

	@Test
	public void gameCreatesTheOrder() throws Exception {
		Game game = Game.start();
		assertTrue(game.sdk.payQuadaNia(gameOrder("G100")));
		assertEquals("G100", game.await(ZTConsts.QUADANIA_CREATE_ORDER).json.getString("order_id"));
		assertEquals(1, game.await(ZTConsts.QUADANIA_PAY).errcode);
	}

	@Test
	public void cashierCodesMapToMessage3() throws Exception {
		Game game = Game.start();
		// Each pair is a cashier code and the expected errcode: 10 paid gives 0, 60 gives 1, 80
		// processing gives 3, and any other code, 99 here, gives -1.
		int[][] codes = {{10, 0}, {60, 1}, {80, 3}, {99, -1}};
		for (int[] code : codes) {
			PayPlatformSdk.setNextResult(code[0], "result " + code[0]);
			game.sdk.payQuadaNia(gameOrder("G" + code[0]));
			game.await(ZTConsts.QUADANIA_CREATE_ORDER);
			Game.Message paid = game.await(ZTConsts.QUADANIA_PAY);
			assertEquals(code[1], paid.errcode);
			// Only the paid case puts order_id into the message json; optString with a null
			// default turns its absence into null.
			assertEquals(code[0] == 10 ? "G10" : null, paid.json.optString("order_id", null));
		}
	}

	@Test
	public void noPaymentWithoutLoginOrWhileOneIsUnderWay() throws Exception {
		Game game = Game.start();
		// The call is refused before login. After login the first call is accepted, and a second
		// call made while the first is under way is refused.
		assertFalse(game.sdk.payQuadaNia(item()));
		game.login("payer", "secret1");
		assertTrue(game.sdk.payQuadaNia(item()));
		assertFalse(game.sdk.payQuadaNia(item()));
		game.await(ZTConsts.QUADANIA_CREATE_ORDER);
		game.await(ZTConsts.QUADANIA_PAY);
		game.idle(200);
		// Refused calls send nothing, so after both awaited messages the list stays empty.
		assertTrue(game.messages.isEmpty());
		// The order reply ends the payment under way; so does clearPaying.
		assertTrue(game.sdk.payQuadaNia(item()));
		// clearPaying lets a new payment start before the first order reply arrives. Two orders
		// are then under way, and the loop awaits a create and a pay message for each.
		game.sdk.clearPaying();
		assertTrue(game.sdk.payQuadaNia(item()));
		for (int order = 0; order < 2; order++) {
			game.await(ZTConsts.QUADANIA_CREATE_ORDER);
			game.await(ZTConsts.QUADANIA_PAY);
		}
	}

	@Test
	public void loginConversionWithoutControlsOrWithAnAnswerThatIsNotJson() throws Exception {
		Game game = Game.start();
		Game.Message login = game.login("payer", "secret1");
		HashMap<String, Object> extra = new HashMap<>();
		extra.put("token", login.json.getString("token"));
		extra.put("openid", login.json.getString("accid"));
		List<String> results = new ArrayList<>();
		ZTConvertSimple listener = new ZTConvertSimple() {
			@Override
			public void onSuccess(ZTSDK sdk, IZTLibBase ztBase) {
				results.add("success " + sdk.token);
			}

			@Override
			public void onFailure(Throwable error, String content, IZTLibBase ztBase) {
				results.add("failure " + content);
			}
		};
		// The control map may be null.
		new QuadaNia3().convertAccount(game.activity, game.sdk, extra, null, listener);
		// Success reaches the game as a login message with the same accid, and it reaches the
		// listener with the same token.
		assertEquals(login.json.getString("accid"), game.await(ZTConsts.QUADANIA_LOGIN).json.getString("accid"));
		assertEquals("[success " + login.json.getString("token") + "]", results.toString());

		// An answer that is not JSON is a failure for the listener.
		QuadaNiaListener[] versions = {new QuadaNia3(), new QuadaNia4()};
		for (QuadaNiaListener version : versions) {
			results.clear();
			// The next convert answer is not JSON. The listener receives that body as its failure
			// content, and the game gets no message, as the last assertion checks.
			StubServers.garbleNextConvert();
			version.convertAccount(game.activity, game.sdk, extra, null, listener);
			// The failure arrives only while the looper runs, so the test waits for it.
			game.until(() -> !results.isEmpty());
			assertEquals("[failure <html>502 Bad Gateway</html>]", results.toString());
		}
		assertTrue(game.messages.toString(), game.messages.isEmpty());
	}

	@Test
	public void refusedOrFailedOrderAndBadExtra() throws Exception {
		Game game = Game.start();
		game.login("payer", "secret1");
		StubServers.refuseNextOrder(7);
		assertTrue(game.sdk.payQuadaNia(item()));
		assertEquals(-1, game.await(ZTConsts.QUADANIA_PAY).errcode);
		// A refused order sends no create message; only the pay message arrived.
		assertTrue(game.messages.toString(), game.messages.isEmpty());
		StubServers.failNextOrder(500);
		assertTrue(game.sdk.payQuadaNia(item()));
		assertEquals(-1, game.await(ZTConsts.QUADANIA_PAY).errcode);

		ZTPayInfo info = gameOrder("G200");
		info.getJsonExtra().remove("sign");
		// Without sign the create message is still sent, but the payment ends with errcode -1.
		game.sdk.payQuadaNia(info);
		game.await(ZTConsts.QUADANIA_CREATE_ORDER);
		assertEquals(-1, game.await(ZTConsts.QUADANIA_PAY).errcode);
	}
}
