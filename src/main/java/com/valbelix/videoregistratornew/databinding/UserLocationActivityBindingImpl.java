/*
 * Concrete binding for user_location_activity. The constructor maps the layout's four views into
 * an array, hands them to the parent and schedules a first full bind. Each setter stores its
 * string, sets one bit in mDirtyFlags under the object lock and requests a rebind. executeBindings
 * then takes and clears the flags in one step and writes only the text views whose bit, or the
 * invalidate-all bit, is set. All reads and changes of mDirtyFlags after construction happen
 * inside synchronized(this).
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public class UserLocationActivityBindingImpl extends UserLocationActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by id; it lands in slot 3 of the bindings array, while
        // mapBindings fills the other slots.
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserLocationActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: root (0), title (1), subtitle (2) and toolbar (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserLocationActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, since both variables are plain strings; each cast
        // matches the array slot mapped above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[2]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarSubtitleText.setTag(null);
        this.toolbarTitleText.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so both text views get their values even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x4 bit alone is enough, because both masks in executeBindings (0x5 and 0x6)
                // include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means a setter or invalidateAll ran since executeBindings last
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id that matches neither variable, so the caller can tell it was
        // ignored; a non-String value for a known id throws ClassCastException.
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.lastUpdate == variableId) {
            setLastUpdate((String) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.username == variableId) {
            setUsername((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLastUpdate(@Nullable String LastUpdate) {
        this.mLastUpdate = LastUpdate;
        synchronized(this) {
            // Bit 0x1 marks only the subtitle; it is set before requestRebind so the scheduled
            // bind sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.lastUpdate);
        super.requestRebind();
    }
    @Override
    public void setUsername(@Nullable String Username) {
        this.mUsername = Username;
        synchronized(this) {
            // Bit 0x2 marks only the title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.username);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setter that runs during the bind sets a
        // fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lastUpdate = mLastUpdate;
        java.lang.String username = mUsername;
        // The mask 0x5 covers lastUpdate (0x1) and invalidateAll (0x4); for example, flags of 0x2
        // from setUsername alone skip this view.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarSubtitleText, lastUpdate);
        }
        // The mask 0x6 covers username (0x2) and invalidateAll (0x4); for example, flags of 0x1
        // leave the title untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitleText, username);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lastUpdate
        flag 1 (0x2L): username
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
