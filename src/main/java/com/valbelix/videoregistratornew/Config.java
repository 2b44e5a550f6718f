/*
 * Wraps a few boolean flags in the default SharedPreferences behind static get/set pairs, and adds
 * a helper for the app's external movies folder and a check of the system location mode. Every
 * method reaches storage through ThisApplication.getInstance(), which is only set in
 * ThisApplication.onCreate, so calls made before that point get a null context. Setters use
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * get right after a set sees the new value.
 */
package com.valbelix.videoregistratornew;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;

/**
 * Boolean settings kept in the default SharedPreferences of ThisApplication.getInstance(). Every
 * key but RECORD_VIDEO_IN_BACKGROUND reads as false when it was never written.
 */
public class Config {

   public static final String RECORD_VIDEO_IN_BACKGROUND = "RECORD_VIDEO_IN_BACKGROUND";
   public static final String SEND_TO_MASS_MEDIA = "SEND_TO_MASS_MEDIA";
   /**
    * The stored key is the string DELETE_VIDEO_AFTER_SYNC, not the constant's name, so changing
    * the string orphans values already saved under the old key.
    */
   public static final String DELETE_AFTER_SYNC = "DELETE_VIDEO_AFTER_SYNC";
   /**
    * These two keys are private, so they are read and written only through the methods below.
    */
   private static final String SHOW_WIDGET_ON_LOCK_SCREEN = "SHOW_WIDGET_ON_LOCK_SCREEN";
   private static final String SOS_ON_SHAKE = "SOS_ON_SHAKE";

   /**
    * Resolves to a subfolder named test inside the app's external files directory;
    * getExternalFilesDir returns null when shared storage is unavailable.
    */
   public static File getMoviesDir(){ return ThisApplication.getInstance().getExternalFilesDir("test");}



   public static boolean getDeleteVideoAfterSync(){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      return prefer.getBoolean(DELETE_AFTER_SYNC, false);
   }

   public static void setDeleteVideoAfterSync(boolean delete){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      SharedPreferences.Editor editor = prefer.edit();
      editor.putBoolean(DELETE_AFTER_SYNC, delete);
      // apply() gives no result, so a failed disk write is not reported to the caller.
      editor.apply();
   }

   /**
    * Reads true until setRecordInBackground stores a value.
    */
   public static boolean getRecordInBackground(){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      return prefer.getBoolean(RECORD_VIDEO_IN_BACKGROUND, true);
   }

   public static boolean getShowWidgetOnLockScreen(){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      return prefer.getBoolean(SHOW_WIDGET_ON_LOCK_SCREEN, false);
   }

   public static void setRecordInBackground(boolean enabled){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      SharedPreferences.Editor editor = prefer.edit();
      editor.putBoolean(RECORD_VIDEO_IN_BACKGROUND, enabled);
      editor.apply();
   }

   public static void setShowWidgetOnLockScreen(boolean enabled){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      SharedPreferences.Editor editor = prefer.edit();
      editor.putBoolean(SHOW_WIDGET_ON_LOCK_SCREEN, enabled);
      editor.apply();
   }

   public static boolean getSendToMassMedia(){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      return prefer.getBoolean(SEND_TO_MASS_MEDIA, false);
   }

   public static void setSendToMassMedia(boolean enabled){
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      SharedPreferences.Editor editor = prefer.edit();
      editor.putBoolean(SEND_TO_MASS_MEDIA, enabled);
      editor.apply();
   }

   public static boolean getSosOnShake() {
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      return prefer.getBoolean(SOS_ON_SHAKE, false);
   }

   public static void setSosOnShake(boolean enabled) {
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(ThisApplication.getInstance());
      SharedPreferences.Editor editor = prefer.edit();
      editor.putBoolean(SOS_ON_SHAKE, enabled);
      editor.apply();
   }

   /**
    * Any LOCATION_MODE other than LOCATION_MODE_OFF counts as enabled, for example battery-saving
    * or sensors-only; a missing setting throws and is reported as disabled.
    */
   public static boolean isLocationEnabled(Context context){
      int locationMode = 0;
      try {
         locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
      }
      catch (Settings.SettingNotFoundException e) {
         e.printStackTrace();
         return false;
      }
      return locationMode != Settings.Secure.LOCATION_MODE_OFF;
   }

}
