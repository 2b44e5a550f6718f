/*
 * Binds one outgoing SOS watcher row. It maps the layout's views into typed fields, records each
 * setter call as a bit in mDirtyFlags, and lets executeBindings apply only the changed parts. The
 * watcher name drives both the text and the visibility of the name view. The holder is used only
 * when a click arrives through the numbered callbacks, and the outInvite variable is stored but
 * read by no view update here.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.R;

public class RowSosOutgoingBindingImpl extends RowSosOutgoingBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 3 to 7. Slots 0 to 2 are the root, name and email views,
        // which the layout marks for binding, giving the 8 slots passed to mapBindings.
        sViewsWithIds.put(R.id.swipe_layout, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.invite_status, 5);
        sViewsWithIds.put(R.id.delete_invite, 6);
        sViewsWithIds.put(R.id.list_item_divider, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback31;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RowSosOutgoingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowSosOutgoingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[5]
            , (android.view.View) bindings[7]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[3]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[2]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.watcherEmail.setTag(null);
        this.watcherName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both the 0x8 and 0xc masks, so the next pass sets the
                // listeners, the text and the visibility.
                mDirtyFlags = 0x8L;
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
        // The holder, outInvite and watcherName ids go to their setters. Any other id returns false.
        if (com.valbelix.videoregistratornew.BR.holder == variableId) {
            setHolder((com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter.SosOutgoingHolder) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.outInvite == variableId) {
            setOutInvite((com.valbelix.videoregistratornew.models.WatcherInvite) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.watcherName == variableId) {
            // A non-String value throws ClassCastException. Null is accepted and hides the name
            // view.
            setWatcherName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter.SosOutgoingHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 0x1 is outside both masks tested in executeBindings, so this rebind changes no
            // view. Clicks read mHolder when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.holder);
        super.requestRebind();
    }
    @Override
    public void setOutInvite(@Nullable com.valbelix.videoregistratornew.models.WatcherInvite OutInvite) {
        // This only stores the invite: no flag is set and no rebind is requested. executeBindings
        // never reads it, so no view changes.
        this.mOutInvite = OutInvite;
    }
    @Override
    public void setWatcherName(@Nullable java.lang.String WatcherName) {
        this.mWatcherName = WatcherName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.watcherName);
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
            // Copying and clearing under the lock means a setter running during this pass marks
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter.SosOutgoingHolder holder = mHolder;
        java.lang.String watcherName = mWatcherName;
        boolean hasWatcherName = false;

        // Mask 0xc matches a watcherName change or a full refresh. Example: setWatcherName(null)
        // sets 0x4, so hasWatcherName is false, the text is set to null and visibility follows
        // false; a non-null name gives true.
        if ((dirtyFlags & 0xcL) != 0) {
            hasWatcherName = (watcherName != null);
        }
        // The listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            this.watcherEmail.setOnClickListener(mCallback31);
            this.watcherName.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.watcherName, watcherName);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.watcherName, hasWatcherName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder
        com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter.SosOutgoingHolder holder = mHolder;
        // holder != null
        boolean holderJavaLangObjectNull = false;



        // mHolder was read once above, so the null check and the call use the same object, and a
        // click with no holder is ignored. Both ids call openProfile, so name and email clicks act
        // alike, and other ids do nothing.
        switch(sourceId) {
            case 1: {
                // holder != null
                holderJavaLangObjectNull = (holder) != (null);
                if (holderJavaLangObjectNull) {
                    holder.openProfile();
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
        }
    }
}
