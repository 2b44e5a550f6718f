/*
 * Declares the typed handle for fragment_mass_media_tab: the location notice, the list, and a
 * bindable MassMediaFragment whose setter a subclass implements. Every static inflate and bind
 * ends in ViewDataBinding with R.layout.fragment_mass_media_tab, using DataBindingUtil's default
 * component when none is passed.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.fragments.MassMediaFragment;

/**
 * Binding for the fragment_mass_media_tab layout: the outlet list and the location notice.
 */
public abstract class FragmentMassMediaTabBinding extends ViewDataBinding {
    @NonNull
    public final TextView locationNotice;
    @NonNull
    public final RecyclerView list;
    @Bindable
    protected MassMediaFragment mFragment;

    protected FragmentMassMediaTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView locationNotice,
            RecyclerView list) {
        // _localFieldCount sizes the base class's table of observed fields; the implementing class
        // passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.locationNotice = locationNotice;
        this.list = list;
    }

    /**
     * The implementation stores the fragment, marks it dirty and requests a rebind rather than
     * binding at once.
     */
    public abstract void setFragment(@Nullable MassMediaFragment fragment);

    @Nullable
    public MassMediaFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static FragmentMassMediaTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, the view is returned without being added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMassMediaTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMassMediaTabBinding>inflateInternal(inflater, R.layout.fragment_mass_media_tab, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMassMediaTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMassMediaTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated with no parent and is not attached to anything.
        return ViewDataBinding.<FragmentMassMediaTabBinding>inflateInternal(inflater, R.layout.fragment_mass_media_tab, null, false, component);
    }

    @NonNull
    public static FragmentMassMediaTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMassMediaTabBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated. The layout id picks the binding, so the view must
        // come from fragment_mass_media_tab.
        return (FragmentMassMediaTabBinding)bind(component, view, R.layout.fragment_mass_media_tab);
    }
}
