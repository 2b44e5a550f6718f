/*
 * Static helpers that build a readable device name and read and write typed values in the app's
 * default SharedPreferences under fixed keys. Every accessor reaches the preferences through the
 * ThisApplication instance, so that instance must exist before any call. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a save sees the new value.
 */
package com.valbelix.videoregistratornew.utils;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.valbelix.videoregistratornew.ThisApplication;

import java.util.Date;

public class Util {
    /**
     * What getUserTokenFromPrefs returns when no token was saved.
     */
    public static final String DEFAULT_TOKEN = "-1";

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "Google" with model "Google Pixel" gives "Google Pixel", while
        // "samsung" with "SM-G950F" gives "Samsung SM-G950F".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes; for example, "lg" becomes "Lg". Null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void saveUserTokenToPrefs(String token) {
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        editor.putString("USER_AUTH_TOKEN", token);
        editor.apply();
    }

    public static String getUserTokenFromPrefs() {
        // Returns DEFAULT_TOKEN when no token was ever saved, so callers compare against it rather
        // than against null.
        return getDefaultSharedPrefs().getString("USER_AUTH_TOKEN", DEFAULT_TOKEN);
    }

    public static String getUserEmailFromPrefs(){
        return getDefaultSharedPrefs().getString("GOOGLE_USER_EMAIL",null);
    }

    public static void firebaseDeviceTokenChanged(boolean status) {
        getDefaultSharedPrefs().edit().putBoolean("FIREBASE_DEV_TOKEN_REFRESH", status).apply();
    }

    public static boolean isFirebaseDeviceTokenRefresh() {
        return getDefaultSharedPrefs().getBoolean("FIREBASE_DEV_TOKEN_REFRESH", false);
    }

    private static SharedPreferences getDefaultSharedPrefs() {
        // Depends on ThisApplication.getInstance() returning a live application object.
        return PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance().getApplicationContext());
    }

    public static void saveGoogleUserNameToPrefs(String name){
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        editor.putString("google_user_name", name);
        editor.apply();
    }

    public static String getGoogleUserNameFromPrefs(){
        return getDefaultSharedPrefs().getString("google_user_name",null);
    }


    public static void saveGoogleOAuthTokenToPrefs(String token){
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        editor.putString("GOOGLE_OAUTH_TOKEN", token);
        editor.apply();
    }

    public static String getGoogleOAuthTokenFromPrefs(){
        return getDefaultSharedPrefs().getString("GOOGLE_OAUTH_TOKEN",null);
    }

    public static void saveNewInvitesCount(int count) {
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        // Negative counts are clamped to 0; for example, -3 is stored as 0.
        if (count>=0) {
            editor.putInt("SOS_NEW_INVITES_COUNT", count);
        } else {
            editor.putInt("SOS_NEW_INVITES_COUNT", 0);
        }
        editor.apply();
    }

    public static int getNewInvitesCount() {
        return getDefaultSharedPrefs().getInt("SOS_NEW_INVITES_COUNT", 0);
    }

    public static void saveAcceptOrDeclineInvitesCount(int count){
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        if (count>=0) {
            editor.putInt("SOS_ACCEPT_DECLINE_INVITES_COUNT", count);
        } else {
            editor.putInt("SOS_ACCEPT_DECLINE_INVITES_COUNT", 0);
        }
        editor.apply();
    }

    public static int getAcceptOrDeclineInvitesCount() {
        return getDefaultSharedPrefs().getInt("SOS_ACCEPT_DECLINE_INVITES_COUNT", 0);
    }

    public static void saveDriveFreeSpace(float freeSpace){
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        editor.putFloat("GOOGLE_DRIVE_FREE_SPACE",freeSpace);
        editor.apply();
    }

    public static float getDriveFreeSpace(){
        // Returns 0 when nothing has been saved yet, so "unknown" and "no free space" read the
        // same.
        return getDefaultSharedPrefs().getFloat("GOOGLE_DRIVE_FREE_SPACE",0);
    }

    public static void saveGoogleExchangeCodeTokenToPrefs(String token){
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        editor.putString("GOOGLE_EXCHANGE_CODE_SHARING_TOKEN", token);
        editor.apply();
    }

    public static String getGoogleExchangeCodeTokenFromPrefs(){
        return getDefaultSharedPrefs().getString("GOOGLE_EXCHANGE_CODE_SHARING_TOKEN",null);
    }

    public static void saveNewSosVideosCount(int count) {
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        // Uses > 0 rather than >= 0, but 0 is stored in both branches, so the result matches the
        // invite counters.
        if (count>0) {
            editor.putInt("SOS_NEW_VIDEOS_COUNT", count);
        } else {
            editor.putInt("SOS_NEW_VIDEOS_COUNT", 0);
        }
        editor.apply();
    }

    public static int getNewSosVideosCount() {
        return getDefaultSharedPrefs().getInt("SOS_NEW_VIDEOS_COUNT", 0);
    }

    public static void saveLastIncomingOpenDatetime() {
        SharedPreferences.Editor editor = getDefaultSharedPrefs().edit();
        // Stored as epoch milliseconds, which the getter turns back into a Date.
        editor.putLong("last_incoming_open",  System.currentTimeMillis());
        editor.apply();
    }

    public static Date getLastIncomingOpenDatetime() {
        // If nothing was saved, the current time is the default, so "never opened" reads the same
        // as "opened just now".
        return new Date( getDefaultSharedPrefs().getLong("last_incoming_open",  System.currentTimeMillis()));
    }

}
