/*
 * Holds the typed views of send_to_massmedia_activity plus two bindable variables: the activity
 * that handles the send click and a flag for whether sending is allowed. A subclass implements the
 * setters and turns them into view state. The static inflate and bind methods create or attach a
 * binding through ViewDataBinding with that layout id, using DataBindingUtil's default component
 * when none is given.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.activity.SendToMassmediaActivity;

public abstract class SendToMassmediaActivityBinding extends ViewDataBinding {

    /**
     * This is the target of the send button's click. getActivity returns null until setActivity
     * stores one.
     */
    @Nullable
    @Bindable
    protected SendToMassmediaActivity mActivity;

    @Nullable
    public SendToMassmediaActivity getActivity() {
        return mActivity;
    }

    public abstract void setActivity(@Nullable SendToMassmediaActivity Activity);

    /**
     * This is a primitive field, so it reads false until setSendEnabled is called.
     */
    @Bindable
    protected boolean mSendEnabled;

    public boolean getSendEnabled() {
        return mSendEnabled;
    }

    public abstract void setSendEnabled(boolean SendEnabled);

    // views
    @NonNull
    public final android.widget.EditText comment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final android.widget.Button send;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBookTextView toolbarTitleText;

    protected SendToMassmediaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText comment
        , androidx.recyclerview.widget.RecyclerView list
        , android.widget.Button send
        , androidx.appcompat.widget.Toolbar toolbar
        , com.valbelix.videoregistratornew.helpers.IntroBookTextView toolbarTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.comment = comment;
        this.list = list;
        this.send = send;
        this.toolbar = toolbar;
        this.toolbarTitleText = toolbarTitleText;
    }

    @NonNull
    public static SendToMassmediaActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, receives the inflated
        // view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SendToMassmediaActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SendToMassmediaActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SendToMassmediaActivityBinding)ViewDataBinding.inflateInternal(inflater, com.valbelix.videoregistratornew.R.layout.send_to_massmedia_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SendToMassmediaActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SendToMassmediaActivityBinding)ViewDataBinding.inflateInternal(inflater, com.valbelix.videoregistratornew.R.layout.send_to_massmedia_activity, null, false, bindingComponent);
    }
    @NonNull
    public static SendToMassmediaActivityBinding bind(@NonNull android.view.View view) {
        // This wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SendToMassmediaActivityBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (SendToMassmediaActivityBinding)bind(bindingComponent, view, com.valbelix.videoregistratornew.R.layout.send_to_massmedia_activity);
    }
}
