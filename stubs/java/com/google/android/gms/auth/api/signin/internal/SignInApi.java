// Part of the stand-in for Google Play services' sign-in, because the Play services auth library
// needs the Play services app on a device and cannot run here. As Play services does for an app,
// it remembers on the device (DeviceAccount, preferences of its own in the app's data, so across
// app restarts) that the account signed in through the sign-in screen (SignInHubActivity): silent
// sign-in answers SIGN_IN_REQUIRED until then, and signOut/revokeAccess forget it.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Auth.GoogleSignInApi. The account is the one on this machine (DeviceAccount); the options are
 * those the client was built with (addApi(Auth.GOOGLE_SIGN_IN_API, options)).
 */
public final class SignInApi implements GoogleSignInApi {

    /** Status code when the account has to sign in through the sign-in screen first. */
    private static final int SIGN_IN_REQUIRED = 4;

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
        if (options != null) {
            intent.putExtra(SignInHubActivity.EXTRA_ID_TOKEN_CLIENT_ID, options.getIdTokenClientId());
            intent.putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        }
        return intent;
    }

    @Override
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        GoogleSignInAccount account = !DeviceAccount.hasSignedIn(client.getContext()) ? null
                : DeviceAccount.signIn(options == null ? null : options.getIdTokenClientId(),
                options == null ? null : options.getServerClientId());
        Status status = account != null ? new Status(0) : new Status(SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED");
        return new ReadyResult<GoogleSignInResult>(new GoogleSignInResult(account, status));
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_EMAIL) == null) {
            int code = data == null ? SignInHubActivity.SIGN_IN_CANCELLED
                    : data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE, SignInHubActivity.SIGN_IN_CANCELLED);
            return new GoogleSignInResult(null, new Status(code));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(SignInHubActivity.EXTRA_SERVER_AUTH_CODE));
        return new GoogleSignInResult(account, new Status(0));
    }

    /** Forgets the sign-in: the next silent sign-in needs the sign-in screen again. */
    @Override
    public PendingResult<Status> signOut(GoogleApiClient client) {
        DeviceAccount.forget(client.getContext());
        return new ReadyResult<Status>(new Status(0));
    }

    @Override
    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        DeviceAccount.forget(client.getContext());
        return new ReadyResult<Status>(new Status(0));
    }
}
