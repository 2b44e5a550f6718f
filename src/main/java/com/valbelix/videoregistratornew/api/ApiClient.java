package com.valbelix.videoregistratornew.api;

import android.os.Handler;
import android.os.Looper;

import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server: the backend at api/ and Google's APIs at the root of one base URL, which the
 * setting oko.server.url gives (a Java system property; see README). Every backend call carries
 * the server token saved at sign-in, read per request, so calls made after the login see it.
 */
public class ApiClient {
    public static final String SERVER_URL_SETTING = "oko.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8089/";

    private static OkoAPI service;
    private static String serviceUrl;

    /**
     * Base URL of the server, ending in "/".
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized OkoAPI getService() {
        String url = getServerUrl() + "api/";
        if (service == null || !url.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String token = Util.getUserTokenFromPrefs();
                    if (!Util.DEFAULT_TOKEN.equals(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    // Callbacks on the main thread, as Retrofit does by itself only when it sees
                    // Android's VM; the screens touch views and toasts in them.
                    .callbackExecutor(new Executor() {
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(OkoAPI.class);
            serviceUrl = url;
        }
        return service;
    }
}
