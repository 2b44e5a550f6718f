/*
 * Concrete binding for a mass-media row. The constructor finds six views, creates three click
 * listeners numbered 1 to 3 and marks everything dirty. setMedia and setViewholder store a value,
 * set a bit in mDirtyFlags (0x1 viewholder, 0x2 media, 0x4 full refresh) and request a rebind.
 * executeBindings later takes and clears those bits under a lock and updates only the views they
 * cover. Clicks on the avatar, name and email all land in _internalCallbackOnClick, which calls
 * openLink on whatever viewholder is set at that moment.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.R;

public class RowMassMediaActivityBindingImpl extends RowMassMediaActivityBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots: the checkbox at 4 and
        // the divider at 5 in the six-slot bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds.put(R.id.list_item_divider, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback11;

    public RowMassMediaActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array: slots 0 to 3 hold the root and the views with
        // expressions, and slots 4 and 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowMassMediaActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange can
        // always return false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.CheckBox) bindings[4]
            , (android.view.View) bindings[5]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[3]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.massMediaEmail.setTag(null);
        this.massMediaName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback12 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        // Sets the 0x4 bit so that the first executeBindings attaches the listeners and fills the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so the all-ones starting value becomes just
                // 0x4. Because 0x4 & 0x6 = 0x4, both the listener step and the view-update step
                // run.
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
        if (com.valbelix.videoregistratornew.BR.viewholder == variableId) {
            setViewholder((com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.media == variableId) {
            setMedia((com.valbelix.videoregistratornew.models.MassMedia) variable);
        }
        else {
            // An unknown id returns false so the caller knows this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewholder(@Nullable com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder Viewholder) {
        this.mViewholder = Viewholder;
        synchronized(this) {
            // Bit 0x1 is never tested on its own in executeBindings: 0x1 & 0x6 = 0 and 0x1 & 0x4 =
            // 0, so a new viewholder updates no view. Clicks still pick it up because they read
            // mViewholder when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.viewholder);
        super.requestRebind();
    }
    public void setMedia(@Nullable com.valbelix.videoregistratornew.models.MassMedia Media) {
        this.mMedia = Media;
        synchronized(this) {
            // 0x2 & 0x6 = 0x2, so the next pass reloads the avatar, email and name. 0x2 & 0x4 = 0,
            // so the listeners are not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.media);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a setter that runs during the
        // update sets its bit again and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder viewholder = mViewholder;
        java.lang.String mediaEmail = null;
        com.valbelix.videoregistratornew.models.MassMedia media = mMedia;
        java.lang.String mediaAvatar = null;
        java.lang.String mediaName = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null media all three strings stay null and the views are given null.
                if (media != null) {
                    // read media.email
                    mediaEmail = media.getEmail();
                    // read media.avatarUrl
                    mediaAvatar = media.getAvatarUrl();
                    // read media.name
                    mediaName = media.getName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listeners never change, so they are attached only on a full refresh (bit 0x4).
            this.avatar.setOnClickListener(mCallback11);
            this.massMediaEmail.setOnClickListener(mCallback13);
            this.massMediaName.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the avatar URL to ImageFromUrl with a null drawable argument.
            com.valbelix.videoregistratornew.utils.databinding.ImageFromUrl.bindAvatarToImageView(this.avatar, mediaAvatar, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.massMediaEmail, mediaEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.massMediaName, mediaName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is the number given to each listener in the constructor; the clicked view
        // itself is not used.
        switch(sourceId) {
            case 1: {
                com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder viewholder = mViewholder;
                // viewholder != null
                boolean viewholderJavaLangObjectNull = false;



                // The holder is read at click time, not at bind time, and a null holder means the
                // click is ignored.
                viewholderJavaLangObjectNull = (viewholder) != (null);
                if (viewholderJavaLangObjectNull) {



                    viewholder.openLink();
                }
                break;
            }
            case 2: {
                com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder viewholder = mViewholder;
                // viewholder != null
                boolean viewholderJavaLangObjectNull = false;



                viewholderJavaLangObjectNull = (viewholder) != (null);
                if (viewholderJavaLangObjectNull) {



                    viewholder.openLink();
                }
                break;
            }
            case 3: {
                com.valbelix.videoregistratornew.activity.SendToMassmediaActivity.ViewHolder viewholder = mViewholder;
                // viewholder != null
                boolean viewholderJavaLangObjectNull = false;



                viewholderJavaLangObjectNull = (viewholder) != (null);
                if (viewholderJavaLangObjectNull) {



                    viewholder.openLink();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewholder
        flag 1 (0x2L): media
        flag 2 (0x4L): null
    flag mapping end*/
}
