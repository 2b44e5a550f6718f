/*
 * Binds a row of the user's own videos: five click targets route to holder actions, and three
 * views follow whether the folder is shared by link. The constructor maps the view tree into 17
 * slots, creates one callback for each source id, and calls invalidateAll, so the first
 * executeBindings attaches every listener. setMyVideo and setHolder OR bits into mDirtyFlags and
 * request a rebind. executeBindings swaps the flags out under the lock and reapplies only what
 * those bits cover. Clicks read mHolder when they fire, so a new holder needs no view update.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public class RowMyVideosBindingImpl extends RowMyVideosBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 16 are views found by id, and slots 0 to 5 are views marked for binding;
        // together they fill the 17-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_layout, 6);
        sViewsWithIds.put(R.id.mates_video_layout, 7);
        sViewsWithIds.put(R.id.frameContainer, 8);
        sViewsWithIds.put(R.id.imageViewFolderFrame, 9);
        sViewsWithIds.put(R.id.dateAndTimeFolderCreating, 10);
        sViewsWithIds.put(R.id.cloudLayout, 11);
        sViewsWithIds.put(R.id.cloudCount, 12);
        sViewsWithIds.put(R.id.syncImage, 13);
        sViewsWithIds.put(R.id.playBtn, 14);
        sViewsWithIds.put(R.id.deleteFolderAllVideo, 15);
        sViewsWithIds.put(R.id.list_item_divider, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1; a click on it calls holder.open().
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Slot 3; a click calls holder.copyLink(), and its visibility follows isSharedByLink.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Slot 4; a click calls holder.sendToMassMedia(). It has no visibility binding.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;
    /**
     * Slot 5; a click calls holder.deactivateShare(), and its visibility follows isSharedByLink.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    private final View.OnClickListener mCallback5;
    /**
     * Each mCallbackN is created with source id N, which _internalCallbackOnClick switches on.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public RowMyVideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 17 slots, matching the highest slot index 16 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RowMyVideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // deleteWatcher comes from tagged slot 2, while matesVideoLayout is found by id in slot 7.
        super(bindingComponent, root, 0
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[6]
            , (android.widget.ImageView) bindings[13]
            );
        // Clears the binding-marker tag on each bound view, which leaves the views' tags free.
        this.deleteWatcher.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        // Runs after every callback exists, because the first executeBindings attaches all five.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the full-pass bit, which covers both
                // the listener block and the visibility block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the holder bit 0x1, which no block in
            // executeBindings tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.holder is the holder and BR.myVideo is the folder. Any other id returns false.
        if (com.valbelix.videoregistratornew.BR.holder == variableId) {
            setHolder((com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.myVideo == variableId) {
            setMyVideo((com.valbelix.videoregistratornew.models.DriveVideoFolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // The holder bit triggers no view update; callbacks look up mHolder only when a click
            // fires.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.holder);
        super.requestRebind();
    }
    public void setMyVideo(@Nullable com.valbelix.videoregistratornew.models.DriveVideoFolder MyVideo) {
        this.mMyVideo = MyVideo;
        synchronized(this) {
            // Setting 0x2 makes the next executeBindings recompute the three share-dependent
            // visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.myVideo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under the lock keeps bits set during binding for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder holder = mHolder;
        boolean myVideoDirty = false;
        com.valbelix.videoregistratornew.models.DriveVideoFolder myVideo = mMyVideo;
        boolean booleanSharedByLinkMyVideoBooleanFalseMyVideoIsSharedByLink = false;
        boolean myVideoIsSharedByLinkInv = false;

        // 0x6 is the folder bit 0x2 plus the full-pass bit 0x4. A holder-only change gives 0x1 &
        // 0x6 = 0, so visibility is left alone.
        myVideoDirty = (dirtyFlags & 0x6L) != 0;
        if (myVideoDirty) {
            // A null folder leaves the shared value false. deleteWatcher then gets true, and
            // mboundView3 and mboundView5 get false.
            if( myVideo != null) {
                // read myVideo.isSharedByLink()
                booleanSharedByLinkMyVideoBooleanFalseMyVideoIsSharedByLink = myVideo.isSharedByLink();
            }


            // read !myVideo.isSharedByLink()
            myVideoIsSharedByLinkInv = !booleanSharedByLinkMyVideoBooleanFalseMyVideoIsSharedByLink;
        }
        // Only the full pass attaches listeners; after that they stay in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.deleteWatcher.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
        }
        if (myVideoDirty) {

            // deleteWatcher always receives the opposite of mboundView3 and mboundView5. For
            // example, a shared folder passes false to deleteWatcher and true to the other two.
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.deleteWatcher, myVideoIsSharedByLinkInv);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.mboundView3, booleanSharedByLinkMyVideoBooleanFalseMyVideoIsSharedByLink);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.mboundView5, booleanSharedByLinkMyVideoBooleanFalseMyVideoIsSharedByLink);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder != null
        boolean holderJavaLangObjectNull = false;
        // holder
        com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder holder = mHolder;



        // For example, a tap on deleteWatcher fires mCallback2, whose id 2 selects holder.share().
        switch(sourceId) {
            case 5: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                // Each case skips its action when no holder has been set, so early taps do
                // nothing.
                if (holderJavaLangObjectNull) {




                    holder.deactivateShare();
                }
                break;
            }
            case 3: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {




                    holder.copyLink();
                }
                break;
            }
            case 4: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {




                    holder.sendToMassMedia();
                }
                break;
            }
            case 1: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {




                    holder.open();
                }
                break;
            }
            case 2: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {




                    holder.share();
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
        flag 1 (0x2L): myVideo
        flag 2 (0x4L): null
    flag mapping end*/
}
