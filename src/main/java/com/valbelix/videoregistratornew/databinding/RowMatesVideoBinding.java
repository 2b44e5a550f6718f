/*
 * Gives typed, non-null access to the eleven views of the row_mates_video layout. It also holds
 * two bindable values: a DriveVideoFolder shown in the row and the MatesVideosAdapter.ViewHolder
 * that owns it. Static inflate and bind methods create the binding or attach it to a view already
 * inflated from that layout. setMateVideo and setHolder are left to a subclass, which is where any
 * update of the views takes place. The getters return the stored field and start no binding work.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.MatesVideosAdapter;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public abstract class RowMatesVideoBinding extends ViewDataBinding {
  @NonNull
  public final IntroBookTextView cloudCount;

  @NonNull
  public final LinearLayout cloudLayout;

  @NonNull
  public final IntroBoldTextView dateAndTimeFolderCreating;

  @NonNull
  public final ImageView deleteFolderAllVideo;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageViewFolderFrame;

  @NonNull
  public final View listItemDivider;

  @NonNull
  public final LinearLayout matesVideoLayout;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final ImageView syncImage;

  @NonNull
  public final IntroBookTextView videoOwner;

  @Bindable
  protected MatesVideosAdapter.ViewHolder mHolder;

  /**
   * Folder data shown in this row; it may be null.
   */
  @Bindable
  protected DriveVideoFolder mMateVideo;

  /**
   * The views arrive in the alphabetical order of their field names. Several share a type (three
   * ImageViews, two LinearLayouts, two IntroBookTextViews), so swapping two arguments of the same
   * type would still compile and bind the wrong view.
   */
  protected RowMatesVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IntroBookTextView cloudCount, LinearLayout cloudLayout,
      IntroBoldTextView dateAndTimeFolderCreating, ImageView deleteFolderAllVideo,
      FrameLayout frameContainer, ImageView imageViewFolderFrame, View listItemDivider,
      LinearLayout matesVideoLayout, SwipeLayout swipeLayout, ImageView syncImage,
      IntroBookTextView videoOwner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudCount = cloudCount;
    this.cloudLayout = cloudLayout;
    this.dateAndTimeFolderCreating = dateAndTimeFolderCreating;
    this.deleteFolderAllVideo = deleteFolderAllVideo;
    this.frameContainer = frameContainer;
    this.imageViewFolderFrame = imageViewFolderFrame;
    this.listItemDivider = listItemDivider;
    this.matesVideoLayout = matesVideoLayout;
    this.swipeLayout = swipeLayout;
    this.syncImage = syncImage;
    this.videoOwner = videoOwner;
  }

  /**
   * Abstract: the subclass decides how storing a new folder updates the row.
   */
  public abstract void setMateVideo(@Nullable DriveVideoFolder mateVideo);

  @Nullable
  public DriveVideoFolder getMateVideo() {
    return mMateVideo;
  }

  /**
   * Abstract: the subclass decides how storing a new holder is handled.
   */
  public abstract void setHolder(@Nullable MatesVideosAdapter.ViewHolder holder);

  @Nullable
  public MatesVideosAdapter.ViewHolder getHolder() {
    return mHolder;
  }

  @NonNull
  public static RowMatesVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup,
   * boolean, DataBindingComponent) instead.
   */
  @NonNull
  @Deprecated
  public static RowMatesVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return ViewDataBinding.<RowMatesVideoBinding>inflateInternal(inflater, R.layout.row_mates_video, root, attachToRoot, component);
  }

  @NonNull
  public static RowMatesVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int,
   * DataBindingComponent) instead.
   */
  @NonNull
  @Deprecated
  public static RowMatesVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned row is detached and has no parent layout parameters.
    return ViewDataBinding.<RowMatesVideoBinding>inflateInternal(inflater, R.layout.row_mates_video, null, false, component);
  }

  public static RowMatesVideoBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from row_mates_video instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   * instead.
   */
  @Deprecated
  public static RowMatesVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding chooses the binding class from the layout id, and the cast relies on
    // row_mates_video mapping to a subclass of this type.
    return (RowMatesVideoBinding)bind(component, view, R.layout.row_mates_video);
  }
}
