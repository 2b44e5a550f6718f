/*
 * Gives typed, non-null access to the views of the row_mass_media layout. It also holds the two
 * bindable values for a row: a MassMedia item and a MassMediaFragment.ViewHolder. Static inflate
 * and bind methods create the binding or attach it to an existing view. Changing a value goes
 * through the subclass setters, which schedule a rebind, while the getters only return the stored
 * field.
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
import com.valbelix.videoregistratornew.fragments.MassMediaFragment;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;
import com.valbelix.videoregistratornew.models.MassMedia;

public abstract class RowMassMediaBinding extends ViewDataBinding {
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
   * Source of the row's email, name and avatar URL; a null item gives those views null.
   */
  @Bindable
  protected MassMedia mMedia;

  /**
   * Target of clicks on the avatar, name and email, read only when a click fires; null turns the
   * clicks into no-ops.
   */
  @Bindable
  protected MassMediaFragment.ViewHolder mViewholder;

  /**
   * The caller locates and casts each view in the inflated tree; _localFieldCount counts the
   * observable fields the binding tracks.
   */
  protected RowMassMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setViewholder(@Nullable MassMediaFragment.ViewHolder viewholder);

  @Nullable
  public MassMediaFragment.ViewHolder getViewholder() {
    return mViewholder;
  }

  @NonNull
  public static RowMassMediaBinding inflate(@NonNull LayoutInflater inflater,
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
  public static RowMassMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the row is not added to
    // it.
    return ViewDataBinding.<RowMassMediaBinding>inflateInternal(inflater, R.layout.row_mass_media, root, attachToRoot, component);
  }

  @NonNull
  public static RowMassMediaBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static RowMassMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is detached and has no parent layout parameters.
    return ViewDataBinding.<RowMassMediaBinding>inflateInternal(inflater, R.layout.row_mass_media, null, false, component);
  }

  public static RowMassMediaBinding bind(@NonNull View view) {
    // Wraps a view already inflated from row_mass_media rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   * instead.
   */
  @Deprecated
  public static RowMassMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding picks the binding class by the layout id, and the cast depends on
    // row_mass_media mapping to this class.
    return (RowMassMediaBinding)bind(component, view, R.layout.row_mass_media);
  }
}
