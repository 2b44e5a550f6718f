/*
 * Concrete binding for audio_is_recording that watches two ObservableFields on the bound
 * MainVideoFragment, cloudSec and isRecording. When they change, it updates the chronometer state
 * and a seconds label. setFragment sets flag 2 and requests a rebind. executeBindings then reads
 * both fields, re-registers them as local fields 0 and 1, and calls the two adapters. When a field
 * reports an all-properties change, onFieldChange sets only that field's flag, so the next pass
 * updates only the matching view.
 */
package com.valbelix.videoregistratornew.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public class AudioIsRecordingBindingImpl extends AudioIsRecordingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. mic (slot 3) and text (slot 4) are the only views found
        // by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mic, 3);
        sViewsWithIds.put(R.id.text, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AudioIsRecordingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the bindings-array length. Slots 0 to 2 are tagged views, and slots 3 and 4 come
        // from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AudioIsRecordingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed, the fragment's cloudSec and isRecording, matching the two
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Chronometer) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[4]
            );
        this.clockTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView2 is bound by tag and kept in a private field rather than a public one.
        this.mboundView2 = (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 3 is in every mask in executeBindings (0xf, 0xd, 0xe), so a full invalidation refreshes
     * both views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Only the fragment variable is accepted. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.fragment == variableId) {
            setFragment((com.valbelix.videoregistratornew.fragments.MainVideoFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 2 is in both 0xd and 0xe, so a new fragment refreshes the chronometer and the seconds
     * text and re-registers both of its fields.
     */
    public void setFragment(@Nullable com.valbelix.videoregistratornew.fragments.MainVideoFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.fragment);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 for cloudSec, 1 for isRecording.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentCloudSec((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeFragmentIsRecording((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks only the seconds label (mask 0xd). Returning true asks the base class for a rebind.
     */
    private boolean onChangeFragmentCloudSec(androidx.databinding.ObservableField<java.lang.Integer> FragmentCloudSec, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == com.valbelix.videoregistratornew.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same handling for isRecording, which marks only the chronometer (mask 0xe).
     */
    private boolean onChangeFragmentIsRecording(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsRecording, int fieldId) {
        if (fieldId == com.valbelix.videoregistratornew.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change during this pass is kept for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fragmentIsRecordingGet = false;
        androidx.databinding.ObservableField<java.lang.Integer> fragmentCloudSec = null;
        java.lang.Integer fragmentCloudSecGet = null;
        com.valbelix.videoregistratornew.fragments.MainVideoFragment fragment = mFragment;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsRecording = null;
        java.lang.Boolean fragmentIsRecordingGetBoolean = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers a cloudSec change, a fragment change or invalidate-all. Example: if
            // only cloudSec changed, the flags are 0x1, so this branch runs and the 0xe branch
            // below is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (fragment != null) {
                        // read fragment.cloudSec
                        fragmentCloudSec = fragment.cloudSec;
                    }
                    // Called even when the field is null, so that slot 0 always reflects the
                    // current fragment.
                    updateRegistration(0, fragmentCloudSec);
                if (fragmentCloudSec != null) {
                    // read fragment.cloudSec.get()
                    fragmentCloudSecGet = fragmentCloudSec.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (fragment != null) {
                        // read fragment.isRecording
                        fragmentIsRecording = fragment.isRecording;
                    }
                    // Keeps slot 1 in step with the current fragment's isRecording, even when it
                    // is null.
                    updateRegistration(1, fragmentIsRecording);


                if (fragmentIsRecording != null) {
                    // read fragment.isRecording.get()
                    fragmentIsRecordingGetBoolean = fragmentIsRecording.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing fragment or an unset
                // value passes false to the chronometer adapter.
                fragmentIsRecordingGet = ViewDataBinding.safeUnbox(fragmentIsRecordingGetBoolean);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Mask 0xe fires when isRecording or the fragment changed, or everything was
            // invalidated.
            com.valbelix.videoregistratornew.utils.databinding.ChrometerIsStarted.bindChronometerState(this.clockTime, fragmentIsRecordingGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null fragment or an unset cloudSec passes a null Integer to the adapter.
            com.valbelix.videoregistratornew.utils.databinding.TextNumber.bindSecondsToTextView(this.mboundView2, fragmentCloudSecGet);
        }
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it to bit 3
     * alone.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.cloudSec
        flag 1 (0x2L): fragment.isRecording
        flag 2 (0x4L): fragment
    flag mapping end*/
    private final com.valbelix.videoregistratornew.helpers.IntroBookTextView mboundView2;
}
