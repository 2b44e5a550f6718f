/*
 * Declares the views and bound variables of the row_my_videos layout, together with static
 * factories that build a binding for it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.row_my_videos and casts the result to this
 * type. The data binding library picks the concrete subclass for that layout id. The two @Bindable
 * variables, a holder and a folder, are read through the getters here and written through abstract
 * setters, which a subclass implements to record dirty state and request a rebind.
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

public abstract class RowMyVideosBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor and points at a view inside the row.
     */
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBookTextView cloudCount;
    @NonNull
    public final android.widget.LinearLayout cloudLayout;
    @NonNull
    public final com.valbelix.videoregistratornew.helpers.IntroBoldTextView dateAndTimeFolderCreating;
    @NonNull
    public final android.widget.ImageView deleteFolderAllVideo;
    @NonNull
    public final android.widget.ImageView deleteWatcher;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final android.widget.ImageView imageViewFolderFrame;
    @NonNull
    public final android.view.View listItemDivider;
    @NonNull
    public final android.widget.LinearLayout matesVideoLayout;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout;
    @NonNull
    public final android.widget.ImageView syncImage;
    /**
     * The subclass reads this when a click fires and calls the matching holder action.
     */
    @Bindable
    protected com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder mHolder;
    /**
     * The subclass reads isSharedByLink() on this folder to decide the share-related visibility.
     */
    @Bindable
    protected com.valbelix.videoregistratornew.models.DriveVideoFolder mMyVideo;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks, and the views
     * arrive in the same order as the fields below.
     */
    protected RowMyVideosBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.valbelix.videoregistratornew.helpers.IntroBookTextView cloudCount
        , android.widget.LinearLayout cloudLayout
        , com.valbelix.videoregistratornew.helpers.IntroBoldTextView dateAndTimeFolderCreating
        , android.widget.ImageView deleteFolderAllVideo
        , android.widget.ImageView deleteWatcher
        , android.widget.FrameLayout frameContainer
        , android.widget.ImageView imageViewFolderFrame
        , android.view.View listItemDivider
        , android.widget.LinearLayout matesVideoLayout
        , android.widget.ImageView playBtn
        , ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout
        , android.widget.ImageView syncImage
        ) {
        // Must run first: it records the root and component before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.cloudCount = cloudCount;
        this.cloudLayout = cloudLayout;
        this.dateAndTimeFolderCreating = dateAndTimeFolderCreating;
        this.deleteFolderAllVideo = deleteFolderAllVideo;
        this.deleteWatcher = deleteWatcher;
        this.frameContainer = frameContainer;
        this.imageViewFolderFrame = imageViewFolderFrame;
        this.listItemDivider = listItemDivider;
        this.matesVideoLayout = matesVideoLayout;
        this.playBtn = playBtn;
        this.swipeLayout = swipeLayout;
        this.syncImage = syncImage;
    }

    /**
     * Returns null until setMyVideo has been called with a folder.
     */
    @Nullable
    public com.valbelix.videoregistratornew.models.DriveVideoFolder getMyVideo() {
        return mMyVideo;
    }

    @Nullable
    public com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder getHolder() {
        return mHolder;
    }

    /**
     * With a root, the row takes its layout params from that parent; attachToRoot decides whether
     * it is also added to the parent.
     */
    @NonNull
    public static RowMyVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overloads that take a component are deprecated; the component supplies custom binding
     * adapters.
     */
    @Deprecated
    @NonNull
    public static RowMyVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowMyVideosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_my_videos, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach, so the layout params of the row's root element
     * are not applied until a parent is chosen.
     */
    @NonNull
    public static RowMyVideosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowMyVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowMyVideosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_my_videos, null, false, component);
    }

    /**
     * Binds a view that already exists, which must have been inflated from row_my_videos for the
     * cast to hold.
     */
    @NonNull
    public static RowMyVideosBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowMyVideosBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (RowMyVideosBinding)bind(component, view, R.layout.row_my_videos);
    }

    /**
     * Implementations store the folder and flag it dirty so the visibility bindings are
     * recomputed.
     */
    public abstract void setMyVideo(@Nullable com.valbelix.videoregistratornew.models.DriveVideoFolder MyVideo);

    public abstract void setHolder(@Nullable com.valbelix.videoregistratornew.adapters.MyVideosAdapter.ViewHolder Holder);

}
