/*
 * Abstract binding for the activity_video_detail layout. It holds final references to the layout's
 * views, including the nested AudioPlayerBinding, and five bindable variables that a subclass
 * fills through the abstract setters. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout, and the result is cast to this type.
 * The getters only read the protected fields. Changes to what is shown go through the setters,
 * which the subclass turns into dirty bits and a rebind.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;

public abstract class ActivityVideoDetailBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView activityDetailScrollView;
    @NonNull
    public final LinearLayout activityVideoDetail;
    @NonNull
    public final IntroBoldTextView allVideosText;
    @NonNull
    public final Toolbar detailToolbar;
    /**
     * Binding of the included audio_player layout. The constructor registers it as contained, so
     * this binding drives its updates.
     */
    @NonNull
    public final AudioPlayerBinding player;
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final IntroBoldTextView toolbarSubtitleText;
    @NonNull
    public final IntroBoldTextView toolbarTitleText;
    @NonNull
    public final RelativeLayout videoLayout;
    @NonNull
    public final ProgressBar videoLoadProgressbar;
    @NonNull
    public final VideoView videoView;
    @NonNull
    public final RecyclerView videosDetailPreviewRecyclerView;
    /**
     * Bindable variables are written only by the subclass setters. The getters below return them
     * as stored, which is null until a setter runs.
     */
    @Bindable
    protected String mUserName;
    @Bindable
    protected String mSubTitle;
    @Bindable
    protected MediaType mMediaType;
    @Bindable
    protected String mTitle;
    @Bindable
    protected VideoDetailActivity mActivity;

    /**
     * Takes views already located by the subclass. _localFieldCount tells the base class how many
     * observable slots to track.
     */
    protected ActivityVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ScrollView activityDetailScrollView, LinearLayout activityVideoDetail,
                                         IntroBoldTextView allVideosText, Toolbar detailToolbar, AudioPlayerBinding player,
                                         SurfaceView surfaceView, IntroBoldTextView toolbarSubtitleText,
                                         IntroBoldTextView toolbarTitleText, RelativeLayout videoLayout, ProgressBar videoLoadProgressbar,
                                         VideoView videoView, RecyclerView videosDetailPreviewRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityDetailScrollView = activityDetailScrollView;
        this.activityVideoDetail = activityVideoDetail;
        this.allVideosText = allVideosText;
        this.detailToolbar = detailToolbar;
        this.player = player;
        // Must follow the assignment above, because it passes this.player, which would still be
        // null before it.
        setContainedBinding(this.player);
        this.surfaceView = surfaceView;
        this.toolbarSubtitleText = toolbarSubtitleText;
        this.toolbarTitleText = toolbarTitleText;
        this.videoLayout = videoLayout;
        this.videoLoadProgressbar = videoLoadProgressbar;
        this.videoView = videoView;
        this.videosDetailPreviewRecyclerView = videosDetailPreviewRecyclerView;
    }

    /**
     * In ActivityVideoDetailBindingImpl, each of these setters stores the value, ORs in its own
     * dirty bit, notifies observers and requests a rebind.
     */
    public abstract void setUserName(@Nullable String userName);

    public abstract void setSubTitle(@Nullable String subTitle);

    public abstract void setMediaType(@Nullable MediaType mediaType);

    public abstract void setTitle(@Nullable String title);

    public abstract void setActivity(@Nullable VideoDetailActivity activity);

    @Nullable
    public MediaType getMediaType() {
        return mMediaType;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getSubTitle() {
        return mSubTitle;
    }

    @Nullable
    public String getUserName() {
        return mUserName;
    }

    @Nullable
    public VideoDetailActivity getActivity() {
        return mActivity;
    }

    /**
     * Uses the default binding component. root and attachToRoot have the same meaning as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload that takes an explicit component. The three-argument form above delegates here.
     */
    @Deprecated
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityVideoDetailBinding>inflateInternal(inflater, R.layout.activity_video_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityVideoDetailBinding>inflateInternal(inflater, R.layout.activity_video_detail, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static ActivityVideoDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityVideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from activity_video_detail.
        return (ActivityVideoDetailBinding)bind(component, view, R.layout.activity_video_detail);
    }
}
