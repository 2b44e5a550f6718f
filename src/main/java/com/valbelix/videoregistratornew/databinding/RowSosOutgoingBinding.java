/*
 * Declares the typed view fields and bindable variables for the row_sos_outgoing layout; a
 * subclass implements the setters and decides how each change reaches the views. The static
 * inflate and bind methods all end in ViewDataBinding.inflateInternal or bind with that layout id.
 * The overloads that take no component fill it in from DataBindingUtil.getDefaultComponent().
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.adapters.SosOutgoingWatchersAdapter;
import com.valbelix.videoregistratornew.models.WatcherInvite;

public abstract class RowSosOutgoingBinding extends ViewDataBinding {

    /**
     * This is the row's invite. getOutInvite returns whatever setOutInvite last stored, and null
     * before that.
     */
    @Nullable
    @Bindable
    protected WatcherInvite mOutInvite;

    @Nullable
    public WatcherInvite getOutInvite() {
        return mOutInvite;
    }

    public abstract void setOutInvite(@Nullable WatcherInvite OutInvite);

    @Nullable
    @Bindable
    protected SosOutgoingWatchersAdapter.SosOutgoingHolder mHolder;

    @Nullable
    public SosOutgoingWatchersAdapter.SosOutgoingHolder getHolder() {
        return mHolder;
    }

    public abstract void setHolder(@Nullable SosOutgoingWatchersAdapter.SosOutgoingHolder Holder);

    @Nullable
    @Bindable
    protected String mWatcherName;

    @Nullable
    public String getWatcherName() {
        return mWatcherName;
    }

    public abstract void setWatcherName(@Nullable String WatcherName);

    // views
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.ImageView deleteInvite;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBookTextView inviteStatus;
    @NonNull
    public final android.view.View listItemDivider;
    @NonNull
    public final ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBoldTextView watcherEmail;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBookTextView watcherName;

    protected RowSosOutgoingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatar
        , android.widget.ImageView deleteInvite
        , com.valbelix.videoregistratornew.helpers.IntroBookTextView inviteStatus
        , android.view.View listItemDivider
        , ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout
        , com.valbelix.videoregistratornew.helpers.IntroBoldTextView watcherEmail
        , com.valbelix.videoregistratornew.helpers.IntroBookTextView watcherName
    ) {
        // _localFieldCount tells the base class how many observable fields this binding tracks,
        // and the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.deleteInvite = deleteInvite;
        this.inviteStatus = inviteStatus;
        this.listItemDivider = listItemDivider;
        this.swipeLayout = swipeLayout;
        this.watcherEmail = watcherEmail;
        this.watcherName = watcherName;
    }

    @NonNull
    public static RowSosOutgoingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent of
        // the inflated row.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowSosOutgoingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // No parent is given, so the row is inflated unattached and the caller must add it to a
        // parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowSosOutgoingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (RowSosOutgoingBinding)ViewDataBinding.inflateInternal(inflater, com.valbelix.videoregistratornew.R.layout.row_sos_outgoing, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static RowSosOutgoingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (RowSosOutgoingBinding)ViewDataBinding.inflateInternal(inflater, com.valbelix.videoregistratornew.R.layout.row_sos_outgoing, null, false, bindingComponent);
    }
    @NonNull
    public static RowSosOutgoingBinding bind(@NonNull android.view.View view) {
        // This wraps a view already inflated from row_sos_outgoing instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowSosOutgoingBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (RowSosOutgoingBinding)bind(bindingComponent, view, com.valbelix.videoregistratornew.R.layout.row_sos_outgoing);
    }
}
