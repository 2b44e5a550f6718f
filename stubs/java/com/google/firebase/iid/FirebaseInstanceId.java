// Stand-in for Firebase's FirebaseInstanceId, because Firebase Instance ID registers with Google's
// servers through Play services, neither of which is here. The ID and token are made on this
// machine instead.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * The instance ID and push token of this install: random, made on first use and kept in the
 * app's SharedPreferences file "firebase_instance_id", so they stay the same until the app data is
 * cleared. The Context is the running Application (android.app.ActivityThread.currentApplication).
 */
public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(currentApplication());
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id;
        final String token;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String storedId = prefs.getString(KEY_ID, null);
            String storedToken = prefs.getString(KEY_TOKEN, null);
            if (storedId == null || storedToken == null) {
                storedId = random(8);
                storedToken = storedId + ":" + random(105);
                prefs.edit().putString(KEY_ID, storedId).putString(KEY_TOKEN, storedToken).commit();
            }
            id = storedId;
            token = storedToken;
        }
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static Context currentApplication() {
        Object application;
        try {
            application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot find the running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no running application");
        }
        return (Context) application;
    }
}
