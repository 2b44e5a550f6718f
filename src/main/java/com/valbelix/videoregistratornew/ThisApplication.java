/*
 * Runs once per process start: stores the application instance that static helpers such as Config
 * read, restores the recording duration, sets Realm's default configuration with schema version 4
 * and RealmMigrations, and registers the screen on/off receiver.
 */
package com.valbelix.videoregistratornew;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.valbelix.videoregistratornew.realm.OKOSchema;
import com.valbelix.videoregistratornew.realm.RealmMigrations;
import com.valbelix.videoregistratornew.service.AEScreenOnOffReceiver;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ThisApplication extends Application {

  public static final String APP_DIRECTORY = "OKO";

    public static VideoSettings videoSettings;
    static ThisApplication instance;
    public static MediaRecorder mediaRecorder = new MediaRecorder();
    public static CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
    public static String fileType = ".3gp";
    /**
     * Default of 5 * 1000 = 5000, kept unless the duration preferences hold a nonzero value.
     */
    public static int duration = 5 * 1000;
   public static StringBuilder stringBuilder = new StringBuilder();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferences pref = getSharedPreferences("duration", MODE_PRIVATE);

        // 0 doubles as the absent marker, so a stored 0 leaves the default of 5000 in place.
        int d = pref.getInt("duration", 0);
        if (d != 0) {
           duration = pref.getInt("duration", 0);
        }

        // Realm.init has to run before the configuration is built and set as the default.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(4).migration(new RealmMigrations()).modules(new OKOSchema()).build());
        // Screen on/off can't be declared in the manifest, so the receiver is registered here.
        registerReceiver(new AEScreenOnOffReceiver(), AEScreenOnOffReceiver.getIntentFilter());

    }

    public static ThisApplication getInstance() {
        return instance;
    }
}
