package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's servers, which are not part of this project: the login server
 * (passport-api.sdk.example), the channel server (channel.sdk.example), the login conversion
 * servers (passport.sdk.appservice.example, channel.sdk.appservice.example), the pay server
 * (pay.sdk.appservice.example), the statistics servers (stat.sdk.appservice.example, stat.example),
 * the data collection server (jingpin.plugin.appservice.example) and the crash server (data.example).
 * -Djdk.net.hosts.file maps those names to 127.0.0.1; HTTPS runs on port 443 with the key in the
 * javax.net.ssl.trustStore keystore, HTTP on port 80, and the Host header picks the server.
 * It answers from what it is sent: the accounts it has seen and the codes and tokens it issued.
 */
public class StubServers {
	private static final Gson GSON = new Gson();
	private static final String CAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
	private static final Random random = new Random();
	private static final Map<String, Request> last = new ConcurrentHashMap<>();
	private static boolean started;

	// Sign-in state, guarded by the class lock.
	private static final List<Account> accounts = new ArrayList<>();
	private static final Map<String, Account> tokens = new HashMap<>();
	private static final Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
	private static final Map<String, String> captchas = new HashMap<>();      // captcha id -> answer
	private static String captchaAnswer;
	private static boolean captchaDemanded, channelRefusal, convertGarbled;
	private static int nextUid = 10000, orders, payRefusal, payError;

	/** One request as it was received; params hold the query and a form body. */
	public static class Request {
		public final String method, path;
		public final boolean https;
		public final Headers headers;
		public final Map<String, String> params = new HashMap<>();
		public final byte[] body;

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			https = ex instanceof HttpsExchange;
			headers = ex.getRequestHeaders();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			InputStream in = ex.getRequestBody();
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			body = out.toByteArray();
			parse(ex.getRequestURI().getRawQuery());
			String type = headers.getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String form) throws IOException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		/** The parameter's value, "" when it was not sent. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** A sign-in account; key is a guest's device udid or a third-party identity. */
	private static class Account {
		final String uid = String.valueOf(++nextUid);
		final String auth = hex(16);
		String account, viewName, mobile = "", password, key;
		int type;

		JsonObject json() {
			return obj("uid", uid, "account", account, "view_name", viewName, "mobile", mobile, "type", type);
		}
	}

	/** Starts both servers once; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keyStore.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			https.createContext("/", StubServers::handle);
			http.createContext("/", StubServers::handle);
			// Requests are answered on their own threads, so one slow connection holds up no other.
			https.setExecutor(Executors.newCachedThreadPool());
			http.setExecutor(Executors.newCachedThreadPool());
			// Started from a daemon thread, the servers' threads are daemons: they never keep the JVM alive.
			Thread starter = new Thread(() -> {
				https.start();
				http.start();
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stub servers did not start", e);
		}
	}

	/** The last request received for a host and path, or null. */
	public static Request last(String host, String path) {
		return last.get(host + path);
	}

	/** The SMS code last "sent" to a mobile, or null. */
	public static synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The answer of the image captcha issued last, or null. */
	public static synchronized String captchaAnswer() {
		return captchaAnswer;
	}

	/** Makes the next login, account query or name binding ask for an image captcha (403) until one is answered. */
	public static synchronized void demandCaptcha() {
		captchaDemanded = true;
	}

	/** The next order gets this non-zero code instead of an order. */
	public static synchronized void refuseNextOrder(int code) {
		payRefusal = code;
	}

	/** The next channel login gets code 1, as for a token the channel no longer accepts. */
	public static synchronized void refuseNextChannelLogin() {
		channelRefusal = true;
	}

	/** The next login conversion (QuadaNia3's or QuadaNia4's) gets a page that is not JSON. */
	public static synchronized void garbleNextConvert() {
		convertGarbled = true;
	}

	/** The next order gets this HTTP error status. */
	public static synchronized void failNextOrder(int status) {
		payError = status;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			String host = String.valueOf(r.headers.getFirst("Host")).replaceFirst(":\\d+$", "");
			last.put(host + r.path, r);
			synchronized (StubServers.class) {
				if (host.equals("passport-api.sdk.example") && r.path.startsWith("/v2/")) {
					passport(ex, r);
				} else if (host.equals("channel.sdk.example") && r.path.equals("/service/v2/login/")) {
					channel(ex, r);
				} else if (host.equals("passport.sdk.appservice.example") && r.path.equals("/api/account/login")
						|| host.equals("channel.sdk.appservice.example") && r.path.equals("/service/v2/login")) {
					convert(ex, r);
				} else if (host.equals("pay.sdk.appservice.example") && r.path.equals("/service/create")) {
					order(ex, r);
				} else if (host.equals("stat.sdk.appservice.example") && r.path.equals("/game/startup")) {
					send(ex, 200, GSON.toJsonTree(r.params));
				} else if (host.equals("stat.example") && r.path.equals("/speedtest.txt")) {
					speedTest(ex, r);
				} else if (host.equals("jingpin.plugin.appservice.example") && r.path.equals("/data-collect.php")
						|| host.equals("data.example") && r.path.equals("/crasher")
						|| host.equals("stat.example") && r.path.equals("/sdk/net-detect")) {
					send(ex, 200, obj("code", 0, "size", r.body.length));
				} else {
					send(ex, 404, obj("detail", "not found"));
				}
			}
		} catch (RuntimeException e) {
			send(ex, 500, obj("detail", e.toString()));
		} finally {
			ex.close();
		}
	}

	/** The login server: GiantConsts.Url paths under /v2/. */
	private static void passport(HttpExchange ex, Request r) throws IOException {
		String path = r.path.substring(4);
		if (path.equals("quadania/auth/auth") || path.equals("quadania/auth/re-auth")) {
			Account a = find(x -> x.auth.equals(r.headers.getFirst("Authentication")));
			if (a == null) {
				send(ex, 401, obj("detail", "登录已过期，请重新登录", "extra", new JsonObject()));
			} else {
				signIn(ex, a);
			}
		} else if (path.equals("quadania/auth/login")) {
			// Nothing in the SDK registers a passport account, so a new name is created with its first password.
			String name = r.param("account");
			Account a = find(x -> name.equals(x.account) || name.equals(x.mobile));
			if (name.isEmpty() || r.param("password").isEmpty()) {
				send(ex, 400, obj("detail", "请输入账号和密码"));
			} else if (!captchaPassed(ex, r)) {
				return;
			} else if (a == null) {
				a = add(1, name);
				a.password = r.param("password");
				signIn(ex, a);
			} else if (r.param("password").equals(a.password)) {
				signIn(ex, a);
			} else {
				send(ex, 400, obj("detail", "账号或密码错误"));
			}
		} else if (path.equals("quadania/auth/mobile-register")) {
			String mobile = r.param("mobile");
			if (smsPassed(ex, mobile, r.param("captcha"))) {
				Account a = find(x -> mobile.equals(x.mobile));
				if (a == null) {
					a = add(2, mobile);
					a.mobile = mobile;
				}
				signIn(ex, a);
			}
		} else if (path.equals("quadania/auth/guest")) {
			String name = r.param("account"), udid = r.param("device_udid");
			Account a = name.isEmpty() ? find(x -> x.type == 0 && !udid.isEmpty() && udid.equals(x.key))
					: find(x -> x.type == 0 && name.equals(x.account));
			if (!captchaPassed(ex, r)) {
				return;
			} else if (a == null && !name.isEmpty()) {
				send(ex, 400, obj("detail", "游客账号不存在"));
			} else {
				if (a == null) {
					a = add(0, null);
					a.key = udid;
				}
				signIn(ex, a);
			}
		} else if (path.equals("quadania/auth/third-login")) {
			// The identity is login_data's openid, or login_data itself when it holds none.
			int type = r.param("type").equals("3") ? 3 : r.param("type").equals("4") ? 4 : -1;
			String id = r.param("login_data");
			try {
				JsonElement data = JsonParser.parseString(id);
				if (data.isJsonObject() && data.getAsJsonObject().has("openid")) {
					id = data.getAsJsonObject().get("openid").getAsString();
				}
			} catch (RuntimeException e) {
				// not JSON: login_data is the identity
			}
			String key = id;
			Account a = find(x -> x.type == type && key.equals(x.key));
			if (type < 0 || key.isEmpty()) {
				send(ex, 400, obj("detail", "第三方登录信息无效"));
			} else {
				if (a == null) {
					a = add(type, null);
					a.key = key;
				}
				signIn(ex, a);
			}
		} else if (path.equals("quadania/users") && r.method.equals("GET")) {
			// The accounts that have this name or mobile: an empty array when there are none.
			String name = r.param("account");
			if (captchaPassed(ex, r)) {
				JsonArray users = new JsonArray();
				for (Account a : accounts) {
					if (!name.isEmpty() && (name.equals(a.account) || name.equals(a.mobile))) {
						users.add(a.json());
					}
				}
				send(ex, 200, users);
			}
		} else if (path.equals("sms-captchas")) {
			if (r.param("mobile").isEmpty()) {
				send(ex, 400, obj("detail", "请输入手机号"));
			} else {
				smsCodes.put(r.param("mobile"), String.format("%06d", random.nextInt(1000000)));
				send(ex, 200, obj("mobile", r.param("mobile"), "type", r.param("type")));
			}
		} else if (path.equals("image-captchas")) {
			StringBuilder answer = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				answer.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
			}
			String id = hex(8);
			captchaAnswer = answer.toString();
			captchas.put(id, captchaAnswer);
			send(ex, 200, obj("captcha_id", id, "image_data", "data:image/png;base64," + png(captchaAnswer),
					"valid_hash", md5(id + captchaAnswer.toLowerCase())));
		} else {
			send(ex, 404, obj("detail", "not found"));
		}
	}

	/** The channel server: turns a login token into the channel account. */
	private static void channel(HttpExchange ex, Request r) throws IOException {
		Account a = tokens.get(r.param("token"));
		boolean refused = channelRefusal;
		channelRefusal = false;
		if (refused || a == null || !a.uid.equals(r.param("openid"))) {
			send(ex, 200, obj("code", 1, "msg", "token无效"));
		} else {
			send(ex, 200, obj("code", 0, "entity", obj("openid", a.uid, "account", a.account), "token", r.param("token"),
					"sign", md5(a.uid + r.param("token") + r.param("game_id"))));
		}
	}

	/** The login conversion: QuadaNia3 sends the token as session_id and the uid as account, QuadaNia4 as the channel server. */
	private static void convert(HttpExchange ex, Request r) throws IOException {
		Account a = tokens.get(r.param("session_id"));
		if (convertGarbled) {
			convertGarbled = false;
			byte[] bytes = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
		} else if (!r.path.equals("/api/account/login")) {
			channel(ex, r);
		} else if (a == null || !a.uid.equals(r.param("account"))) {
			send(ex, 200, obj("code", 1, "msg", "token无效"));
		} else {
			send(ex, 200, obj("code", 0, "uid", a.uid, "token", r.param("session_id"), "account", a.account));
		}
	}

	/** The pay server: an order for a known uid, with the cashier's fields in "extra". */
	private static void order(HttpExchange ex, Request r) throws IOException {
		int refusal = payRefusal, error = payError;
		payRefusal = 0;
		payError = 0;
		if (error != 0) {
			send(ex, error, obj("detail", "下单失败"));
		} else if (refusal != 0 || find(x -> x.uid.equals(r.param("uid"))) == null) {
			send(ex, 200, obj("code", refusal != 0 ? refusal : 1, "msg", "下单失败"));
		} else {
			String orderId = System.currentTimeMillis() / 1000 + String.format("%04d", ++orders);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String fee = String.valueOf(Math.round(Double.parseDouble(r.param("amount")) * 100));
			String notify = "https://pay.sdk.appservice.example/service/notify";
			JsonObject extra = obj("appid", r.param("game_id"), "pid", r.param("product_id"), "timestamp", time,
					"notify", notify, "uid", r.param("uid"), "fee", fee, "order3rd", orderId, "viewtype", 0, "v", "1.0",
					"sign", md5(r.param("game_id") + r.param("product_id") + time + notify + r.param("uid") + fee + orderId),
					"subject", r.param("product_name"), "paypeople", r.param("account"));
			send(ex, 200, obj("code", 0, "order_id", orderId, "extra", extra));
		}
	}

	/** A 64 KB text file, for NetworkRateMeasureThread to time a download with; sent after "ms" milliseconds if given. */
	private static void speedTest(HttpExchange ex, Request r) throws IOException {
		if (!r.param("ms").isEmpty()) {
			try {
				// Waiting frees the class lock, so other requests are answered meanwhile.
				StubServers.class.wait(Long.parseLong(r.param("ms")));
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		byte[] bytes = new byte[64 * 1024];
		Arrays.fill(bytes, (byte) 'x');
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static Account add(int type, String name) {
		Account a = new Account();
		a.type = type;
		a.account = name != null ? name : new String[] {"guest", "", "", "wx", "qq"}[type] + a.uid;
		a.viewName = a.account;
		accounts.add(a);
		return a;
	}

	private static Account find(Predicate<Account> match) {
		for (Account a : accounts) {
			if (match.test(a)) {
				return a;
			}
		}
		return null;
	}

	/** Replies with the account, a new token and the account's auth code. */
	private static void signIn(HttpExchange ex, Account a) throws IOException {
		String token = hex(16);
		tokens.put(token, a);
		ex.getResponseHeaders().set("Set-Authentication", a.auth);
		send(ex, 200, obj("account", a.json(), "token", token));
	}

	/** True when no captcha is demanded or the request answers one that was issued; else replies 403. */
	private static boolean captchaPassed(HttpExchange ex, Request r) throws IOException {
		if (captchaDemanded) {
			String answer = captchas.remove(r.param("captcha[id]"));
			if (answer == null || !answer.equalsIgnoreCase(r.param("captcha[input]"))) {
				send(ex, 403, obj("detail", "请输入图片验证码", "captcha_required", true));
				return false;
			}
			captchaDemanded = false;
		}
		return true;
	}

	/** True when the code is the one last sent to the mobile (it is used up); else replies 400. */
	private static boolean smsPassed(HttpExchange ex, String mobile, String code) throws IOException {
		if (mobile.isEmpty() || !code.equals(smsCodes.get(mobile))) {
			send(ex, 400, obj("detail", "短信验证码错误"));
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	/** A JSON object from name, value pairs. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
		}
		return o;
	}

	private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static String hex(int bytes) {
		return String.format("%0" + bytes * 2 + "x", new BigInteger(bytes * 8, random));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The captcha text drawn on a small PNG, base64-encoded. */
	private static String png(String text) throws IOException {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(text, 14, 29);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
