// Stand-in for Google Play services' sign-in screen, because the real one is part of the Play
// services app, which is not here. It needs this entry in the app's manifest:
// <activity android:name="com.google.android.gms.auth.api.signin.internal.SignInHubActivity"/>
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Signs in the account on this machine without showing anything, like a user who picks the only
 * account at once.
 * <p>
 * Started by GoogleSignInApi.getSignInIntent with the extras EXTRA_ID_TOKEN_CLIENT_ID and
 * EXTRA_SERVER_CLIENT_ID (each absent when not requested). It finishes in onCreate with
 * <ul>
 * <li>RESULT_OK and EXTRA_EMAIL, EXTRA_DISPLAY_NAME, EXTRA_ID_TOKEN, EXTRA_SERVER_AUTH_CODE (the
 * last two only when requested) when an account is set, which DeviceAccount then remembers as
 * signed in;</li>
 * <li>RESULT_CANCELED and EXTRA_STATUS_CODE = 12501 (sign-in cancelled) when none is.</li>
 * </ul>
 * GoogleSignInApi.getSignInResultFromIntent reads these extras back.
 */
public class SignInHubActivity extends Activity {

    public static final String EXTRA_ID_TOKEN_CLIENT_ID = "oko.signin.ID_TOKEN_CLIENT_ID";
    public static final String EXTRA_SERVER_CLIENT_ID = "oko.signin.SERVER_CLIENT_ID";
    public static final String EXTRA_EMAIL = "oko.signin.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "oko.signin.DISPLAY_NAME";
    public static final String EXTRA_ID_TOKEN = "oko.signin.ID_TOKEN";
    public static final String EXTRA_SERVER_AUTH_CODE = "oko.signin.SERVER_AUTH_CODE";
    public static final String EXTRA_STATUS_CODE = "oko.signin.STATUS_CODE";

    /** Status code of a sign-in the user backed out of. */
    public static final int SIGN_IN_CANCELLED = 12501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        GoogleSignInAccount account = DeviceAccount.signIn(
                request.getStringExtra(EXTRA_ID_TOKEN_CLIENT_ID),
                request.getStringExtra(EXTRA_SERVER_CLIENT_ID));
        Intent data = new Intent();
        if (account != null) {
            DeviceAccount.remember(this, account.getEmail());
            data.putExtra(EXTRA_EMAIL, account.getEmail());
            data.putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            data.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            data.putExtra(EXTRA_SERVER_AUTH_CODE, account.getServerAuthCode());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
