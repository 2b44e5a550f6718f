/*
 * Binds the audio player's prev, playPause and next controls to a VideoDetailActivity, the
 * layout's one variable. setActivity and invalidateAll set bits in mDirtyFlags and ask for a
 * rebind; executeBindings later takes and clears those bits under the lock and attaches listeners.
 * Clicks on prev and next reach _internalCallbackOnClick through two callback objects with source
 * ids 1 and 2. That method reads mActivity when the click happens, so a new activity needs no new
 * click listeners.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * mDirtyFlags bits: 0x1 activity, 0x2 full invalidation. prev and next call the activity's
 * methods of those names; playPause reports to the activity's onPlayPauseListener.
 */
public class AudioPlayerBindingImpl extends AudioPlayerBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    // dirty flag
    private long mDirtyFlags = -1L;

    public AudioPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 bound views into an array, index 0 being the root;
        // with no includes and no id table, each view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AudioPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Once fields hold the bound views, their binding tags are cleared; setRootTag then tags
        // the root with this binding.
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        this.playPause.setTag(null);
        this.prev.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        mCallback29 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        // Narrows the initial -1 to the full-invalidation bit 0x2 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setActivity or invalidateAll until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.VideoDetailActivity) variable);
        }
        else {
            // Unknown ids are refused, so the caller can tell the variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.VideoDetailActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a field change never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setActivity arriving during this pass
            // sets a fresh bit and another rebind, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.activity.VideoDetailActivity activity = mActivity;
        android.widget.CompoundButton.OnCheckedChangeListener activityOnPlayPauseListener = null;

        // 0x3 is either bit. setActivity alone gives 0x1, so the playPause listener is read again
        // while prev and next keep their listeners.
        if ((dirtyFlags & 0x3L) != 0) {

                if (activity != null) {
                    // read activity.onPlayPauseListener
                    activityOnPlayPauseListener = activity.onPlayPauseListener;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            this.next.setOnClickListener(mCallback29);
            this.prev.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no activity the listener is null, which removes any earlier one.
            this.playPause.setOnCheckedChangeListener(activityOnPlayPauseListener);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.valbelix.videoregistratornew.activity.VideoDetailActivity activity = mActivity;
        // Clicks before an activity is set do nothing.
        if (activity == null) {
            return;
        }
        if (sourceId == 1) {
            activity.prev();
        }
        else {
            activity.next();
        }
    }
}
