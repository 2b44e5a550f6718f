/*
 * Declares the typed handle for main_video_fragment, the record tab. It holds ten views, one of
 * them the included AudioIsRecordingBinding, and three bindable variables: the fragment and the
 * check listeners for video and audio recording. The setters are abstract and the getters return
 * the stored fields; MainVideoFragment sets all three in onCreateView before
 * executePendingBindings. Each static inflate and bind resolves through ViewDataBinding with
 * R.layout.main_video_fragment, falling back to DataBindingUtil's default component.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;

/**
 * Binding for the main_video_fragment layout (the record tab). The included audio_is_recording
 * layout shows while sound alone is recorded.
 */
public abstract class MainVideoFragmentBinding extends ViewDataBinding {
    /**
     * The included layout comes as its own binding rather than as a view; its views are reached
     * through it.
     */
    @NonNull
    public final AudioIsRecordingBinding audio;
    /**
     * MainVideoFragment keeps this checked while isAudioRecording is true.
     */
    @NonNull
    public final CheckBox audioRecord;
    /**
     * The fragment's own listener turns the camera torch on and off from this box.
     */
    @NonNull
    public final CheckBox buttonFlash;
    @NonNull
    public final Chronometer clockTime;
    /**
     * MainVideoFragment keeps this checked while isVideoRecording is true.
     */
    @NonNull
    public final CheckBox imageViewMAinButtonVideo;
    @NonNull
    public final ImageView massMediaSwitcherLayout;
    @NonNull
    public final ImageView sosSwitcherLayout;
    /**
     * Holds the camera preview SurfaceView, which MainVideoFragment adds and removes along with
     * the camera.
     */
    @NonNull
    public final FrameLayout surfaceContainer;
    @NonNull
    public final ImageView switchCameraButton;
    @NonNull
    public final IntroBookTextView testViewCloudCountTimer;
    @Bindable
    protected MainVideoFragment mFragment;
    @Bindable
    protected CompoundButton.OnCheckedChangeListener mOnAudioRecordCheckedListener;
    @Bindable
    protected CompoundButton.OnCheckedChangeListener mOnVideoRecordCheckedListener;

    protected MainVideoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AudioIsRecordingBinding audio,
            CheckBox audioRecord,
            CheckBox buttonFlash,
            Chronometer clockTime,
            CheckBox imageViewMAinButtonVideo,
            ImageView massMediaSwitcherLayout,
            ImageView sosSwitcherLayout,
            FrameLayout surfaceContainer,
            ImageView switchCameraButton,
            IntroBookTextView testViewCloudCountTimer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audio = audio;
        this.audioRecord = audioRecord;
        this.buttonFlash = buttonFlash;
        this.clockTime = clockTime;
        this.imageViewMAinButtonVideo = imageViewMAinButtonVideo;
        this.massMediaSwitcherLayout = massMediaSwitcherLayout;
        this.sosSwitcherLayout = sosSwitcherLayout;
        this.surfaceContainer = surfaceContainer;
        this.switchCameraButton = switchCameraButton;
        this.testViewCloudCountTimer = testViewCloudCountTimer;
        // setContainedBinding ties the included binding to this one, so its pending bindings run
        // together with this binding's.
        setContainedBinding(this.audio);
    }

    /**
     * MainVideoFragment passes itself.
     */
    public abstract void setFragment(@Nullable MainVideoFragment fragment);

    @Nullable
    public MainVideoFragment getFragment() {
        return mFragment;
    }

    public abstract void setOnAudioRecordCheckedListener(@Nullable CompoundButton.OnCheckedChangeListener onAudioRecordCheckedListener);

    @Nullable
    public CompoundButton.OnCheckedChangeListener getOnAudioRecordCheckedListener() {
        return mOnAudioRecordCheckedListener;
    }

    public abstract void setOnVideoRecordCheckedListener(@Nullable CompoundButton.OnCheckedChangeListener onVideoRecordCheckedListener);

    @Nullable
    public CompoundButton.OnCheckedChangeListener getOnVideoRecordCheckedListener() {
        return mOnVideoRecordCheckedListener;
    }

    @NonNull
    public static MainVideoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, the view is returned without being added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainVideoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MainVideoFragmentBinding>inflateInternal(inflater, R.layout.main_video_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static MainVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainVideoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated with no parent and is not attached.
        return ViewDataBinding.<MainVideoFragmentBinding>inflateInternal(inflater, R.layout.main_video_fragment, null, false, component);
    }

    @NonNull
    public static MainVideoFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainVideoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from main_video_fragment; the layout id selects the binding that the
        // result is cast from.
        return (MainVideoFragmentBinding)bind(component, view, R.layout.main_video_fragment);
    }
}
