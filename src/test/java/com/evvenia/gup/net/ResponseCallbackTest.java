/*
 * Checks how ResponseCallback turns an HTTP status and body into exactly one of its callbacks,
 * with no network involved. answer builds a Retrofit Response by hand and passes it straight to
 * onResponse. Recorder writes each callback it receives as one text line, and the test compares
 * those lines with the expected text.
 */
package com.evvenia.gup.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** How the login host's statuses and bodies become callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

	/**
	 * Media type given to every body built in answer.
	 */
	private static final MediaType JSON = MediaType.parse("application/json");
	/** The call is only cancelled once answered. */
	private static final Call<ResponseBody> CALL = new Retrofit.Builder().baseUrl("https://passport-api.sdk.example/").build()
			.create(Service.class).get();

	/**
	 * Used only so that Retrofit can build the real Call object that onResponse needs as its first
	 * argument.
	 */
	private interface Service {
		@GET("/")
		Call<ResponseBody> get();
	}

	/** Records each callback as one line. */
	private static class Recorder extends ResponseCallback<ResponseBody> {
		/**
		 * Lines are kept in arrival order, so if a response fired more than one callback, answer
		 * would show all of them joined by "|".
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onSuccess(int statusCode, JSONObject jsonSet, String setAuth) {
			// Only this line includes the Set-Authentication value, so only success assertions can
			// check the header. The array and verification lines leave it out.
			calls.add("success " + statusCode + " " + jsonSet + " " + setAuth);
		}

		@Override
		public void onSuccessJsonArray(int statusCode, JSONArray jsonUsers, String setAuth) {
			calls.add("array " + statusCode + " " + jsonUsers);
		}

		@Override
		public void onFailure(int statusCode, String errorMsg) {
			calls.add("failure " + statusCode + " " + errorMsg);
		}

		@Override
		public void onVerification(int statusCode, JSONObject jsonSet) {
			calls.add("verification " + statusCode);
		}

		@Override
		public void onFailure(int statusCode, String errorMsg, JSONObject jsonSet) {
			calls.add("expired " + statusCode + " " + errorMsg + " " + jsonSet);
		}
	}

	/**
	 * A code below 300 builds a success response and any other code builds an error. A 200 is then
	 * rebuilt with a Set-Authentication header, so 201 and 204 carry no header and their auth
	 * argument comes through as null.
	 */
	private static String answer(int code, String body) {
		Recorder recorder = new Recorder();
		Response<ResponseBody> response = code < 300
				? Response.success(code, ResponseBody.create(JSON, body))
				: Response.<ResponseBody>error(code, ResponseBody.create(JSON, body));
		if (code == 200) {
			// The two-argument Response.success form always reports code 200, which is why this
			// replacement is made only for 200.
			response = Response.success(ResponseBody.create(JSON, body), Headers.of("Set-Authentication", "auth-1"));
		}
		recorder.onResponse(CALL, response);
		return String.join("|", recorder.calls);
	}

	@Test
	public void statusesBecomeTheirCallbacks() {
		assertEquals("success 200 {\"uid\":\"1\"} auth-1", answer(200, "{\"uid\":\"1\"}"));
		assertEquals("array 201 [{\"uid\":\"1\"}]", answer(201, "[{\"uid\":\"1\"}]"));
		// A JSON string instead of an object at 200 ends in failure with 30002 in parentheses.
		assertEquals("failure 200 网络异常，请稍后重试(30002)", answer(200, "\"text\""));
		// An empty 204 body still counts as success, with an empty object and no auth value.
		assertEquals("success 204 {} null", answer(204, ""));
		// On a 403, captcha_required true leads to the verification callback and false leads to a
		// plain failure. That failure shows detail followed by 10000 plus the status.
		assertEquals("verification 403", answer(403, "{\"captcha_required\":true,\"detail\":\"captcha\"}"));
		assertEquals("failure 403 denied(10403)", answer(403, "{\"captcha_required\":false,\"detail\":\"denied\"}"));
		// A 401 whose body has an extra object goes to the three-argument onFailure with that
		// object. Without extra, it goes to the plain two-argument failure.
		assertEquals("expired 401 gone(10401) {\"a\":1}", answer(401, "{\"detail\":\"gone\",\"extra\":{\"a\":1}}"));
		assertEquals("failure 401 gone(10401)", answer(401, "{\"detail\":\"gone\"}"));
		assertEquals("failure 412 网络异常，请稍后重试(10412)", answer(412, "{}"));
		assertEquals("failure 500 网络异常，请稍后重试(10500)", answer(500, "{}"));
		// A body that is not JSON at 502 gives the generic message with 30005, unlike the
		// 10000-plus-status codes for JSON bodies.
		assertEquals("failure 502 网络异常，请稍后重试(30005)", answer(502, "<html>"));
	}
}
