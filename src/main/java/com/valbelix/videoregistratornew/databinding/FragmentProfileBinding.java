/*
 * Holds the fragment_profile layout's avatar ImageView and sosOnShake CheckBox as final fields,
 * filled from the views the subclass finds; no variable is bindable. Every static inflate and bind
 * resolves through ViewDataBinding with R.layout.fragment_profile, using DataBindingUtil's default
 * component when none is passed.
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

/**
 * Binding for the fragment_profile layout. The fragment sets no variables; it uses the views.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final CheckBox sosOnShake;

    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatar,
            CheckBox sosOnShake) {
        // The base class gets the local field count, 0 from the implementing class, before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.sosOnShake = sosOnShake;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, the view is returned without being added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated with no parent and is not attached.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from fragment_profile; the layout id selects the binding
        // that the result is cast from.
        return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
    }
}
