/*
 * Fills the advanced settings views from a VideoSettings object. The constructor has mapBindings
 * collect 36 views into an array and casts each slot to its parent-class field. Slots 0–20 hold
 * the root and the views with settings expressions, and slots 21–35 hold the id-only views listed
 * in sViewsWithIds. setSettings records the object, sets dirty bit 0x1 and requests a rebind.
 * executeBindings later snapshots and clears the bits, reads every getter once and turns each
 * value into a boolean by exact comparison. It then checks or unchecks each radio button and sets
 * the two bitrate texts. mDirtyFlags is shared by these methods and touched only inside
 * synchronized(this).
 */
package com.valbelix.videoregistratornew.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

public class ActivityAdvancedSettingsBindingImpl extends ActivityAdvancedSettingsBinding  {

    /**
     * No included layouts, so mapBindings has nothing to resolve beyond this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, for views that have an id but no
     * expression. The indices start at 21 because slots 0–20 are taken by the root and the
     * expression views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot here must agree with the cast of the same index in the private constructor.
        // For example, slot 21 is cast to ImageView and passed as
        // imageViewButtonAdvancedSettingsAccept.
        sViewsWithIds.put(R.id.imageViewButtonAdvancedSettingsAccept, 21);
        sViewsWithIds.put(R.id.textView11, 22);
        sViewsWithIds.put(R.id.imageViewButtonAdvancedSettingsCancel, 23);
        sViewsWithIds.put(R.id.scrollView2, 24);
        sViewsWithIds.put(R.id.radioGroupFormat, 25);
        sViewsWithIds.put(R.id.radioGroupCodeckAudioNew, 26);
        sViewsWithIds.put(R.id.radioGroupCodeckVideoNew, 27);
        sViewsWithIds.put(R.id.audio_bitrate_minus, 28);
        sViewsWithIds.put(R.id.audio_bitrate_plus, 29);
        sViewsWithIds.put(R.id.video_bitrate_minus, 30);
        sViewsWithIds.put(R.id.video_bitrate_plus, 31);
        sViewsWithIds.put(R.id.radioGroupOrientationNew, 32);
        sViewsWithIds.put(R.id.spinner_resolution_new, 33);
        sViewsWithIds.put(R.id.radioGroupCodeckFrameRateNew, 34);
        sViewsWithIds.put(R.id.radioGroupCodeckDurationNew, 35);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * 36 is the total number of slots, 0 to 35. It must grow with any view added to either group,
     * or the highest index would fall outside the array.
     */
    public ActivityAdvancedSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order follows the parent constructor, not the slot order. For example, slot 28
     * comes first as audioBitrateMinus, and slot 1 appears twelfth as radioButtonFormat3gpNew. The
     * local field count of 0 means no observable field is tracked.
     */
    private ActivityAdvancedSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[26]
            , (android.widget.RadioGroup) bindings[35]
            , (android.widget.RadioGroup) bindings[34]
            , (android.widget.RadioGroup) bindings[27]
            , (android.widget.RadioGroup) bindings[25]
            , (android.widget.RadioGroup) bindings[32]
            , (android.widget.ScrollView) bindings[24]
            , (android.widget.Spinner) bindings[33]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[22]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[7]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[8]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[31]
            );
        // Slot 0 is the layout's root FrameLayout, kept privately because no parent field exposes
        // it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // mapBindings located slots 0–20 by their tags; clearing the tags afterwards leaves those
        // views with a null tag.
        this.mboundView0.setTag(null);
        this.radioButton4ACMpegNEw.setTag(null);
        this.radioButtonAccnew.setTag(null);
        this.radioButtonAudioCodecAMRNB.setTag(null);
        this.radioButtonDuration10New.setTag(null);
        this.radioButtonDuration1m.setTag(null);
        this.radioButtonDuration30s.setTag(null);
        this.radioButtonDuration5m.setTag(null);
        this.radioButtonFormat3gpNew.setTag(null);
        this.radioButtonFormatMP4New.setTag(null);
        this.radioButtonFrameRate10New.setTag(null);
        this.radioButtonFrameRate15New.setTag(null);
        this.radioButtonFrameRate25New.setTag(null);
        this.radioButtonFrameRate30New.setTag(null);
        this.radioButtonFrameRate5New.setTag(null);
        this.radioButtonH265New.setTag(null);
        this.radioButtonOrientationAlbom.setTag(null);
        this.radioButtonOrientationPortrait.setTag(null);
        this.radioDuration5New.setTag(null);
        this.textViewAudioBitrateNew.setTag(null);
        this.textViewVideoBitrateNew.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding on that root can find
        // it.
        setRootTag(root);
        // Schedules the first executeBindings even if setSettings is never called. With mSettings
        // still null, that pass unchecks all buttons and writes "0" to both texts.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 instead of OR-ing them in. executeBindings tests the mask 0x3,
     * so either bit triggers the same full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is, after setSettings or invalidateAll and before the next
     * executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.settings is recognised. Any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.settings == variableId) {
            // A variable that is not a VideoSettings throws ClassCastException here; null is
            // accepted and clears the settings.
            setSettings((com.valbelix.videoregistratornew.videorecordutils.VideoSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSettings(@Nullable com.valbelix.videoregistratornew.videorecordutils.VideoSettings Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x3 mask, so the next executeBindings rereads every getter
            // of the new object.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same BR.settings id that setVariable routes here.
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.settings);
        // Only schedules executeBindings. The views show the new settings after the pending rebind
        // runs or executePendingBindings is called, not on return from this method.
        super.requestRebind();
    }

    /**
     * No field is observed, so changing values inside the same VideoSettings object does not
     * update the views. setSettings or invalidateAll must be called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setSettings that arrives while
        // views are being updated sets its bit again and causes one more pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one object, even if mSettings is replaced
        // meanwhile.
        VideoSettings settings = mSettings;
        java.lang.String settingsFileFormat = null;
        java.lang.String settingsAudioCodec = null;
        int settingsDuration = 0;
        boolean settingsFileFormatMPEG4 = false;
        java.lang.String settingsAudioBitRateJavaLangString = null;
        boolean settingsAudioCodecAAC = false;
        int settingsVideoBitRate = 0;
        boolean settingsVideoCodecMPEG4AC = false;
        int settingsVideoFrameRate = 0;
        java.lang.String settingsVideoCodec = null;
        java.lang.String settingsVideoFrameOrientation = null;
        boolean settingsAudioCodecAMRNB = false;
        boolean settingsFileFormatTHREEGPP = false;
        int settingsAudioBitRate = 0;
        boolean settingsDuration5m = false;
        boolean settingsVideoCodecH264 = false;
        boolean settingsDuration1m = false;
        boolean settingsVideoFrameRate15 = false;
        boolean settingsVideoFrameRate30 = false;
        boolean settingsDuration30s = false;
        boolean settingsVideoFrameRate5 = false;
        boolean settingsDuration10s = false;
        boolean settingsVideoFrameOrientationVERTICAL = false;
        java.lang.String settingsVideoBitRateJavaLangString = null;
        boolean settingsVideoFrameRate25 = false;
        boolean settingsVideoFrameOrientationHORIZONTAL = false;
        boolean settingsDuration5s = false;
        boolean settingsVideoFrameRate10 = false;

        // Values are read only when a dirty bit is set; a pass with no bit set computes nothing.
        if ((dirtyFlags & 0x3L) != 0) {

                // With settings null, every getter is skipped and strings stay null and numbers
                // stay 0. All comparisons below then yield false, and both bitrates become "0".
                if (settings != null) {
                    // read settings.fileFormat
                    settingsFileFormat = settings.getFileFormat();
                    // read settings.audioCodec
                    settingsAudioCodec = settings.getAudioCodec();
                    // read settings.videoCodec
                    settingsVideoCodec = settings.getVideoCodec();
                    // read settings.duration
                    settingsDuration = settings.getDuration();
                    // read settings.audioBitRate
                    settingsAudioBitRate = settings.getAudioBitRate();
                    // read settings.videoBitRate
                    settingsVideoBitRate = settings.getVideoBitRate();
                    // read settings.videoFrameRate
                    settingsVideoFrameRate = settings.getVideoFrameRate();
                    // read settings.videoFrameOrientation
                    settingsVideoFrameOrientation = settings.getVideoFrameOrientation();
                }
                // The null checks guard equals, and the comparisons are exact and case-sensitive.
                // A format of "mpeg_4", or null, checks neither format button.
                if (settingsFileFormat != null) {
                    // read settings.fileFormat == "MPEG_4"
                    settingsFileFormatMPEG4 = (settingsFileFormat).equals("MPEG_4");
                    // read settings.fileFormat == "THREE_GPP"
                    settingsFileFormatTHREEGPP = (settingsFileFormat).equals("THREE_GPP");
                }
                if (settingsAudioCodec != null) {
                    // read settings.audioCodec == "AMR_NB"
                    settingsAudioCodecAMRNB = (settingsAudioCodec).equals("AMR_NB");
                    // read settings.audioCodec == "AAC"
                    settingsAudioCodecAAC = (settingsAudioCodec).equals("AAC");
                }
                if (settingsVideoCodec != null) {
                    // read settings.videoCodec == "MPEG-4_AC"
                    settingsVideoCodecMPEG4AC = (settingsVideoCodec).equals("MPEG-4_AC");
                    // read settings.videoCodec == "H264"
                    settingsVideoCodecH264 = (settingsVideoCodec).equals("H264");
                }
                // read (settings.duration) == (300000)
                settingsDuration5m = (settingsDuration) == (300000);
                // read (settings.duration) == (60000)
                settingsDuration1m = (settingsDuration) == (60000);
                // read (settings.duration) == (30000)
                settingsDuration30s = (settingsDuration) == (30000);
                // read (settings.duration) == (10000)
                settingsDuration10s = (settingsDuration) == (10000);
                // read (settings.duration) == (5000)
                settingsDuration5s = (settingsDuration) == (5000);
                // read String.valueOf(settings.audioBitRate)
                settingsAudioBitRateJavaLangString = java.lang.String.valueOf(settingsAudioBitRate);
                // read String.valueOf(settings.videoBitRate)
                settingsVideoBitRateJavaLangString = java.lang.String.valueOf(settingsVideoBitRate);
                // read (settings.videoFrameRate) == (15)
                settingsVideoFrameRate15 = (settingsVideoFrameRate) == (15);
                // read (settings.videoFrameRate) == (30)
                settingsVideoFrameRate30 = (settingsVideoFrameRate) == (30);
                // read (settings.videoFrameRate) == (5)
                settingsVideoFrameRate5 = (settingsVideoFrameRate) == (5);
                // read (settings.videoFrameRate) == (25)
                settingsVideoFrameRate25 = (settingsVideoFrameRate) == (25);
                // read (settings.videoFrameRate) == (10)
                settingsVideoFrameRate10 = (settingsVideoFrameRate) == (10);
                // Like the duration and frame-rate tests above, orientation must match a listed
                // value exactly. A duration of 30000 checks only radioButtonDuration30s, 20000
                // checks no duration button, and a frame rate of 24 checks none of the 5, 10, 15,
                // 25 or 30 buttons.
                if (settingsVideoFrameOrientation != null) {
                    // read settings.videoFrameOrientation == "vertical"
                    settingsVideoFrameOrientationVERTICAL = (settingsVideoFrameOrientation).equals("vertical");
                    // read settings.videoFrameOrientation == "horizontal"
                    settingsVideoFrameOrientationHORIZONTAL = (settingsVideoFrameOrientation).equals("horizontal");
                }
        }
        // Uses the same mask as the read step, so views change only in a pass where the values
        // were just read.
        if ((dirtyFlags & 0x3L) != 0) {

            // Every button gets an explicit true or false. The tests within a group are mutually
            // exclusive, so at most one button per group is set to true.
            this.radioButton4ACMpegNEw.setChecked(settingsVideoCodecMPEG4AC);
            this.radioButtonAccnew.setChecked(settingsAudioCodecAAC);
            this.radioButtonAudioCodecAMRNB.setChecked(settingsAudioCodecAMRNB);
            this.radioButtonDuration10New.setChecked(settingsDuration10s);
            this.radioButtonDuration1m.setChecked(settingsDuration1m);
            this.radioButtonDuration30s.setChecked(settingsDuration30s);
            this.radioButtonDuration5m.setChecked(settingsDuration5m);
            this.radioButtonFormat3gpNew.setChecked(settingsFileFormatTHREEGPP);
            this.radioButtonFormatMP4New.setChecked(settingsFileFormatMPEG4);
            this.radioButtonFrameRate10New.setChecked(settingsVideoFrameRate10);
            this.radioButtonFrameRate15New.setChecked(settingsVideoFrameRate15);
            this.radioButtonFrameRate25New.setChecked(settingsVideoFrameRate25);
            this.radioButtonFrameRate30New.setChecked(settingsVideoFrameRate30);
            this.radioButtonFrameRate5New.setChecked(settingsVideoFrameRate5);
            this.radioButtonH265New.setChecked(settingsVideoCodecH264);
            this.radioButtonOrientationAlbom.setChecked(settingsVideoFrameOrientationHORIZONTAL);
            this.radioButtonOrientationPortrait.setChecked(settingsVideoFrameOrientationVERTICAL);
            this.radioDuration5New.setChecked(settingsDuration5s);
            // The library adapter leaves the view untouched when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewAudioBitrateNew, settingsAudioBitRateJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewVideoBitrateNew, settingsVideoBitRateJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settings
        flag 1 (0x2L): null
    flag mapping end*/
}
