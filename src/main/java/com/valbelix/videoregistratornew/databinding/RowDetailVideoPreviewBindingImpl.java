/*
 * Applies the row's two booleans to its views: isSelected sizes the card and the row's root, and
 * hasThumb decides whether the thumbnail or the placeholder image is shown. Each setter ORs its
 * own bit into mDirtyFlags (0x1 selection, 0x2 thumbnail, 0x4 full invalidation) and requests a
 * rebind. executeBindings then takes and clears the bits and updates only the views tied to the
 * bits that are set. No observable fields are registered, so changes arrive only through the
 * setters or setVariable.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RowDetailVideoPreviewBindingImpl extends RowDetailVideoPreviewBinding  {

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
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public RowDetailVideoPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: the root at 0, the card at 1, the thumbnail at 2 and the
        // placeholder at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowDetailVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this layout observes nothing, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.cardView.setTag(null);
        this.holder.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoThumb.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets sizes and visibility even if neither
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in both masks tested in executeBindings, so it refreshes every view.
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
        if (com.valbelix.videoregistratornew.BR.isSelected == variableId) {
            // This is an unboxing cast: a null value throws NullPointerException and a non-Boolean
            // fails the cast.
            setIsSelected((boolean) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.hasThumb == variableId) {
            setHasThumb((boolean) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than isSelected and hasThumb.
            return variableSet;
    }

    public void setIsSelected(boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.isSelected);
        super.requestRebind();
    }
    public void setHasThumb(boolean HasThumb) {
        this.mHasThumb = HasThumb;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.hasThumb);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock keeps a setter call made during the pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String isSelectedJavaLangString60dpJavaLangString50dp = null;
        boolean hasThumbInv = false;
        boolean isSelected = false;
        java.lang.String cardViewViewGroupWidth = null;
        boolean hasThumb = false;
        java.lang.String cardViewViewGroupHeight = null;

        // Mask 0x5 means a selection change or full invalidation. Example: selected gives a 52dp
        // by 52dp card inside a 60dp-wide root; unselected gives 42dp by 42dp inside 50dp.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read isSelected
                    isSelected = mIsSelected;
                if((dirtyFlags & 0x5L) != 0) {
                    if(isSelected) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }


                // read isSelected ? "52dp" : "42dp"
                cardViewViewGroupWidth = ((isSelected) ? ("52dp") : ("42dp"));
                // read isSelected ? "60dp" : "50dp"
                isSelectedJavaLangString60dpJavaLangString50dp = ((isSelected) ? ("60dp") : ("50dp"));
                // read isSelected ? "52dp" : "42dp"
                cardViewViewGroupHeight = ((isSelected) ? ("52dp") : ("42dp"));
        }
        // Mask 0x6 means a thumbnail change or full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {

                // read hasThumb
                hasThumb = mHasThumb;


                // read !hasThumb
                hasThumbInv = !hasThumb;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The sizes are passed as dimension strings to the LayoutHeight width and height
            // setters.
            com.valbelix.videoregistratornew.utils.databinding.LayoutHeight.setLayoutWidthStr(this.cardView, cardViewViewGroupWidth);
            com.valbelix.videoregistratornew.utils.databinding.LayoutHeight.setLayoutHeightStr(this.cardView, cardViewViewGroupHeight);
            com.valbelix.videoregistratornew.utils.databinding.LayoutHeight.setLayoutWidthStr(this.mboundView0, isSelectedJavaLangString60dpJavaLangString50dp);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Exactly one of the two views gets true: hasThumb false binds true to the placeholder
            // and false to the thumbnail, and hasThumb true does the reverse.
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.holder, hasThumbInv);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.videoThumb, hasThumb);
        }
    }
}
