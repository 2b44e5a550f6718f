/*
 * Connects the click targets of a mate-video row to the adapter holder stored in mHolder. The
 * constructor maps the inflated view tree into slots, then calls invalidateAll, so the first
 * executeBindings attaches two click listeners. Each click goes through _internalCallbackOnClick,
 * which reads mHolder at that moment, so a holder set later takes effect without rebinding any
 * view. Every method here that reads or writes mDirtyFlags does so under the lock on this binding.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public class RowMatesVideoBindingImpl extends RowMatesVideoBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: slots 3 to 12 are views found by id, and
        // slots 0 to 2 hold the views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_layout, 3);
        sViewsWithIds.put(R.id.frameContainer, 4);
        sViewsWithIds.put(R.id.imageViewFolderFrame, 5);
        sViewsWithIds.put(R.id.videoOwner, 6);
        sViewsWithIds.put(R.id.dateAndTimeFolderCreating, 7);
        sViewsWithIds.put(R.id.cloudLayout, 8);
        sViewsWithIds.put(R.id.cloudCount, 9);
        sViewsWithIds.put(R.id.syncImage, 10);
        sViewsWithIds.put(R.id.deleteFolderAllVideo, 11);
        sViewsWithIds.put(R.id.list_item_divider, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The image in slot 2; a click on it ends in holder.downloadVideos().
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    private final View.OnClickListener mCallback7;
    /**
     * mCallback6 carries source id 1 and mCallback7 carries source id 2, so match them by id
     * rather than by name.
     */
    private final View.OnClickListener mCallback6;

    public RowMatesVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 13-slot array, one slot for each view listed
        // in sViewsWithIds or marked for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RowMatesVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base class's field order, and 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[6]
            );
        // Clears the tag the layout used to mark this view for binding, which leaves the view's
        // tag free.
        this.matesVideoLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // listeners
        mCallback7 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        // Runs last so both listener fields exist before the first executeBindings reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with the single
                // bit that executeBindings checks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the holder bit 0x1 that executeBindings
            // never tests, until the next pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.holder == variableId) {
            setHolder((com.valbelix.videoregistratornew.adapters.MatesVideosAdapter.ViewHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.mateVideo == variableId) {
            setMateVideo((com.valbelix.videoregistratornew.models.DriveVideoFolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.MatesVideosAdapter.ViewHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Marks the holder bit only; no view shows the holder, because the click callbacks
            // read mHolder when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.holder);
        super.requestRebind();
    }
    public void setMateVideo(@Nullable com.valbelix.videoregistratornew.models.DriveVideoFolder MateVideo) {
        // Only stores the folder: it sets no dirty bit and requests no rebind, and executeBindings
        // never reads it.
        this.mMateVideo = MateVideo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding tracks no observable fields, so this always reports that nothing changed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set while binding is in progress stay
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.adapters.MatesVideosAdapter.ViewHolder holder = mHolder;
        // True only after invalidateAll, so listeners are attached once and stay attached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.matesVideoLayout.setOnClickListener(mCallback6);
            this.mboundView2.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder != null
        boolean holderJavaLangObjectNull = false;
        // holder
        com.valbelix.videoregistratornew.adapters.MatesVideosAdapter.ViewHolder holder = mHolder;



        // For example, a tap on mboundView2 fires mCallback7, whose id 2 selects
        // holder.downloadVideos().
        switch(sourceId) {
            case 2: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                // With no holder set yet, the tap is ignored.
                if (holderJavaLangObjectNull) {




                    holder.downloadVideos();
                }
                break;
            }
            case 1: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {




                    holder.openVideoDetails();
                }
                break;
            }
            default: {
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): mateVideo
        flag 2 (0x4L): null
    flag mapping end*/
}
