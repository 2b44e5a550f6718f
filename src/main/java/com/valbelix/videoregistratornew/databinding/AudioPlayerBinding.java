/*
 * Abstract binding for the audio_player layout. It exposes the next and prev images, the playPause
 * check box, and one bindable VideoDetailActivity variable. ActivityVideoDetailBindingImpl
 * includes it as its player. That binding passes the activity through setActivity, sets this
 * root's visibility, and runs this binding's pending updates from its own executeBindings. The
 * inflate and bind overloads delegate to ViewDataBinding in the same way as the other bindings
 * here.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;

public abstract class AudioPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView next;
    @NonNull
    public final CheckBox playPause;
    @NonNull
    public final ImageView prev;
    /**
     * Null until setActivity runs. The parent binding sets it whenever its own activity variable
     * changes.
     */
    @Bindable
    protected VideoDetailActivity mActivity;

    /**
     * Takes views already located by the subclass.
     */
    protected AudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView next, CheckBox playPause, ImageView prev) {
        super(_bindingComponent, _root, _localFieldCount);
        this.next = next;
        this.playPause = playPause;
        this.prev = prev;
    }

    /**
     * ActivityVideoDetailBindingImpl calls this with its own activity whenever flag 5 or
     * invalidate-all is set.
     */
    public abstract void setActivity(@Nullable VideoDetailActivity activity);

    @Nullable
    public VideoDetailActivity getActivity() {
        return mActivity;
    }

    /**
     * Uses the default binding component. root and attachToRoot have the same meaning as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AudioPlayerBinding>inflateInternal(inflater, R.layout.audio_player, root, attachToRoot, component);
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching the result.
     */
    @Deprecated
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AudioPlayerBinding>inflateInternal(inflater, R.layout.audio_player, null, false, component);
    }

    @NonNull
    public static AudioPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AudioPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from audio_player.
        return (AudioPlayerBinding)bind(component, view, R.layout.audio_player);
    }
}
