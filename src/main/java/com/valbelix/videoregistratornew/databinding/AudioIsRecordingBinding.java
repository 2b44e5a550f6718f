/*
 * Abstract binding for the audio_is_recording layout. It holds the clockTime chronometer, the mic
 * image, the text view and one bindable fragment variable. The convenience inflate and bind
 * overloads pass the default component to the deprecated forms, which hand this layout to
 * ViewDataBinding. setFragment is implemented by the subclass, and getFragment returns what it
 * stored.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;

public abstract class AudioIsRecordingBinding extends ViewDataBinding {
    @NonNull
    public final Chronometer clockTime;
    @NonNull
    public final ImageView mic;
    @NonNull
    public final IntroBookTextView text;
    /**
     * Null until setFragment runs. The subclass reads the cloudSec and isRecording fields from it
     * while binding.
     */
    @Bindable
    protected MainVideoFragment mFragment;

    /**
     * Takes views already located by the subclass. Only these three are public, and the subclass
     * keeps its other bound view private.
     */
    protected AudioIsRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Chronometer clockTime, ImageView mic, IntroBookTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clockTime = clockTime;
        this.mic = mic;
        this.text = text;
    }

    public abstract void setFragment(@Nullable MainVideoFragment fragment);

    @Nullable
    public MainVideoFragment getFragment() {
        return mFragment;
    }

    /**
     * Uses the default binding component. root and attachToRoot have the same meaning as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static AudioIsRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AudioIsRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AudioIsRecordingBinding>inflateInternal(inflater, R.layout.audio_is_recording, root, attachToRoot, component);
    }

    @NonNull
    public static AudioIsRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching the result.
     */
    @Deprecated
    @NonNull
    public static AudioIsRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AudioIsRecordingBinding>inflateInternal(inflater, R.layout.audio_is_recording, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static AudioIsRecordingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AudioIsRecordingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from audio_is_recording.
        return (AudioIsRecordingBinding)bind(component, view, R.layout.audio_is_recording);
    }
}
