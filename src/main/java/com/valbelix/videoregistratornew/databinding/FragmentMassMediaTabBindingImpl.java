/*
 * Keeps the mass-media tab's location notice in step with the fragment's showGPSSettings
 * observable. executeBindings reads that observable, registers it as local field 0 with
 * updateRegistration, and turns its unboxed value into the notice's visibility. When the
 * observable later changes, onFieldChange sets bit 0x1 and returns true, so the base class
 * schedules another pass. Taps on the notice come through a callback with source id 1 to
 * _internalCallbackOnClick.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * mDirtyFlags bits: 0x1 fragment.showGPSSettings (local field 0), 0x2 fragment, 0x4 full
 * invalidation. The location notice shows while showGPSSettings is true and opens the location
 * settings when tapped.
 */
public class FragmentMassMediaTabBindingImpl extends FragmentMassMediaTabBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only list is looked up by id, at index 2; the root (0) and the notice (1) are found by
        // their binding tags.
        sViewsWithIds.put(com.valbelix.videoregistratornew.R.id.list, 2);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentMassMediaTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 entries: root, notice and list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMassMediaTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the showGPSSettings observable.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the binding tags on the notice and the root; list was matched by id.
        this.locationNotice.setTag(null);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        // Sets only 0x4, so the first pass also attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.fragment == variableId) {
            setFragment((com.valbelix.videoregistratornew.fragments.MassMediaFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.valbelix.videoregistratornew.fragments.MassMediaFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is whatever executeBindings last registered, that is
                // showGPSSettings.
                return onChangeFragmentShowGPSSettings((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentShowGPSSettings(androidx.databinding.ObservableField<java.lang.Boolean> FragmentShowGPSSettings, int fieldId) {
        // ObservableField.set notifies with BR._all, so any new value marks bit 0x1; other ids are
        // ignored.
        if (fieldId == com.valbelix.videoregistratornew.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.fragments.MassMediaFragment fragment = mFragment;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentShowGPSSettings = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentShowGPSSettingsGet = false;
        java.lang.Boolean fragmentShowGPSSettingsGet = null;

        // 0x7 matches any bit. After setFragment(f) the flags are 0x2, so the observable is read
        // again from the new fragment and registered again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (fragment != null) {
                    // read fragment.showGPSSettings
                    fragmentShowGPSSettings = fragment.showGPSSettings;
                }
                // With no fragment, null is registered, which detaches local field 0 from any
                // earlier observable.
                updateRegistration(0, fragmentShowGPSSettings);


                if (fragmentShowGPSSettings != null) {
                    // read fragment.showGPSSettings.get()
                    fragmentShowGPSSettingsGet = fragmentShowGPSSettings.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.showGPSSettings.get())
                androidxDatabindingViewDataBindingSafeUnboxFragmentShowGPSSettingsGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentShowGPSSettingsGet);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full invalidation, because the click reads mFragment at the moment
            // it happens.
            this.locationNotice.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass that has any bit set, so visibility follows each value change.
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.locationNotice, androidxDatabindingViewDataBindingSafeUnboxFragmentShowGPSSettingsGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.valbelix.videoregistratornew.fragments.MassMediaFragment fragment = mFragment;
        // A tap while no fragment is set does nothing.
        if (fragment != null) {
            fragment.openLocationSettings();
        }
    }
}
