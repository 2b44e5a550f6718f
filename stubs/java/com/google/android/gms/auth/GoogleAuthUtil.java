// Stand-in for Google Play services' GoogleAuthUtil, because real tokens come from the Play
// services app and Google's servers, neither of which is here. Tokens follow the shared token
// contract (see DeviceAccount) so the loopback server stand-in can read them.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.DeviceAccount;

import java.io.IOException;

/**
 * Hands out tokens for the one account on this machine (system property oko.account.email).
 * <ul>
 * <li>"oauth2:server:client_id:&lt;id&gt;:api_scope:&lt;scopes&gt;" gives the server auth code, but only
 * when &lt;id&gt; is the app's string resource default_web_client_id;</li>
 * <li>any other "oauth2:&lt;scopes&gt;" gives the OAuth access token.</li>
 * </ul>
 * Everything else throws GoogleAuthException.
 */
public final class GoogleAuthUtil {

    private static final String OAUTH2_PREFIX = "oauth2:";
    private static final String SERVER_PREFIX = "oauth2:server:client_id:";
    private static final String API_SCOPE = ":api_scope:";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        return getToken(context, account == null ? null : account.name, scope);
    }

    /**
     * Called by google-api-client-android's GoogleAccountCredential with the account's name.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        String email = DeviceAccount.email();
        if (email == null) {
            throw new GoogleAuthException("no account on this device");
        }
        if (!email.equals(accountName)) {
            throw new GoogleAuthException("unknown account: " + accountName);
        }
        if (scope == null) {
            throw new GoogleAuthException("no scope");
        }
        if (scope.startsWith(SERVER_PREFIX)) {
            int end = scope.indexOf(API_SCOPE, SERVER_PREFIX.length());
            if (end < 0) {
                throw new GoogleAuthException("bad scope: " + scope);
            }
            String clientId = scope.substring(SERVER_PREFIX.length(), end);
            String webClientId = webClientId(context);
            if (webClientId == null || !webClientId.equals(clientId)) {
                throw new GoogleAuthException("invalid client id");
            }
            return DeviceAccount.serverAuthCode(email);
        }
        if (scope.startsWith(OAUTH2_PREFIX) && scope.length() > OAUTH2_PREFIX.length()) {
            return DeviceAccount.accessToken(email);
        }
        throw new GoogleAuthException("unsupported scope: " + scope);
    }

    /**
     * Tokens here are fixed per account, so there is no cache to clear. Called by
     * google-api-client-android after a 401.
     */
    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }

    /**
     * The app's registered web client ID, looked up by resource name the way Play services does.
     */
    private static String webClientId(Context context) {
        int id = context.getResources().getIdentifier("default_web_client_id", "string",
                context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
