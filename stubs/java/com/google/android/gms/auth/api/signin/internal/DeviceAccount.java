// Part of the stand-in for Google Play services' sign-in, because the real account and its tokens
// come from the Play services app and Google's servers, neither of which is here.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The Google account on this machine, named by the system properties oko.account.email and
 * oko.account.name (read at every call; no email = no account), and the tokens made for it:
 * <ul>
 * <li>ID token: "idtoken." + b64(email + "\n" + displayName)</li>
 * <li>server auth code: "authcode." + b64(email)</li>
 * <li>OAuth access token: "oauth." + b64(email)</li>
 * </ul>
 * where b64 is URL-safe Base64 without padding of the UTF-8 bytes.
 * <p>
 * As Play services does for an app, it remembers which account has signed in through the sign-in
 * screen, in preferences of its own in the app's data (so it lasts across app restarts) until
 * signOut or revokeAccess forgets it.
 */
public final class DeviceAccount {

    private DeviceAccount() {
    }

    /**
     * The account's email, or null when no account is set.
     */
    public static String email() {
        String email = System.getProperty("oko.account.email");
        return (email == null || email.isEmpty()) ? null : email;
    }

    /**
     * oko.account.name, or the part of the email before '@' when that is unset.
     */
    public static String displayName(String email) {
        String name = System.getProperty("oko.account.name");
        if (name != null && !name.isEmpty()) {
            return name;
        }
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public static String idToken(String email, String displayName) {
        return "idtoken." + b64(email + "\n" + displayName);
    }

    public static String serverAuthCode(String email) {
        return "authcode." + b64(email);
    }

    public static String accessToken(String email) {
        return "oauth." + b64(email);
    }

    /**
     * Signs in the account on this machine, or returns null when there is none. The ID token and
     * server auth code are filled in only when their client IDs are given (= were requested).
     */
    public static GoogleSignInAccount signIn(String idTokenClientId, String serverClientId) {
        String email = email();
        if (email == null) {
            return null;
        }
        String displayName = displayName(email);
        return new GoogleSignInAccount(email, displayName,
                idTokenClientId != null ? idToken(email, displayName) : null,
                serverClientId != null ? serverAuthCode(email) : null);
    }

    /** Remembers that email signed in through the sign-in screen. */
    public static void remember(Context context, String email) {
        prefs(context).edit().putString("email", email).commit();
    }

    /** Forgets the sign-in, as signing out and revoking access do. */
    static void forget(Context context) {
        prefs(context).edit().remove("email").commit();
    }

    /** Whether the account on this machine has signed in through the sign-in screen. */
    static boolean hasSignedIn(Context context) {
        String email = email();
        return email != null && email.equals(prefs(context).getString("email", null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("oko.signin", Context.MODE_PRIVATE);
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
