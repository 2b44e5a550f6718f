/*
 * Declares the views and bound variables of the row_sos_incoming layout, with static factories
 * that build a binding for it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.row_sos_incoming and casts the result to
 * this type. The data binding library supplies the concrete subclass for that layout id. The two
 * @Bindable variables, an incoming WatcherInvite and an SosViewHolder, are read through getters
 * and written through abstract setters that a subclass implements.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public abstract class RowSosIncomingBinding extends ViewDataBinding {

    /**
     * Each view field is assigned once in the constructor and refers to a view inside the row.
     */
    @NonNull
    public final android.widget.ImageView acceptInvite;
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.ImageView declineInvite;
    @NonNull
    public final android.widget.ImageView deleteWatcher;
    @NonNull
    public final android.widget.ImageView findOnMap;
    @NonNull
    public final android.view.View listItemDivider;
    @NonNull
    public final ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBoldTextView watcherEmail;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBookTextView watcherName;
    @NonNull
    public final android.widget.LinearLayout workWithInviteLayout;
    /**
     * The invite this row shows; null until setInInvite is called.
     */
    @Bindable
    protected com.valbelix.videoregistratornew.models.WatcherInvite mInInvite;
    /**
     * The adapter holder for this row; null until setHolder is called.
     */
    @Bindable
    protected com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder mHolder;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks; the
     * views arrive in the same order as the fields above.
     */
    protected RowSosIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView acceptInvite
        , android.widget.ImageView avatar
        , android.widget.ImageView declineInvite
        , android.widget.ImageView deleteWatcher
        , android.widget.ImageView findOnMap
        , android.view.View listItemDivider
        , ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout
        , com.valbelix.videoregistratornew.helpers.IntroBoldTextView watcherEmail
        , com.valbelix.videoregistratornew.helpers.IntroBookTextView watcherName
        , android.widget.LinearLayout workWithInviteLayout
        ) {
        // Must run before the fields are assigned so the root and component are recorded first.
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptInvite = acceptInvite;
        this.avatar = avatar;
        this.declineInvite = declineInvite;
        this.deleteWatcher = deleteWatcher;
        this.findOnMap = findOnMap;
        this.listItemDivider = listItemDivider;
        this.swipeLayout = swipeLayout;
        this.watcherEmail = watcherEmail;
        this.watcherName = watcherName;
        this.workWithInviteLayout = workWithInviteLayout;
    }

    @Nullable
    public com.valbelix.videoregistratornew.models.WatcherInvite getInInvite() {
        return mInInvite;
    }

    @Nullable
    public com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder getHolder() {
        return mHolder;
    }

    /**
     * With a root, the row takes that parent's layout params; attachToRoot decides whether it is
     * also added to the parent.
     */
    @NonNull
    public static RowSosIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated because it takes a component, which supplies custom binding adapters.
     */
    @Deprecated
    @NonNull
    public static RowSosIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowSosIncomingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_sos_incoming, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the root element's layout params wait for
     * a parent.
     */
    @NonNull
    public static RowSosIncomingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSosIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowSosIncomingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_sos_incoming, null, false, component);
    }

    /**
     * Binds an existing view, which must come from row_sos_incoming for the cast to succeed.
     */
    @NonNull
    public static RowSosIncomingBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSosIncomingBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (RowSosIncomingBinding)bind(component, view, R.layout.row_sos_incoming);
    }

    /**
     * Implementations store the invite; whether they also request a rebind depends on the
     * subclass.
     */
    public abstract void setInInvite(@Nullable com.valbelix.videoregistratornew.models.WatcherInvite InInvite);

    /**
     * Implementations store the holder that the row's actions are routed to.
     */
    public abstract void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.SosIncomingWatchersAdapter.SosViewHolder Holder);

}
