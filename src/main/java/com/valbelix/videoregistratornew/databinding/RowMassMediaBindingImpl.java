/*
 * Concrete binding for a row of the mass-media fragment list. Construction resolves six views,
 * builds click listeners numbered 1 to 3 and requests a full refresh. Each setter stores its
 * value, ORs a bit into mDirtyFlags (0x1 viewholder, 0x2 media, 0x4 full refresh) and requests a
 * rebind. executeBindings then consumes the bits under a lock and touches only the views they
 * select. All three clickable views share _internalCallbackOnClick, which calls openLink on the
 * viewholder current at click time.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.R;

public class RowMassMediaBindingImpl extends RowMassMediaBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The checkbox and divider carry no expressions and are found by id, landing in slots 4
        // and 5 of the bindings array.
        sViewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds.put(R.id.list_item_divider, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback22;

    public RowMassMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array length: the root and the three views with expressions in slots 0
        // to 3, and the two id-only views in 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowMassMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0), so onFieldChange returning false never hides
        // a change.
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
        // Records this binding on the root so that binding the same view again returns it.
        setRootTag(root);
        // listeners
        mCallback23 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        mCallback24 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 3);
        mCallback22 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        // Ensures the first pass has the 0x4 bit and so sets the listeners and the view contents.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones initial value with 0x4, which
                // alone satisfies both checks in executeBindings (0x4 & 0x6 = 0x4 and 0x4 & 0x4 =
                // 0x4).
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
            setViewholder((com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.media == variableId) {
            setMedia((com.valbelix.videoregistratornew.models.MassMedia) variable);
        }
        else {
            // Returns false for an id this layout does not declare, so the caller can tell the
            // variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewholder(@Nullable com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder Viewholder) {
        this.mViewholder = Viewholder;
        synchronized(this) {
            // A lone 0x1 matches neither mask in executeBindings (0x1 & 0x6 = 0, 0x1 & 0x4 = 0),
            // so the pass changes no view; the new holder is seen on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.viewholder);
        super.requestRebind();
    }
    public void setMedia(@Nullable com.valbelix.videoregistratornew.models.MassMedia Media) {
        this.mMedia = Media;
        synchronized(this) {
            // 0x2 matches the 0x6 mask, so avatar, email and name are refreshed, but not the 0x4
            // mask, so the listeners stay as they are.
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
        // Copying and clearing in one locked block means a setter running during this pass re-sets
        // its bit and gets another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder viewholder = mViewholder;
        java.lang.String mediaEmail = null;
        com.valbelix.videoregistratornew.models.MassMedia media = mMedia;
        java.lang.String mediaAvatar = null;
        java.lang.String mediaName = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null media leaves the three strings null, and null is what the views receive.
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

            // Runs only on a full refresh, since the same three listener objects are used for the
            // binding's whole life.
            this.avatar.setOnClickListener(mCallback22);
            this.massMediaEmail.setOnClickListener(mCallback24);
            this.massMediaName.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Hands the avatar URL to ImageFromUrl with a null drawable argument.
            com.valbelix.videoregistratornew.utils.databinding.ImageFromUrl.bindAvatarToImageView(this.avatar, mediaAvatar, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.massMediaEmail, mediaEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.massMediaName, mediaName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is the number each listener was built with; the clicked view argument is
        // ignored.
        switch(sourceId) {
            case 1: {
                com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder viewholder = mViewholder;
                // viewholder != null
                boolean viewholderJavaLangObjectNull = false;



                // mViewholder is read when the click fires, so a holder set after the last pass is
                // still used, and a null holder skips openLink.
                viewholderJavaLangObjectNull = (viewholder) != (null);
                if (viewholderJavaLangObjectNull) {



                    viewholder.openLink();
                }
                break;
            }
            case 2: {
                com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder viewholder = mViewholder;
                // viewholder != null
                boolean viewholderJavaLangObjectNull = false;



                viewholderJavaLangObjectNull = (viewholder) != (null);
                if (viewholderJavaLangObjectNull) {



                    viewholder.openLink();
                }
                break;
            }
            case 3: {
                com.valbelix.videoregistratornew.fragments.MassMediaFragment.ViewHolder viewholder = mViewholder;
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
