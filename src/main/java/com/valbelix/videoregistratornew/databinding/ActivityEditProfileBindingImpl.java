/*
 * Implements the edit-profile binding. The constructor collects ten views into a slot array, hands
 * them to the base class, creates two click listeners and calls invalidateAll. Each setter sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the object's lock and updates only the views whose inputs changed. Clicks come back
 * through _internalCallbackOnClick, which routes them by source id to the current activity.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.generated.callback.OnClickListener;

public class ActivityEditProfileBindingImpl extends ActivityEditProfileBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 6 to 9. These follow the root
        // at 0 and the five bound views at 1 to 5, which gives the ten slots that mapBindings
        // fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_profile_toolbar, 6);
        sViewsWithIds.put(R.id.toolbar_title_text, 7);
        sViewsWithIds.put(R.id.edit_first_name_layout, 8);
        sViewsWithIds.put(R.id.edit_last_name_layout, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;

    public ActivityEditProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy and fills a 10-element array indexed by these slot
        // numbers. The private constructor reads views from it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityEditProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[7]
            );
        // Clears the tags these bound views carried in the layout, now that their references are
        // held in fields.
        this.cancelEdit.setTag(null);
        this.editProfileFirstName.setTag(null);
        this.editProfileLastName.setTag(null);
        this.editProfileNotes.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveEditedName.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can look it up.
        setRootTag(root);
        // listeners
        mCallback14 = new OnClickListener(this, 1);
        mCallback15 = new OnClickListener(this, 2);
        // Sets the listener bit, so the first executeBindings attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones starting value. Bit 0x4
                // falls inside the 0x5 mask, so the first pass also applies progress. Progress is
                // false until set, which leaves all three fields enabled.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from setters whose rebind has not yet
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.progress == variableId) {
            // Passing null for progress throws NullPointerException when it is unboxed to boolean.
            setProgress((boolean) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.EditProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProgress(boolean Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            // Bit 0x1 drives only the enabled state of the three text fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.progress);
        // notifyPropertyChanged informs property observers; requestRebind schedules
        // executeBindings.
        super.requestRebind();
    }
    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.EditProfileActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 is in no mask that executeBindings tests, because the activity is read at
            // click time. Setting it starts a pass that changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter that runs during the pass sets
        // new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean progress = mProgress;
        boolean progressInverse = false;
        // Example: after setProgress(true) the copy is 0x1, and 0x1 & 0x5 is nonzero.
        // progressInverse becomes false and all three fields are disabled.
        if ((dirtyFlags & 0x5L) != 0) {
            // read progress ? false : true
            progressInverse = !(progress);
        }
        // Listeners are attached only while bit 0x4 is set. invalidateAll sets that bit and no
        // setter does.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cancelEdit.setOnClickListener(mCallback15);
            this.saveEditedName.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.editProfileFirstName.setEnabled(progressInverse);
            this.editProfileLastName.setEnabled(progressInverse);
            this.editProfileNotes.setEnabled(progressInverse);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each OnClickListener was built with. The clicked view itself is
        // not used.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.valbelix.videoregistratornew.activity.EditProfileActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Save action; nothing happens if no activity has been set.
                    activity.updateProfile();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull = false;
                com.valbelix.videoregistratornew.activity.EditProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Cancel closes the screen without calling updateProfile.
                    activity.finish();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
