/*
 * Declares the binding for the edit-profile layout. It holds final references to that layout's
 * views and two bindable variables, progress and activity, and offers static factories that
 * inflate R.layout.activity_edit_profile or bind an existing view. Every factory ends in
 * ViewDataBinding.inflateInternal or bind, which produce the concrete subclass. Callers then pass
 * values through the abstract setters, whose implementations mark the value dirty and schedule a
 * rebind.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.EditProfileActivity;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;

public abstract class ActivityEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelEdit;

  @NonNull
  public final LinearLayout editFirstNameLayout;

  @NonNull
  public final LinearLayout editLastNameLayout;

  @NonNull
  public final EditText editProfileFirstName;

  @NonNull
  public final EditText editProfileLastName;

  @NonNull
  public final EditText editProfileNotes;

  @NonNull
  public final Toolbar editProfileToolbar;

  @NonNull
  public final ImageView saveEditedName;

  @NonNull
  public final IntroBoldTextView toolbarTitleText;

  /**
   * Written by setProgress in the subclass, which also sets its dirty bit. Assigning the field
   * directly would schedule no rebind, so the text fields' enabled state would not follow it.
   */
  @Bindable
  protected boolean mProgress;

  /**
   * Receives the toolbar's save and cancel clicks. It may be null, and then those clicks do
   * nothing.
   */
  @Bindable
  protected EditProfileActivity mActivity;

  /**
   * Takes views the subclass has already found in the inflated hierarchy, in this exact order.
   * _localFieldCount is the number of observable fields the binding watches, which is zero for
   * this layout.
   */
  protected ActivityEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelEdit, LinearLayout editFirstNameLayout, LinearLayout editLastNameLayout,
      EditText editProfileFirstName, EditText editProfileLastName, EditText editProfileNotes,
      Toolbar editProfileToolbar, ImageView saveEditedName, IntroBoldTextView toolbarTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelEdit = cancelEdit;
    this.editFirstNameLayout = editFirstNameLayout;
    this.editLastNameLayout = editLastNameLayout;
    this.editProfileFirstName = editProfileFirstName;
    this.editProfileLastName = editProfileLastName;
    this.editProfileNotes = editProfileNotes;
    this.editProfileToolbar = editProfileToolbar;
    this.saveEditedName = saveEditedName;
    this.toolbarTitleText = toolbarTitleText;
  }

  public abstract void setProgress(boolean progress);

  public boolean getProgress() {
    return mProgress;
  }

  public abstract void setActivity(@Nullable EditProfileActivity activity);

  @Nullable
  public EditProfileActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is not attached to anything.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, null, false, component);
  }

  public static ActivityEditProfileBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads, so bindings made either way
    // resolve through the same component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditProfileBinding)bind(component, view, R.layout.activity_edit_profile);
  }
}
