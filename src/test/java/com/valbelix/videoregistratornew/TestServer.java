package com.valbelix.videoregistratornew;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.internal.DeviceAccount;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.dao.services.DBService;
import com.valbelix.videoregistratornew.helpers.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/**
 * Test support: the stand-in server on loopback with the app pointed at it, and a signed-in
 * account as the sign-in screens leave it (server token, Google email, name and OAuth token in the
 * default preferences). Static singletons of the app outlive a Robolectric test's application, so
 * start() drops them.
 */
public final class TestServer {
    public final StubServer server;

    private TestServer() {
        server = StubServer.start(0);
        System.setProperty(ApiClient.SERVER_URL_SETTING, server.getBaseUrl());
    }

    public static TestServer start() {
        System.clearProperty("oko.account.email");
        System.clearProperty("oko.account.name");
        reset(com.valbelix.videoregistratornew.service.UserLocationService.class, "lastLocation");
        reset(StorageManager.class, "instance");
        reset(DBService.class, "instance");
        reset(EventBus.class, "defaultInstance");
        return new TestServer();
    }

    public void stop() {
        server.stop();
    }

    /** Makes email the Google account on the device. */
    public static void setAccount(String email, String name) {
        System.setProperty("oko.account.email", email);
        System.setProperty("oko.account.name", name);
    }

    /** Makes email the Google account on the device, signed in as the sign-in screen leaves it. */
    public static void signInOnDevice(String email, String name) {
        setAccount(email, name);
        DeviceAccount.remember(context(), email);
    }

    /**
     * Signs the account in on the device and on the server as the app's sign-in does and saves
     * what the app keeps after it; returns the server token.
     */
    public String signIn(String email, String name) throws Exception {
        signInOnDevice(email, name);
        JsonObject reply = ApiClient.getService().loginWithGoogle(
                "idtoken." + b64(email + "\n" + name), "authcode." + b64(email)).execute().body();
        String token = reply.get("api_token").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("USER_AUTH_TOKEN", token)
                .putString("GOOGLE_USER_EMAIL", email)
                .putString("google_user_name", name)
                .putString("GOOGLE_OAUTH_TOKEN", "oauth." + b64(email))
                .commit();
        return token;
    }

    public static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
