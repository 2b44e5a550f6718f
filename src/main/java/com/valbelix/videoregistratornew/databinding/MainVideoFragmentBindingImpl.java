/*
 * Keeps the main video screen's views in step with a MainVideoFragment and two checked-change
 * listeners, and sends three clicks back to the fragment. Setters and observable-field
 * notifications only OR bits into mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, reads only the values whose bits are set, re-registers
 * each observed field, and writes the results to the views. The fragment's eight observable fields
 * use local ids 0 to 7 and the included audio layout uses id 8, matching the cases in
 * onFieldChange. Invalidation, pending checks and the lifecycle owner are also passed on to the
 * included audio binding.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.BR;

/**
 * Implements the generated click Listener so that each of the three OnClickListener callbacks
 * reports its source id to _internalCallbackOnClick on this binding.
 */
public class MainVideoFragmentBindingImpl extends MainVideoFragmentBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven views are mapped. The view at index 1 includes the audio_is_recording layout, and
        // that included binding is stored at index 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"audio_is_recording"},
            new int[] {10},
            new int[] {com.valbelix.videoregistratornew.R.layout.audio_is_recording});
        // No extra views are looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Built once in the constructor with source ids 3, 1 and 2. The id picks the branch in
     * _internalCallbackOnClick: 1 switches the camera, 2 is SOS and 3 is mass media.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    // dirty flag
    private long mDirtyFlags = -1L;

    public MainVideoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the 11 views, including the included audio binding, and passes them as
        // an array to the private constructor, which casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MainVideoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 9 local fields covers the fragment's eight observable fields (ids 0 to 7)
        // plus the included audio binding (id 8), which are the ids onFieldChange switches on.
        super(bindingComponent, root, 9
            , (com.valbelix.videoregistratornew.databinding.AudioIsRecordingBinding) bindings[10]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.Chronometer) bindings[2]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[3]
            );
        // Clears the tags the layout used to locate each view, now that mapping is done.
        this.audioRecord.setTag(null);
        this.buttonFlash.setTag(null);
        this.clockTime.setTag(null);
        this.imageViewMAinButtonVideo.setTag(null);
        this.massMediaSwitcherLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sosSwitcherLayout.setTag(null);
        this.surfaceContainer.setTag(null);
        this.switchCameraButton.setTag(null);
        this.testViewCloudCountTimer.setTag(null);
        // Tags the root view with this binding so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback27 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 3);
        mCallback25 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        mCallback26 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so that the first executeBindings writes every view and attaches
        // the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing into them. Bit 0x1000 is part of every mask
                // tested in executeBindings, so this bit alone forces a full pass.
                mDirtyFlags = 0x1000L;
        }
        // The included audio binding keeps its own flags, so it has to be invalidated separately.
        audio.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work means either unprocessed bits here or pending bindings in the included
            // audio layout.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (audio.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was ignored. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.valbelix.videoregistratornew.fragments.MainVideoFragment) variable);
        }
        else if (BR.onAudioRecordCheckedListener == variableId) {
            setOnAudioRecordCheckedListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (BR.onVideoRecordCheckedListener == variableId) {
            setOnVideoRecordCheckedListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.valbelix.videoregistratornew.fragments.MainVideoFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x200 is in every mask that reads a fragment field. A new fragment therefore
            // makes the next pass re-read and re-register all eight fields and hand the fragment
            // to the audio binding.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    public void setOnAudioRecordCheckedListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener OnAudioRecordCheckedListener) {
        this.mOnAudioRecordCheckedListener = OnAudioRecordCheckedListener;
        synchronized(this) {
            // Bit 0x400 only triggers the listener assignment on audioRecord in executeBindings.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.onAudioRecordCheckedListener);
        super.requestRebind();
    }
    public void setOnVideoRecordCheckedListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener OnVideoRecordCheckedListener) {
        this.mOnVideoRecordCheckedListener = OnVideoRecordCheckedListener;
        synchronized(this) {
            // Bit 0x800 only triggers the listener assignment on imageViewMAinButtonVideo.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.onVideoRecordCheckedListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to the included audio binding.
        audio.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings. Any id outside
        // 0 to 8 is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentIsSosBtnChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFragmentIsVideoRecording((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFragmentIsAudioRecording((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFragmentIsMassMediaBtnChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFragmentShowSendToMassMedia((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFragmentIsRecording((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFragmentCloudSec((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeFragmentRecordWillStop((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeAudio((com.valbelix.videoregistratornew.databinding.AudioIsRecordingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentIsSosBtnChecked(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsSosBtnChecked, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. Any other property id
        // returns false and leaves the flags untouched. Each handler below follows the same rule,
        // each with its own bit from 0x1 to 0x100.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsVideoRecording(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsVideoRecording, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsAudioRecording(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsAudioRecording, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsMassMediaBtnChecked(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsMassMediaBtnChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentShowSendToMassMedia(androidx.databinding.ObservableField<java.lang.Boolean> FragmentShowSendToMassMedia, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsRecording(androidx.databinding.ObservableField<java.lang.Boolean> FragmentIsRecording, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentCloudSec(androidx.databinding.ObservableField<java.lang.Integer> FragmentCloudSec, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentRecordWillStop(androidx.databinding.ObservableField<java.lang.Boolean> FragmentRecordWillStop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudio(com.valbelix.videoregistratornew.databinding.AudioIsRecordingBinding Audio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x100 is not in any read mask of executeBindings. Changes inside the
                    // included binding are applied by executeBindingsOn(audio) at the end of the
                    // pass.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change made during this pass sets
            // new bits for the next pass instead of being wiped with this batch.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsSosBtnChecked = null;
        java.lang.Boolean fragmentIsSosBtnCheckedGet = null;
        java.lang.Boolean fragmentShowSendToMassMediaGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentShowSendToMassMediaGet = false;
        int audioVisibility = 0;
        androidx.databinding.ObservableField<java.lang.Integer> fragmentCloudSec = null;
        java.lang.Integer fragmentCloudSecGet = null;
        java.lang.Boolean fragmentIsRecordingGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsRecordingGet = false;
        boolean BooleanfragmentIsAudioRecordingFalse = false;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsAudioRecording = null;
        java.lang.Boolean fragmentIsAudioRecordingGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentRecordWillStop = null;
        java.lang.Boolean fragmentRecordWillStopGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingInvGet = false;
        // The fragment and listeners are copied to locals once, so the whole pass works from one
        // consistent set even if a setter runs meanwhile.
        com.valbelix.videoregistratornew.fragments.MainVideoFragment fragment = mFragment;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentShowSendToMassMedia = null;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsRecording = null;
        java.lang.Boolean fragmentIsMassMediaBtnCheckedGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsMassMediaBtnCheckedGet = false;
        android.widget.CompoundButton.OnCheckedChangeListener onAudioRecordCheckedListener = mOnAudioRecordCheckedListener;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsSosBtnCheckedGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet = false;
        android.widget.CompoundButton.OnCheckedChangeListener onVideoRecordCheckedListener = mOnVideoRecordCheckedListener;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsMassMediaBtnChecked = null;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsVideoRecording = null;
        java.lang.Boolean fragmentIsVideoRecordingGet = null;
        boolean recordWillStopOrVideoRecording = false;
        boolean BooleanfragmentRecordWillStopInvFalse = false;
        float floatRecordAlpha = 0.0f;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsAudioRecordingGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopInvGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxBooleanfragmentRecordWillStopInvFragmentIsVideoRecording = false;

        // Mask 0x12ff covers full invalidation (0x1000), a new fragment (0x200) and the eight
        // fragment fields (0x1 to 0x80). When none of these bits is set, no fragment value needs
        // reading.
        if ((dirtyFlags & 0x12ffL) != 0) {


            if ((dirtyFlags & 0x1201L) != 0) {

                    // With a null fragment the field stays null. updateRegistration then drops the
                    // observer at id 0, and safeUnbox turns the missing value into false.
                    if (fragment != null) {
                        // read fragment.isSosBtnChecked
                        fragmentIsSosBtnChecked = fragment.isSosBtnChecked;
                    }
                    // Registers on every read, so a field of a newly set fragment, rather than the
                    // old fragment's field, drives onFieldChange case 0.
                    updateRegistration(0, fragmentIsSosBtnChecked);


                    if (fragmentIsSosBtnChecked != null) {
                        // read fragment.isSosBtnChecked.get()
                        fragmentIsSosBtnCheckedGet = fragmentIsSosBtnChecked.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSosBtnChecked.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsSosBtnCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsSosBtnCheckedGet);
            }
            // Example: isAudioRecording true makes the audio overlay VISIBLE, binds false to
            // buttonFlash and leaves switchCameraButton unselected. A false or null value gives
            // GONE, true for the flash and a selected switch button.
            if ((dirtyFlags & 0x1204L) != 0) {

                    if (fragment != null) {
                        // read fragment.isAudioRecording
                        fragmentIsAudioRecording = fragment.isAudioRecording;
                    }
                    updateRegistration(2, fragmentIsAudioRecording);


                    if (fragmentIsAudioRecording != null) {
                        // read fragment.isAudioRecording.get()
                        fragmentIsAudioRecordingGet = fragmentIsAudioRecording.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isAudioRecording.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsAudioRecordingGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsAudioRecordingGet);
                if((dirtyFlags & 0x1204L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFragmentIsAudioRecordingGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isAudioRecording.get()) ? View.VISIBLE : View.GONE
                    audioVisibility = androidxDatabindingViewDataBindingSafeUnboxFragmentIsAudioRecordingGet ? View.VISIBLE : View.GONE;
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.isAudioRecording.get())
                    BooleanfragmentIsAudioRecordingFalse = androidx.databinding.ViewDataBinding.safeUnbox(!androidxDatabindingViewDataBindingSafeUnboxFragmentIsAudioRecordingGet);
            }
            if ((dirtyFlags & 0x1208L) != 0) {

                    if (fragment != null) {
                        // read fragment.isMassMediaBtnChecked
                        fragmentIsMassMediaBtnChecked = fragment.isMassMediaBtnChecked;
                    }
                    updateRegistration(3, fragmentIsMassMediaBtnChecked);


                    if (fragmentIsMassMediaBtnChecked != null) {
                        // read fragment.isMassMediaBtnChecked.get()
                        fragmentIsMassMediaBtnCheckedGet = fragmentIsMassMediaBtnChecked.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isMassMediaBtnChecked.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsMassMediaBtnCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsMassMediaBtnCheckedGet);
            }
            if ((dirtyFlags & 0x1210L) != 0) {

                    if (fragment != null) {
                        // read fragment.showSendToMassMedia
                        fragmentShowSendToMassMedia = fragment.showSendToMassMedia;
                    }
                    updateRegistration(4, fragmentShowSendToMassMedia);


                    if (fragmentShowSendToMassMedia != null) {
                        // read fragment.showSendToMassMedia.get()
                        fragmentShowSendToMassMediaGet = fragmentShowSendToMassMedia.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.showSendToMassMedia.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentShowSendToMassMediaGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentShowSendToMassMediaGet);
            }
            if ((dirtyFlags & 0x1220L) != 0) {

                    if (fragment != null) {
                        // read fragment.isRecording
                        fragmentIsRecording = fragment.isRecording;
                    }
                    updateRegistration(5, fragmentIsRecording);


                    if (fragmentIsRecording != null) {
                        // read fragment.isRecording.get()
                        fragmentIsRecordingGet = fragmentIsRecording.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isRecording.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsRecordingGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsRecordingGet);
            }
            // cloudSec stays a boxed Integer and is passed on unchanged, so null reaches
            // bindSecondsToTextView when the fragment or the field is missing.
            if ((dirtyFlags & 0x1240L) != 0) {

                    if (fragment != null) {
                        // read fragment.cloudSec
                        fragmentCloudSec = fragment.cloudSec;
                    }
                    updateRegistration(6, fragmentCloudSec);


                    if (fragmentCloudSec != null) {
                        // read fragment.cloudSec.get()
                        fragmentCloudSecGet = fragmentCloudSec.get();
                    }
            }
            // Mask 0x1282 includes isVideoRecording's bit 0x2, so a change to isVideoRecording
            // alone also re-reads recordWillStop. The record button state below needs both values.
            if ((dirtyFlags & 0x1282L) != 0) {

                    if (fragment != null) {
                        // read fragment.recordWillStop
                        fragmentRecordWillStop = fragment.recordWillStop;
                    }
                    updateRegistration(7, fragmentRecordWillStop);


                    if (fragmentRecordWillStop != null) {
                        // read fragment.recordWillStop.get()
                        fragmentRecordWillStopGet = fragmentRecordWillStop.get();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.recordWillStop.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentRecordWillStopGet);
                // Bits 0x2000 and 0x10000 are both set only when recordWillStop is false. Together
                // they decide whether isVideoRecording is read further down.
                if((dirtyFlags & 0x1282L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.recordWillStop.get())
                    BooleanfragmentRecordWillStopInvFalse = !androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet;
                if((dirtyFlags & 0x1282L) != 0) {
                    if(BooleanfragmentRecordWillStopInvFalse) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // The main video button's enabled state depends on recordWillStop alone, so this
                // mask leaves out isVideoRecording's bit 0x2.
                if((dirtyFlags & 0x1280L) != 0) {
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.recordWillStop.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopInvGet = androidx.databinding.ViewDataBinding.safeUnbox(!androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet);
                }
            }
        }
        // isVideoRecording is read and registered only when recordWillStop is false. When
        // recordWillStop is true, the combined result below is already decided, so the field is
        // not read.
        if ((dirtyFlags & 0x12000L) != 0) {

                if (fragment != null) {
                    // read fragment.isVideoRecording
                    fragmentIsVideoRecording = fragment.isVideoRecording;
                }
                updateRegistration(1, fragmentIsVideoRecording);


                if (fragmentIsVideoRecording != null) {
                    // read fragment.isVideoRecording.get()
                    fragmentIsVideoRecordingGet = fragmentIsVideoRecording.get();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isVideoRecording.get())
                androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsVideoRecordingGet);
            // The negation is only needed on the recordWillStop-false path, where it decides
            // whether audioRecord is enabled.
            if((dirtyFlags & 0x10000L) != 0) {
                // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.isVideoRecording.get())
                androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingInvGet = !androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingGet;
            }
        }

        // Example: with recordWillStop false and isVideoRecording true,
        // recordWillStopOrVideoRecording is true, audioRecord is disabled and its alpha is 0.5.
        // With both false it is enabled at alpha 1.0. With recordWillStop true it is disabled at
        // 0.5 without reading isVideoRecording.
        if (((dirtyFlags & 0x1282L) != 0)) {

                // read fragment.recordWillStop ? true : fragment.isVideoRecording
                recordWillStopOrVideoRecording = ((androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopGet) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingGet));
                // read !fragment.recordWillStop ? !fragment.isVideoRecording : false
                androidxDatabindingViewDataBindingSafeUnboxBooleanfragmentRecordWillStopInvFragmentIsVideoRecording = ((BooleanfragmentRecordWillStopInvFalse) ? (androidxDatabindingViewDataBindingSafeUnboxFragmentIsVideoRecordingInvGet) : (false));
            if((dirtyFlags & 0x1282L) != 0) {
                if(recordWillStopOrVideoRecording) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                // read (fragment.recordWillStop ? true : fragment.isVideoRecording) ? 0.5f : 1.0f
                floatRecordAlpha = ((recordWillStopOrVideoRecording) ? (0.5f) : (1.0f));
        }
        // batch finished
        if ((dirtyFlags & 0x1204L) != 0) {

            // Applies the audio-recording results from above to the overlay, the flash button and
            // the camera switch.
            this.audio.getRoot().setVisibility(audioVisibility);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.buttonFlash, BooleanfragmentIsAudioRecordingFalse);
            this.switchCameraButton.setSelected(BooleanfragmentIsAudioRecordingFalse);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            // The included layout gets the same fragment whenever the fragment changes or on full
            // invalidation.
            this.audio.setFragment(fragment);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            // A null listener is passed on as is, which removes any earlier listener from
            // audioRecord.
            this.audioRecord.setOnCheckedChangeListener(onAudioRecordCheckedListener);
        }
        if ((dirtyFlags & 0x1282L) != 0) {

            this.audioRecord.setEnabled(androidxDatabindingViewDataBindingSafeUnboxBooleanfragmentRecordWillStopInvFragmentIsVideoRecording);
            // setAlpha is only available from API level 11, hence the build check.
            if(getBuildSdkInt() >= 11) {

                this.audioRecord.setAlpha(floatRecordAlpha);
            }
        }
        if ((dirtyFlags & 0x1220L) != 0) {

            // The chronometer's running state follows isRecording, which safeUnbox turns into
            // false when missing.
            com.valbelix.videoregistratornew.utils.databinding.ChrometerIsStarted.bindChronometerState(this.clockTime, androidxDatabindingViewDataBindingSafeUnboxFragmentIsRecordingGet);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            this.imageViewMAinButtonVideo.setOnCheckedChangeListener(onVideoRecordCheckedListener);
        }
        if ((dirtyFlags & 0x1280L) != 0) {

            this.imageViewMAinButtonVideo.setEnabled(androidxDatabindingViewDataBindingSafeUnboxFragmentRecordWillStopInvGet);
        }
        if ((dirtyFlags & 0x1000L) != 0) {

            // The callbacks never change, so they are attached only on full invalidation (0x1000),
            // which the constructor triggers.
            this.massMediaSwitcherLayout.setOnClickListener(mCallback27);
            this.sosSwitcherLayout.setOnClickListener(mCallback26);
            this.switchCameraButton.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x1208L) != 0) {

            this.massMediaSwitcherLayout.setSelected(androidxDatabindingViewDataBindingSafeUnboxFragmentIsMassMediaBtnCheckedGet);
        }
        if ((dirtyFlags & 0x1210L) != 0) {

            // showSendToMassMedia controls visibility, while isMassMediaBtnChecked above controls
            // the selected state of the same layout.
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.massMediaSwitcherLayout, androidxDatabindingViewDataBindingSafeUnboxFragmentShowSendToMassMediaGet);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            this.sosSwitcherLayout.setSelected(androidxDatabindingViewDataBindingSafeUnboxFragmentIsSosBtnCheckedGet);
        }
        if ((dirtyFlags & 0x1240L) != 0) {

            com.valbelix.videoregistratornew.utils.databinding.TextNumber.bindSecondsToTextView(this.testViewCloudCountTimer, fragmentCloudSecGet);
        }
        // Runs the included audio binding's own pending work after this layout's views are
        // updated.
        executeBindingsOn(audio);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each callback was given in the constructor. An unknown id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.valbelix.videoregistratornew.fragments.MainVideoFragment fragment = mFragment;
                // fragment != null
                boolean fragmentNotNull = false;



                // Reads mFragment once into a local. When no fragment is set, the click is dropped
                // instead of throwing; the two cases below do the same.
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {




                    // Id 1 comes from mCallback25 on switchCameraButton.
                    fragment.onSwitchCameraClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.valbelix.videoregistratornew.fragments.MainVideoFragment fragment = mFragment;
                // fragment != null
                boolean fragmentNotNull = false;



                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {




                    // Id 2 comes from mCallback26 on sosSwitcherLayout.
                    fragment.onSosClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.valbelix.videoregistratornew.fragments.MainVideoFragment fragment = mFragment;
                // fragment != null
                boolean fragmentNotNull = false;



                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {




                    // Id 3 comes from mCallback27 on massMediaSwitcherLayout.
                    fragment.onMassMediaClicked();
                }
                break;
            }
        }
    }
}
