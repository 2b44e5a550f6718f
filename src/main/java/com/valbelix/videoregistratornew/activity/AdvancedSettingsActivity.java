/*
 * Builds a screen for editing recording settings and writes the result into a new VideoSettings.
 * onCreate takes settings from the "settings" extra or VideoSettings.getCurrent(). It then briefly
 * opens the camera to list resolutions it accepts and fixed frame rates it supports, and binds the
 * settings to the layout. It also sets both bitrates to the midpoint between the low and high
 * camcorder profiles and restores the duration from the "duration" preference. Accept gathers the
 * widget states through setVideoParametrs, saves the duration, and passes the settings to
 * TestRecordActivity. Back goes to MainActivity's tab 4 when a user email is stored.
 */
package com.valbelix.videoregistratornew.activity;

import static android.hardware.Camera.Parameters.PREVIEW_FPS_MAX_INDEX;
import static android.hardware.Camera.Parameters.PREVIEW_FPS_MIN_INDEX;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.databinding.ActivityAdvancedSettingsBinding;
import com.valbelix.videoregistratornew.utils.Util;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/* Класс дополнительных настроек съемки
 */

public class AdvancedSettingsActivity extends Activity {


    private ActivityAdvancedSettingsBinding binding;

    private ImageView accept,
            cancel,
            audioBitrateplus,
            audioBitrateMinus,
            videoBitrateplus,
            videoBitrateMinus;

    private Spinner resolution;

    private RadioGroup fileFormat,
            frameRate,
            orientation,
            audioCodec,
            videoCodec,
            timeOfVideo;

    private TextView textViewAudioBitrate,
            textViewVideoBitrate;

    private VideoSettings videoSettings;
    /**
     * Filled and sorted once in initCameraRelatedSettings. Its order matches the spinner's items,
     * so a spinner position is used directly as an index here.
     */
    private List<Camera.Size> cameraResolutions;
    /**
     * Holds only the profiles the device reports, in the order of the qualities array from low to
     * high. The spinner listener searches it in that order.
     */
    private ArrayList<CamcorderProfile> cameraProfiles = new ArrayList<>();

    /**
     * Fixed at class load from the device's low and high camcorder profiles. These bound both the
     * plus/minus steps and the setBitrate sliders.
     */
    private static final int minValueBitrateVideo = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW).videoBitRate,
            minValueBitrateAudio = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW).audioBitRate,
            maxValueBitrateVideo = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH).videoBitRate,
            maxValueBitrateAudio = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH).audioBitRate;

    private static int currentBitrateVideo = 0,
            currentBitrateAudio = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_advanced_settings);
        if (getIntent() != null && getIntent().hasExtra("settings")) {
            videoSettings = getIntent().getParcelableExtra("settings");
        } else {
            videoSettings = VideoSettings.getCurrent();
        }
        resolution = findViewById(R.id.spinner_resolution_new);

        audioBitrateplus = findViewById(R.id.audio_bitrate_plus);
        audioBitrateMinus = findViewById(R.id.audio_bitrate_minus);
        videoBitrateplus = findViewById(R.id.video_bitrate_plus);
        videoBitrateMinus = findViewById(R.id.video_bitrate_minus);

        accept = findViewById(R.id.imageViewButtonAdvancedSettingsAccept);
        cancel = findViewById(R.id.imageViewButtonAdvancedSettingsCancel);
        textViewAudioBitrate = findViewById(R.id.textViewAudioBitrateNew);
        textViewVideoBitrate = findViewById(R.id.textViewVideoBitrateNew);
        fileFormat = findViewById(R.id.radioGroupFormat);
        audioCodec = findViewById(R.id.radioGroupCodeckAudioNew);
        videoCodec = findViewById(R.id.radioGroupCodeckVideoNew);
        orientation = findViewById(R.id.radioGroupOrientationNew);
        frameRate = findViewById(R.id.radioGroupCodeckFrameRateNew);
        timeOfVideo = findViewById(R.id.radioGroupCodeckDurationNew);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/intro_book.otf");
        for (int i = 0; i < orientation.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) orientation.getChildAt(i));
            radioButton.setTypeface(font);
        }
        for (int i = 0; i < videoCodec.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) videoCodec.getChildAt(i));
            radioButton.setTypeface(font);
        }
        for (int i = 0; i < fileFormat.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) fileFormat.getChildAt(i));
            radioButton.setTypeface(font);
        }
        for (int i = 0; i < audioCodec.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) audioCodec.getChildAt(i));
            radioButton.setTypeface(font);
        }
        for (int i = 0; i < frameRate.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) frameRate.getChildAt(i));
            radioButton.setTypeface(font);
        }
        for (int i = 0; i < timeOfVideo.getChildCount(); i++) {
            RadioButton radioButton = ((RadioButton) timeOfVideo.getChildAt(i));
            radioButton.setTypeface(font);
        }

        // Runs before binding.setSettings so that a frame rate corrected to a supported value is
        // what the layout shows.
        initCameraRelatedSettings();

        binding.setSettings(videoSettings);

        // A progress of 50 puts each bitrate halfway between the low and high profile values.
        setBitrateAudio(50);
        setBitrateVideo(50);

        audioBitrateplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio moves in steps of 1000. A step past the high profile's bitrate clamps to
                // exactly that maximum through setBitrateAudio(100), instead of stopping one step
                // short.
                if (Integer.parseInt(textViewAudioBitrate.getText().toString()) + 1000 > maxValueBitrateAudio) {
                    setBitrateAudio(100);
                } else {
                    textViewAudioBitrate.setText(String.valueOf
                            (Integer.parseInt(textViewAudioBitrate.getText().toString()) + 1000));
                }
            }
        });


        audioBitrateMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step below the low profile's bitrate clamps to exactly that minimum.
                if (Integer.parseInt(textViewAudioBitrate.getText().toString()) - 1000 < minValueBitrateAudio) {
                    setBitrateAudio(0);
                } else {
                    textViewAudioBitrate.setText(String.valueOf
                            (Integer.parseInt(textViewAudioBitrate.getText().toString()) - 1000));
                }
            }
        });


        videoBitrateplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video moves in steps of 100000 and clamps to the high profile's bitrate like
                // audio does.
                if (Integer.parseInt(textViewVideoBitrate.getText().toString()) + 100000 > maxValueBitrateVideo) {
                    setBitrateVideo(100);
                } else {
                    textViewVideoBitrate.setText(String.valueOf
                            (Integer.parseInt(textViewVideoBitrate.getText().toString()) + 100000));
                }
            }
        });


        videoBitrateMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(textViewVideoBitrate.getText().toString()) - 100000 < minValueBitrateVideo) {
                    setBitrateVideo(0);
                } else {
                    textViewVideoBitrate.setText(String.valueOf
                            (Integer.parseInt(textViewVideoBitrate.getText().toString()) - 100000));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings are rebuilt from the widgets before they are handed on, so
                // TestRecordActivity receives what is on screen rather than what was passed in.
                setVideoParametrs();
                Intent testPictureIntent;
                try {

                    testPictureIntent = new Intent(AdvancedSettingsActivity.this, TestRecordActivity.class);
                    testPictureIntent.putExtra("settings", videoSettings);
                    testPictureIntent.putExtra("return_to_main", true);
                    startActivity(testPictureIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }

            }
        });


        // Restores the radio choice saved by setVideoParametrs. A stored 0 or any value outside
        // the five cases leaves the group's existing state unchanged.
        int selectedDuration = getSharedPreferences("duration", MODE_PRIVATE)
                .getInt("duration", 0);

        switch (selectedDuration) {
            case 5000:
                timeOfVideo.check(R.id.radioDuration5New);
                break;
            case 10000:
                timeOfVideo.check(R.id.radioButtonDuration10New);
                break;
            case 30000:
                timeOfVideo.check(R.id.radioButtonDuration30s);
                break;

            case 60000:
                timeOfVideo.check(R.id.radioButtonDuration1m);
                break;
            case 300000:
                timeOfVideo.check(R.id.radioButtonDuration5m);
                break;

        }


    }

    /**
     * Opens the default camera only long enough to read its capabilities, then releases it at the
     * end. The camera must be free when this screen starts, because Camera.open is not guarded
     * here.
     */
    private void initCameraRelatedSettings() {
        Camera camera = Camera.open();
        camera.lock();


        int selectedIndex = 0;
        int id = 0;
        List<String> options = new ArrayList<>();
        // Video sizes are preferred. When the camera reports none, preview sizes are used instead.
        if (camera.getParameters().getSupportedVideoSizes() != null) {
            cameraResolutions = camera.getParameters().getSupportedVideoSizes();
        } else {
            cameraResolutions = camera.getParameters().getSupportedPreviewSizes();
        }
        Collections.sort(cameraResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                // Sorts ascending by width, then by height. For example, 640x480 comes before
                // 1280x720, and 1280x720 comes before 1280x960.
                return (o1.width != o2.width) ? (o1.width - o2.width) : (o1.height - o2.height);
            }
        });

        filterResolutions(camera, cameraResolutions);

        for (Camera.Size size : cameraResolutions) {
            // Preselects the entry equal to the current settings' size. With no match, the first
            // and smallest entry is selected.
            if (size.width == videoSettings.getVideoFrameWidth() && size.height == videoSettings.getVideoFrameHeight())
                selectedIndex = id;
            options.add(size.width + "x" + size.height);
            id++;
        }

        int[] qualities = {
                CamcorderProfile.QUALITY_LOW,
                CamcorderProfile.QUALITY_QCIF,
                CamcorderProfile.QUALITY_QVGA,
                CamcorderProfile.QUALITY_CIF,
                CamcorderProfile.QUALITY_480P,
                CamcorderProfile.QUALITY_720P,
                CamcorderProfile.QUALITY_1080P,
                CamcorderProfile.QUALITY_HIGH
        };
        for (int quality : qualities) {
            if (CamcorderProfile.hasProfile(quality)) {
                CamcorderProfile profile = CamcorderProfile.get(quality);
                cameraProfiles.add(profile);
            }
        }

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        resolution.setAdapter(adapter);
        resolution.setSelection(selectedIndex);
        resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The setup setSelection call triggers one callback. Skipping it keeps that call from
            // overwriting the bitrate and format restored from the settings.
            boolean skipFirstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (skipFirstSelection) {
                    skipFirstSelection = false;
                } else {
                    Camera.Size selectedSize = cameraResolutions.get(position);
                    // An exact height match wins. Otherwise the first profile in low-to-high order
                    // that is taller than the selection is used. For a height of 600 with profiles
                    // of 480 and 720, the 720 profile applies. If no profile is taller, nothing
                    // changes.
                    for (CamcorderProfile profile : cameraProfiles) {
                        if (profile.videoFrameHeight == selectedSize.height) {
                            applyProfile(profile);
                            return;
                        }
                    }
                    for (CamcorderProfile profile : cameraProfiles) {
                        if (profile.videoFrameHeight - selectedSize.height > 0) {
                            applyProfile(profile);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            private void applyProfile(CamcorderProfile profile) {
                textViewVideoBitrate.setText(String.valueOf(profile.videoBitRate));
                // Only 3GPP maps to the 3gp button, and every other output format selects MP4.
                // Likewise, only MPEG_4_SP selects radioButton4ACMpegNEw, and every other codec
                // selects radioButtonH265New.
                if (profile.fileFormat == OutputFormat.THREE_GPP) {
                    binding.radioButtonFormat3gpNew.setChecked(true);
                } else {
                    binding.radioButtonFormatMP4New.setChecked(true);
                }
                if (profile.videoCodec == VideoEncoder.MPEG_4_SP) {
                    binding.radioButton4ACMpegNEw.setChecked(true);
                } else {
                    binding.radioButtonH265New.setChecked(true);
                }
            }

        });

        SortedMap<Integer, View> frameRatesAll = getFrameRatesAll();
        SortedMap<Integer, View> frameRates = new TreeMap<>();
        // Only fixed ranges, where min equals max, count. Values are in thousandths of a frame per
        // second, so {30000,30000} gives 30. A rate with no matching button is ignored.
        for (int[] range : camera.getParameters().getSupportedPreviewFpsRange()) {
            if (range[PREVIEW_FPS_MIN_INDEX] == range[PREVIEW_FPS_MAX_INDEX]) {
                int fps = range[PREVIEW_FPS_MIN_INDEX] / 1000;
                View button = frameRatesAll.get(fps);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    frameRates.put(fps, button);
                }
            }
        }
        // If the device offers some listed rates but not the current one, the lowest supported
        // rate is used. For example, a setting of 25 with only 15 and 30 available becomes 15.
        if (!frameRates.isEmpty() && !frameRates.containsKey(videoSettings.getVideoFrameRate())) {
            videoSettings.setVideoFrameRate(frameRates.firstKey());
        }

        camera.lock();
        camera.release();
    }

    /**
     * Removes every size the camera rejects as a preview size. i is decremented after a removal so
     * the element shifted into slot i is tested too. The parameters are left at the last accepted
     * size, which is harmless because the camera is released right after.
     */
    private void filterResolutions(Camera camera, List<Camera.Size> resolutions) {
        Camera.Parameters params = camera.getParameters();

        for (int i = 0; i < resolutions.size(); i++) {
            try {
                params.setPreviewSize(resolutions.get(i).width, resolutions.get(i).height);
                camera.setParameters(params);
            } catch (Exception e) {
                resolutions.remove(i);
                i--;
            }
        }
    }

    /**
     * Maps every frame rate the layout has a button for to that button. initCameraRelatedSettings
     * reveals only the ones the camera supports.
     */
    private SortedMap<Integer, View> getFrameRatesAll() {
        SortedMap<Integer, View> frameRates = new TreeMap<>();
        frameRates.put(5, binding.radioButtonFrameRate5New);
        frameRates.put(10, binding.radioButtonFrameRate10New);
        frameRates.put(15, binding.radioButtonFrameRate15New);
        frameRates.put(25, binding.radioButtonFrameRate25New);
        frameRates.put(30, binding.radioButtonFrameRate30New);
        return frameRates;
    }

    private void setBitrateVideo(int progress) {

        // Linear interpolation between the low and high profile values. With a low of 100000, a
        // high of 1000000 and a progress of 50, it gives 100000 + 900000 × 0.5 = 550000. The
        // result is truncated to an int.
        final int currentBitrate = (int) (minValueBitrateVideo + ((float) (maxValueBitrateVideo - minValueBitrateVideo) * (float) (progress * 0.01)));
        currentBitrateVideo = currentBitrate;
        textViewVideoBitrate.setText(String.valueOf(currentBitrate));


    }

    private void setBitrateAudio(int progress) {
        final int currentBitrate = (int) (minValueBitrateAudio + ((float) (maxValueBitrateAudio - minValueBitrateAudio) * (float) (progress * 0.01)));
        currentBitrateAudio = currentBitrate;
        textViewAudioBitrate.setText(String.valueOf(currentBitrate));

    }

    private void setVideoParametrs() {

        // Starts from a fresh instance, so nothing from the incoming settings survives except what
        // is read back from the widgets below.
        videoSettings = new VideoSettings();
        videoSettings.setPhone(Util.getDeviceName());

        if (fileFormat.getCheckedRadioButtonId() == R.id.radioButtonFormat3gpNew) {
            videoSettings.setFileFormat("THREE_GPP");
        } else {
            videoSettings.setFileFormat("MPEG_4");
        }
        videoSettings.setVideoBitRate(Integer.parseInt(textViewVideoBitrate.getText().toString()));
        videoSettings.setAudioBitRate(Integer.parseInt(textViewAudioBitrate.getText().toString()));

        // The spinner's position indexes cameraResolutions directly, which works because the
        // options list was built in the same order.
        videoSettings.setVideoFrameHeight(cameraResolutions.get(resolution.getSelectedItemPosition()).height);
        videoSettings.setVideoFrameWidth(cameraResolutions.get(resolution.getSelectedItemPosition()).width);

        if (orientation.getCheckedRadioButtonId() == R.id.radioButtonOrientationAlbom) {
            videoSettings.setVideoFrameOrientation("horizontal");
        } else {
            videoSettings.setVideoFrameOrientation("vertical");
        }

        // Any state other than the 5, 10, 15 and 25 buttons, including nothing checked, gives 30.
        if (frameRate.getCheckedRadioButtonId() == R.id.radioButtonFrameRate5New) {
            videoSettings.setVideoFrameRate(5);
        } else if (frameRate.getCheckedRadioButtonId() == R.id.radioButtonFrameRate10New) {
            videoSettings.setVideoFrameRate(10);
        } else if (frameRate.getCheckedRadioButtonId() == R.id.radioButtonFrameRate15New) {
            videoSettings.setVideoFrameRate(15);
        } else if (frameRate.getCheckedRadioButtonId() == R.id.radioButtonFrameRate25New) {
            videoSettings.setVideoFrameRate(25);
        }else {
            videoSettings.setVideoFrameRate(30);
        }


        // Any video codec choice other than radioButton4ACMpegNEw is stored as "H264", and any
        // audio choice other than AMR-NB is stored as "AAC".
        if (videoCodec.getCheckedRadioButtonId() == R.id.radioButton4ACMpegNEw) {
            videoSettings.setVideoCodec("MPEG-4_AC");
        } else {
            videoSettings.setVideoCodec("H264");
        }

        if (audioCodec.getCheckedRadioButtonId() == R.id.radioButtonAudioCodecAMRNB) {
            videoSettings.setAudioCodec("AMR_NB");
        } else {
            videoSettings.setAudioCodec("AAC");
        }
        SharedPreferences sharedPref = getSharedPreferences("duration", MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        int checkedDurationId = timeOfVideo.getCheckedRadioButtonId();
        int duration = 0;
        // If no duration button is checked, the duration stays 0. That 0 is saved to
        // VideoSettings, ThisApplication and the "duration" preference, which onCreate reads
        // back.
        switch (checkedDurationId) {
            case R.id.radioDuration5New:
                duration = 5000;
                break;

            case R.id.radioButtonDuration10New:
                duration = 10000;
                break;
            case R.id.radioButtonDuration30s:
                duration = 30000;
                break;

            case R.id.radioButtonDuration1m:
                duration = 60000;
                break;
            case R.id.radioButtonDuration5m:
                duration = 300000;
                break;

        }
        videoSettings.setDuration(duration);
        // The same value goes to the settings object, the static ThisApplication.duration and the
        // preference, so all three agree after Accept.
        ThisApplication.duration = duration;
        ed.putInt("duration", duration);
        ed.apply();


    }

    @Override
    public void onBackPressed() {
        // A stored user email sends the user to MainActivity's tab 4, and this screen finishes.
        // Otherwise, normal back behaviour returns to the previous screen.
        if (Util.getUserEmailFromPrefs() != null) {
            finish();
            Intent intent = new Intent(AdvancedSettingsActivity.this, MainActivity.class);
            intent.putExtra("start_tab", 4);

            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

}
