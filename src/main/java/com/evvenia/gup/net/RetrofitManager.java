/*
 * Builds OkHttp clients and Retrofit instances and sends requests through BaseApiService. get and
 * post resolve the base URL through GDomainSwitch, using the login host unless a host is passed.
 * Each call builds a new client and Retrofit and enqueues the call with the given
 * ResponseCallback, so the result arrives asynchronously. Each client combines caller
 * interceptors, the SSLSocketFactoryImp socket factory and trust manager, and a hostname verifier
 * that accepts IP hosts when the certificate matches the current domain. It also sets fixed
 * timeouts and a small connection pool, and adds body logging when the GLog.getLogAll preference
 * is set.
 */
package com.evvenia.gup.net;

import com.evvenia.gup.utils.GLog;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RetrofitManager {
    private static final int CONNECT_TIMEOUT = 20;//连接时长，单位：秒
    private static final int READ_TIMEOUT = 100;//读取时长，单位：秒
    private static final int WRITE_TIMEOUT = 100;//写入时长，单位：秒

    /**
     * 获取一个client
     *
     * @return
     */
    public static OkHttpClient getClient(Interceptor... interceptor) {
        OkHttpClient.Builder builder = null;
        try {
            builder = new OkHttpClient.Builder();
            // Caller interceptors are added first, so they see each request before the logging
            // interceptor added at the end.
            if (interceptor != null && interceptor.length > 0) {
                for (int i = 0; i < interceptor.length; i++) {
                    builder.addInterceptor(interceptor[i]);
                }
            }

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            // The socket factory and its trust manager both come from SSLSocketFactoryImp and are
            // installed together below.
            SSLSocketFactoryImp socketFactory = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    boolean verify = defaultVerifier.verify(hostname, session);
                    if (!verify && isIpAddress(hostname)) {
                        String requestHost = GDomainSwitch.NOW_HOST_FLAG;
                        if (requestHost == null || requestHost.length() == 0) {
                            requestHost = GDomainSwitch.GIANT_HOST_EVVENIA_LOGIN;
                        }
                        verify = defaultVerifier.verify(requestHost, session);
                    }
                    GLog.d("verify  session : " + session.getPeerHost() + ", verify = " + verify);
                    return verify;
                }
            };

            builder.sslSocketFactory(socketFactory.getSSLContext().getSocketFactory(), socketFactory.getTrustManager())
                    .hostnameVerifier(hostnameVerifier);

            // Keeps at most 2 idle connections, each for up to 1 minute.
            builder.connectionPool(new ConnectionPool(2, 1, TimeUnit.MINUTES));
            builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
            // OkHttp retries some connection failures itself before ResponseCallback.onFailure
            // sees an error.
            builder.retryOnConnectionFailure(true);

            // Reads the boolean stored under the GLog.getLogAll key; when true, full request and
            // response bodies are logged.
            if (ZTSharedPrefs.getBoolean(IZTLibBase.getInstance().getContext(), GLog.getLogAll())) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
        } catch (Exception e) {
            // If a step throws, the settings applied before it are kept and the client is still
            // built from them.
            e.printStackTrace();
            GLog.e("getClient error  : " + e.toString());
        }
        return builder.build();
    }

    private static boolean isIpAddress(String hostname) {
        if (hostname == null || hostname.length() == 0) {
            return false;
        }
        return hostname.matches("[0-9.]+") || hostname.indexOf(':') >= 0;
    }


    /**
     * 获得一个Retrofit 使用 GLoginHost域名
     *
     * @return Retrofit
     */
    public static Retrofit getRetrofit() {
        // Resolves the login URL anew on every call, which also updates NOW_HOST_FLAG.
        return getRetrofit(GDomainSwitch.getInstance().getGLoginHost());
    }

    /**
     * 获得一个Retrofit 使用默认参数 默认client
     *
     * @return Retrofit
     */
    public static Retrofit getRetrofit(String url) {
        // Builds a new client each time, so no connection pool is shared across calls.
        return getRetrofit(url, getClient());
    }

    /**
     * 获得一个Retrofit 使用默认参数
     *
     * @param url url网址地址
     * @return Retrofit
     */
    public static Retrofit getRetrofit(String url, OkHttpClient client) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson));

        // A null client falls back to a default one from getClient().
        if (client == null) {
            builder.client(RetrofitManager.getClient());
        } else {
            builder.client(client);
        }

        // A null or empty url falls back to the login host. Retrofit rejects a base URL that
        // doesn't end in '/', and both GDomainSwitch getters supply one that does.
        if (url == null || url.length() == 0) {
            builder.baseUrl(GDomainSwitch.getInstance().getGLoginHost());
        } else {
            builder.baseUrl(url);
        }
        return builder.build();
    }

    /**
     * get网络获取请求 来自 GDomainSwitch 域名 使用默认client
     *
     * @param actionURL 指定到 api/v2/
     * @param paramMap
     * @param headsMap
     * @param mResponseCallback
     */
    public static synchronized void get(String actionURL, Map<String, Object> paramMap, Map<String, Object> headsMap,
                                        ResponseCallback<ResponseBody> mResponseCallback) {
        // A relative actionURL such as users/ resolves to .../v2/users/, while an absolute URL
        // replaces the base. synchronized only serialises building and enqueuing, so the requests
        // themselves still run concurrently.
        BaseApiService myAPIService = getRetrofit().create(BaseApiService.class);
        Call<ResponseBody> call = myAPIService.get(actionURL, paramMap, headsMap);
        // enqueue returns at once; on Android, Retrofit delivers the ResponseCallback hooks on the
        // main thread by default.
        call.enqueue(mResponseCallback);
    }

    /**
     * get网络获取请求  使用默认client
     *
     * @param hostURL
     * @param actionURL
     * @param paramMap
     * @param headsMap
     * @param mResponseCallback
     */
    public static synchronized void get(String hostURL, String actionURL, Map<String, Object> paramMap, Map<String, Object> headsMap,
                                        ResponseCallback<ResponseBody> mResponseCallback) {
        // A null or empty hostURL falls back to the login host; any other value must end with '/'.
        BaseApiService myAPIService = getRetrofit(hostURL).create(BaseApiService.class);
        Call<ResponseBody> call = myAPIService.get(actionURL, paramMap, headsMap);
        call.enqueue(mResponseCallback);
    }

    /**
     * 对网络接口发起post请求
     *
     * @param actionURL         指定到 api/v2/
     * @param paramMap
     * @param headsMap
     * @param mResponseCallback
     */
    public static synchronized void post(String actionURL, Map<String, Object> paramMap, Map<String, Object> headsMap,
                                         ResponseCallback<ResponseBody> mResponseCallback) {
        BaseApiService myAPIService = getRetrofit().create(BaseApiService.class);
        // Same flow as the login-host get, but paramMap is form-encoded into the POST body.
        Call<ResponseBody> call = myAPIService.post(actionURL, paramMap, headsMap);
        call.enqueue(mResponseCallback);
    }

}
