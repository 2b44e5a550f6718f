// Stand-in for Google Play services' GoogleSignInAccount, because the Play services auth library
// needs the Play services app on a device and cannot run here.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * The signed-in Google account: its email, display name and, when requested, the ID token and
 * server auth code (made by DeviceAccount after the shared token contract).
 */
public class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String idToken;
    private final String serverAuthCode;

    public GoogleSignInAccount(String email, String displayName, String idToken, String serverAuthCode) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    /**
     * The device account of type "com.google" named by the email, or null without an email.
     */
    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }
}
