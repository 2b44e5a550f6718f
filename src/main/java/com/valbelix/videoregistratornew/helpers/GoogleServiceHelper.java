package com.valbelix.videoregistratornew.helpers;

import android.accounts.Account;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.utils.Util;

import java.util.Collections;

/**
 * The Drive client of the signed-in Google account (the email saved at sign-in). Building it does
 * no network; each request asks Google for a token of that account.
 */
public class GoogleServiceHelper {
    private static Drive driveService;
    private static String driveKey;

    /**
     * Null when no account has signed in. A new client is built when the account or the server
     * setting changes.
     */
    public static synchronized Drive getDriveService() {
        String email = Util.getUserEmailFromPrefs();
        if (email == null) return null;
        String key = email + " " + ApiClient.getServerUrl();
        if (driveService == null || !key.equals(driveKey)) {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    ThisApplication.getInstance(), Collections.singleton(DriveScopes.DRIVE))
                    .setSelectedAccount(new Account(email, "com.google"));
            driveService = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                    .setRootUrl(ApiClient.getServerUrl())
                    .setApplicationName("OKO")
                    .build();
            driveKey = key;
        }
        return driveService;
    }

    /**
     * Drops the client, so the next call builds one for the account signed in now.
     */
    public static synchronized void resetCredential() {
        driveService = null;
    }

    /**
     * Logout: forgets the client and its account.
     */
    public static synchronized void clearDriveServiceData() {
        driveService = null;
    }
}
