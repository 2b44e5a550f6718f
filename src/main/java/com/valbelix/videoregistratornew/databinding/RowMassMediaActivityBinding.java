/*
 * Gives typed, non-null access to the views of the row_mass_media_activity layout. It also holds
 * the two bindable values behind a row: a MassMedia item and a SendToMassmediaActivity.ViewHolder.
 * Static inflate and bind methods produce the binding. The subclass implements the setters, which
 * record a change and schedule a rebind that copies the item into the views. Getters only return
 * the last value stored and start no binding work.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.SendToMassmediaActivity;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;
import com.valbelix.videoregistratornew.models.MassMedia;

public abstract class RowMassMediaActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final View listItemDivider;

  @NonNull
  public final IntroBoldTextView massMediaEmail;

  @NonNull
  public final IntroBookTextView massMediaName;

  /**
   * Item whose email, name and avatar URL fill the row; it may be null, and then those views
   * receive null.
   */
  @Bindable
  protected MassMedia mMedia;

  /**
   * Receiver of clicks on the avatar, name and email; it is read when the click happens, and a
   * null value makes the click do nothing.
   */
  @Bindable
  protected SendToMassmediaActivity.ViewHolder mViewholder;

  /**
   * The views are found in the inflated tree by the caller and passed in already cast;
   * _localFieldCount is how many observable fields the binding watches.
   */
  protected RowMassMediaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, CheckBox checkbox, View listItemDivider, IntroBoldTextView massMediaEmail,
      IntroBookTextView massMediaName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.listItemDivider = listItemDivider;
    this.massMediaEmail = massMediaEmail;
    this.massMediaName = massMediaName;
  }

  public abstract void setMedia(@Nullable MassMedia media);

  @Nullable
  public MassMedia getMedia() {
    return mMedia;
  }

  public abstract void setViewholder(@Nullable SendToMassmediaActivity.ViewHolder viewholder);

  @Nullable
  public SendToMassmediaActivity.ViewHolder getViewholder() {
    return mViewholder;
  }

  @NonNull
  public static RowMassMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app-wide default DataBindingComponent, which is
    // null unless one was set.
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
  public static RowMassMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the row is not added to
    // it, as with LayoutInflater.
    return ViewDataBinding.<RowMassMediaActivityBinding>inflateInternal(inflater, R.layout.row_mass_media_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RowMassMediaActivityBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static RowMassMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row gets no parent layout parameters and is attached nowhere.
    return ViewDataBinding.<RowMassMediaActivityBinding>inflateInternal(inflater, R.layout.row_mass_media_activity, null, false, component);
  }

  /**
   * Works on a view already inflated from row_mass_media_activity instead of inflating a new one.
   */
  public static RowMassMediaActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   * instead.
   */
  @Deprecated
  public static RowMassMediaActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view, and the cast
    // relies on that id mapping to this class.
    return (RowMassMediaActivityBinding)bind(component, view, R.layout.row_mass_media_activity);
  }
}
