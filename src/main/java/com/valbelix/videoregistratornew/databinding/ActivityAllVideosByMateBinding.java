/*
 * Exposes the toolbar, toolbar title text, SwipeRefreshLayout and RecyclerView of the
 * activity_all_videos_by_mate layout, along with a bindable reference to the AllVideosByMate
 * activity. Instances come from the static inflate and bind methods, which pass
 * R.layout.activity_all_videos_by_mate to the ViewDataBinding helpers.
 * ActivityAllVideosByMateBindingImpl supplies setActivity.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.AllVideosByMate;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;

public abstract class ActivityAllVideosByMateBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar allVideosToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final IntroBoldTextView toolbarTitleText;

  @NonNull
  public final RecyclerView videoFoldersListByMateName;

  /**
   * Holds whatever setActivity last received and is null until then. No view expression reads it,
   * so setting it changes no view.
   */
  @Bindable
  protected AllVideosByMate mActivity;

  /**
   * The view parameters follow the order in which the Impl casts its bindings slots 1, 3, 2 and 4.
   */
  protected ActivityAllVideosByMateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar allVideosToolbar, SwipeRefreshLayout swipeToRefresh,
      IntroBoldTextView toolbarTitleText, RecyclerView videoFoldersListByMateName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allVideosToolbar = allVideosToolbar;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbarTitleText = toolbarTitleText;
    this.videoFoldersListByMateName = videoFoldersListByMateName;
  }

  public abstract void setActivity(@Nullable AllVideosByMate activity);

  @Nullable
  public AllVideosByMate getActivity() {
    return mActivity;
  }

  /**
   * root supplies layout params and becomes the parent when attachToRoot is true; the default
   * binding component is used.
   */
  @NonNull
  public static ActivityAllVideosByMateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form, but with an explicit binding component, which may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityAllVideosByMateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAllVideosByMateBinding>inflateInternal(inflater, R.layout.activity_all_videos_by_mate, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout params on the layout's root element are not applied until the
   * view is added to a container.
   */
  @NonNull
  public static ActivityAllVideosByMateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllVideosByMateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAllVideosByMateBinding>inflateInternal(inflater, R.layout.activity_all_videos_by_mate, null, false, component);
  }

  /**
   * The view must be the root of a layout inflated from activity_all_videos_by_mate.
   */
  public static ActivityAllVideosByMateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllVideosByMateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAllVideosByMateBinding)bind(component, view, R.layout.activity_all_videos_by_mate);
  }
}
