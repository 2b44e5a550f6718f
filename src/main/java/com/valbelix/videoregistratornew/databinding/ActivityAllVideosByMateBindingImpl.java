/*
 * Binds the all-videos-by-mate layout. mapBindings places the root LinearLayout in slot 0 and the
 * four id-only views in slots 1–4, and the constructor passes the four views to the abstract
 * parent. setActivity only stores the reference. Because no view reads it, executeBindings just
 * clears the dirty flags and updates nothing.
 */
package com.valbelix.videoregistratornew.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public class ActivityAllVideosByMateBindingImpl extends ActivityAllVideosByMateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts to resolve.
        sIncludes = null;
        // All four views are found by id alone. With the root in slot 0, this gives the 5 slots
        // requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all_videos_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title_text, 2);
        sViewsWithIds.put(R.id.swipe_to_refresh, 3);
        sViewsWithIds.put(R.id.video_folders_list_by_mate_name, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityAllVideosByMateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAllVideosByMateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules one executeBindings, which here only clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2; nothing reads the bits beyond hasPendingBindings.
                mDirtyFlags = 0x2L;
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
        // Only BR.activity is accepted, and other ids return false. A value that is not an
        // AllVideosByMate throws ClassCastException.
        if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.AllVideosByMate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only, with no dirty bit, notification or rebind, since no view depends
     * on it.
     */
    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.AllVideosByMate Activity) {
        this.mActivity = Activity;
    }

    /**
     * No field is observed, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass, and it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
