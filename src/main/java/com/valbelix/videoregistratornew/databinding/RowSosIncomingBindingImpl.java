/*
 * Binds one incoming SOS watcher row: it maps the row layout's views into typed fields, keeps the
 * holder and inInvite variables, and turns them into view state. Each setter sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views those bits touch. Clicks on the name, email and map views arrive
 * through numbered callbacks and go to the holder as it is at click time, so the holder shapes
 * behavior but never view state.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.R;

public class RowSosIncomingBindingImpl extends RowSosIncomingBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 4 to 10 of the mapped array. Slots 0 to 3 hold the root and
        // the three views the layout marks for binding, which is why mapBindings is given 11
        // slots.
        sViewsWithIds.put(R.id.swipe_layout, 4);
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.delete_watcher, 6);
        sViewsWithIds.put(R.id.work_with_invite_layout, 7);
        sViewsWithIds.put(R.id.accept_invite, 8);
        sViewsWithIds.put(R.id.decline_invite, 9);
        sViewsWithIds.put(R.id.list_item_divider, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RowSosIncomingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RowSosIncomingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[10]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[4]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[2]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            );
        // mapBindings has already used the layout's binding tags, so they are cleared here.
        // setRootTag then ties the root view back to this binding.
        this.findOnMap.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.watcherEmail.setTag(null);
        this.watcherName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 alone matches both the 0x4 and 0x6 masks in
                // executeBindings, so any pending bits it drops are still covered.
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
        // Ids other than holder and inInvite return false and change nothing. A value of the wrong
        // type for a matching id throws ClassCastException.
        if (com.valbelix.videoregistratornew.BR.holder == variableId) {
            setHolder((com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.inInvite == variableId) {
            setInInvite((com.valbelix.videoregistratornew.models.WatcherInvite) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 0x1 is in no mask that executeBindings tests, so a holder change alone updates
            // no view. Clicks read mHolder when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.holder);
        super.requestRebind();
    }
    @Override
    public void setInInvite(@Nullable com.valbelix.videoregistratornew.models.WatcherInvite InInvite) {
        this.mInInvite = InInvite;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.inInvite);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A setter that runs during this pass then
        // marks bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder holder = mHolder;
        com.valbelix.videoregistratornew.models.WatcherInvite inInvite = mInInvite;
        boolean inInviteViewLocation = false;

        // Mask 0x6 matches an inInvite change or a full refresh, and a null invite leaves
        // inInviteViewLocation false. Example: setInInvite alone leaves flags at 0x2, so
        // visibility is updated but the listeners, gated by 0x4, are not set again.
        if ((dirtyFlags & 0x6L) != 0) {
            if (inInvite != null) {
                // read inInvite.viewLocation()
                inInviteViewLocation = inInvite.viewLocation();
            }
        }
        // The listeners never change after construction, so they are attached only on a full
        // refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.findOnMap.setOnClickListener(mCallback10);
            this.watcherEmail.setOnClickListener(mCallback9);
            this.watcherName.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.findOnMap, inInviteViewLocation);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder != null
        boolean holderJavaLangObjectNull = false;
        // holder
        com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder holder = mHolder;



        // Ids 1 and 2, from the name and email views, both call openProfile, and id 3 from the map
        // icon calls findOnMap. Any other id is ignored.
        switch(sourceId) {
            case 3: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {
                    holder.findOnMap();
                }
                break;
            }
            case 2: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {
                    holder.openProfile();
                }
                break;
            }
            case 1: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {
                    holder.openProfile();
                }
                break;
            }
        }
    }
}
