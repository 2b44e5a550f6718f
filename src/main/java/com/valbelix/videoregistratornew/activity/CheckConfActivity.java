/*
 * Shows the sizes of two test recordings, filename1 and filename2, each with the settings' file
 * extension, from the movies directory, and lets the user play either one in an external player.
 * The settings under test come from the intent or default to the current ones. Accept saves them
 * as current and moves on to GoogleDriveActivity, and the return button goes back to
 * AdvancedSettingsActivity with the same settings. When the activity is destroyed, both test files
 * are deleted and the shared ThisApplication.stringBuilder is reset.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;

public class CheckConfActivity extends Activity {

    private TextView textViewFileSize, textViewFileSize2;
    private ImageView buttonFileName, buttonFileName2, acceptSettings, buttonbackToMenuSettings;
    private File moviesDir;
    /**
     * Settings under test; each method that needs the file extension falls back to
     * VideoSettings.getCurrent() when this is null.
     */
    VideoSettings videoSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) getActionBar().hide();

        moviesDir = Config.getMoviesDir();

        // Settings come from the intent when present. Otherwise getVideoSize below falls back to
        // VideoSettings.getCurrent().
        if (getIntent() != null && getIntent().hasExtra("settings")) {
            videoSettings = getIntent().getParcelableExtra("settings");
        }
        setContentView(R.layout.activity_check_conf_new);
        buttonFileName = (ImageView) findViewById(R.id.imageViewPlayVideo1);
        buttonFileName2 = (ImageView) findViewById(R.id.imageViewPlayVideo2);
        acceptSettings = (ImageView) findViewById(R.id.imageViewButtonAccept);
        buttonbackToMenuSettings = (ImageView) findViewById(R.id.imageViewButtonReturnSettings);
        textViewFileSize = (TextView) findViewById(R.id.textViewPlayVideoSize1);
        textViewFileSize2 = (TextView) findViewById(R.id.textViewPlayVideoSize2);

        textViewFileSize.setText(getVideoSize("filename1"));
        // The first file size is appended to the shared ThisApplication.stringBuilder. The back
        // button and onDestroy reset that builder.
        ThisApplication.stringBuilder.append("File size: " + getVideoSize("filename1"));
        textViewFileSize2.setText(getVideoSize("filename2"));

        buttonFileName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSettings == null) videoSettings = VideoSettings.getCurrent();

                // The file name has to use the same extension as the recording, so the settings
                // are resolved first.
                File file1 = new File(moviesDir, "filename1" + videoSettings.getFileExt());
                // Nothing happens when the recording file is missing.
                if (file1.exists()) {
                    // The authority, package name plus ".provider", has to match a FileProvider
                    // declared for the app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(CheckConfActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file1);
                    // The MIME type is guessed from the URI's file name. The read grant lets the
                    // player open the content URI, and EXTRA_FINISH_ON_COMPLETION asks it to close
                    // when playback ends.
                    Intent intent = ShareCompat.IntentBuilder.from(CheckConfActivity.this)
                            .setType(URLConnection.guessContentTypeFromName(uri.toString()))
                            .getIntent()
                            .setData(uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setAction(Intent.ACTION_VIEW)
                            .putExtra(android.provider.MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                    startActivity(intent);
                }
            }
        });
        buttonFileName2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSettings == null) videoSettings = VideoSettings.getCurrent();

                // Same steps as the first button, applied to the second recording.
                File file2 = new File(moviesDir, "filename2" + videoSettings.getFileExt());
                if (file2.exists()) {
                    Uri uri = FileProvider.getUriForFile(CheckConfActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file2);
                    Intent intent = ShareCompat.IntentBuilder.from(CheckConfActivity.this)
                            .setType(URLConnection.guessContentTypeFromName(uri.toString()))
                            .getIntent()
                            .setData(uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setAction(Intent.ACTION_VIEW)
                            .putExtra(android.provider.MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                    startActivity(intent);
                }
            }
        });

        acceptSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves only when settings are present; otherwise the current settings stay as
                // they are.
                if (videoSettings != null) videoSettings.saveAsCurrent();

                Intent intent = new Intent(CheckConfActivity.this, GoogleDriveActivity.class);
                startActivity(intent);

                // Finishing leads to onDestroy, which deletes both test files.
                CheckConfActivity.this.finish();
            }
        });

        buttonbackToMenuSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the size text that onCreate appended to the shared builder before going
                // back to the settings screen.
                ThisApplication.stringBuilder = new StringBuilder();
                Intent intent = new Intent(CheckConfActivity.this, AdvancedSettingsActivity.class);

                if (videoSettings == null) videoSettings = VideoSettings.getCurrent();

                // Passes the settings under "settings", the same key that this activity reads.
                intent.putExtra("settings", videoSettings);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the size in decimal kilobytes, rounded half-up to two places: 1536 bytes gives
     * 1.536, shown as 1.54. A missing file has length 0 and gives 0.00.
     */
    private String getVideoSize(String filename) {
        if (videoSettings == null) videoSettings = VideoSettings.getCurrent();
        File file = new File(moviesDir, filename + videoSettings.getFileExt());
        double bytes = file.length();
        double kb = bytes / 1000;
        BigDecimal bigDecimal = new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP);
        String sizeKb = bigDecimal.toString() + " Кб";
        return sizeKb;
    }

    private void delFile(String filename) {
        // Builds the name the same way getVideoSize does, from the base name plus the settings'
        // extension.
        File file = new File(moviesDir, filename + videoSettings.getFileExt());
        file.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delFile("filename1");
        delFile("filename2");
        ThisApplication.stringBuilder = new StringBuilder();
    }

    /**
     * Writes the JSON to moviesDir under the phone name, lowercased with spaces and dashes turned
     * into underscores, so "My Phone-2" becomes my_phone_2.json. Nothing is written when
     * ThisApplication.videoSettings is null, and a write error is only printed.
     */
    private void saveSettingsFileJson(String jsonSettings) {
        if (ThisApplication.videoSettings != null) {
            File jsonFile = new File(moviesDir, ThisApplication.videoSettings.getPhone().toLowerCase().replace(" ", "_").replace("-", "_") + ".json");
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(jsonFile));
                bufferedWriter.write(jsonSettings);
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
