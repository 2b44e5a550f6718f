/*
 * Binds the send-to-mass-media screen: it maps the layout's views, turns the sendEnabled flag into
 * the send button's enabled state and alpha, and routes the send button's click to the activity's
 * sendVideo. Each setter sets a bit in mDirtyFlags and requests a rebind. executeBindings takes
 * the bits under the lock and updates the button only when a sendEnabled change or a full refresh
 * is pending. The activity is read when the click happens, not during binding.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelix.videoregistratornew.R;

public class SendToMassmediaActivityBindingImpl extends SendToMassmediaActivityBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 2 to 5. Slot 0 is the root and slot 1 the send button,
        // which the layout marks for binding, for 6 slots in all.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title_text, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.comment, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback28;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SendToMassmediaActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SendToMassmediaActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.send.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.valbelix.videoregistratornew.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (com.valbelix.videoregistratornew.BR.sendEnabled == variableId) {
            // The value must be a non-null Boolean because it is unboxed for setSendEnabled. Null
            // throws NullPointerException and any other type throws ClassCastException.
            setSendEnabled((java.lang.Boolean) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.SendToMassmediaActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSendEnabled(boolean SendEnabled) {
        this.mSendEnabled = SendEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.sendEnabled);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.SendToMassmediaActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 lies outside the masks tested in executeBindings, so this rebind changes no
            // view. The click reads mActivity when it happens.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean sendEnabled = mSendEnabled;
        float sendAlpha = 0f;
        com.valbelix.videoregistratornew.activity.SendToMassmediaActivity activity = mActivity;

        // Mask 0x5 matches a sendEnabled change or a full refresh. Example: setSendEnabled(false)
        // sets 0x1, giving a disabled button at alpha 0.5, while true gives an enabled button at
        // alpha 1.0.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (sendEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read sendEnabled ? 1.0f : 0.5f
            sendAlpha = ((sendEnabled) ? (1.0f) : (0.5f));
        }
        // The listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.send.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.send.setEnabled(sendEnabled);
                // setAlpha is called only when the build SDK level is 11 or higher. Below that,
                // only the enabled state changes.
                if(getBuildSdkInt() >= 11) {
                    this.send.setAlpha(sendAlpha);
                }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.valbelix.videoregistratornew.activity.SendToMassmediaActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // mActivity was read once above, so the null check and sendVideo use the same object. With
        // no activity set, a click does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.sendVideo();
        }
    }
}
