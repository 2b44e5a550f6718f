/*
 * Typed binding for the user_location_activity layout. It holds the toolbar and its two text views
 * as final fields, plus two bindable strings (username and last update) whose setters a subclass
 * implements to push them into those views. The static inflate methods build the binding from a
 * LayoutInflater, either under a parent or standalone. The bind methods wrap a view that is
 * already inflated. The overloads without a component pass DataBindingUtil's default component.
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

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.helpers.IntroBoldTextView;

public abstract class UserLocationActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final IntroBoldTextView toolbarSubtitleText;

  @NonNull
  public final IntroBoldTextView toolbarTitleText;

  /**
   * Backing value for getUsername; it changes only through the subclass setter, so the getter
   * returns whatever was last set, or null.
   */
  @Bindable
  protected String mUsername;

  @Bindable
  protected String mLastUpdate;

  /**
   * The subclass locates the views and passes them in; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected UserLocationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, IntroBoldTextView toolbarSubtitleText, IntroBoldTextView toolbarTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarSubtitleText = toolbarSubtitleText;
    this.toolbarTitleText = toolbarTitleText;
  }

  /**
   * An implementation must store the value and schedule a rebind that copies it into the matching
   * text view; the getter only reads the stored field.
   */
  public abstract void setUsername(@Nullable String username);

  @Nullable
  public String getUsername() {
    return mUsername;
  }

  public abstract void setLastUpdate(@Nullable String lastUpdate);

  @Nullable
  public String getLastUpdate() {
    return mLastUpdate;
  }

  @NonNull
  public static UserLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates user_location_activity with root as the parent and returns the result already typed
    // as this binding.
    return ViewDataBinding.<UserLocationActivityBinding>inflateInternal(inflater, R.layout.user_location_activity, root, attachToRoot, component);
  }

  @NonNull
  public static UserLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root view is attached to nothing, so the caller
    // must place it.
    return ViewDataBinding.<UserLocationActivityBinding>inflateInternal(inflater, R.layout.user_location_activity, null, false, component);
  }

  public static UserLocationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLocationActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view against the user_location_activity layout and
    // casts it to this type.
    return (UserLocationActivityBinding)bind(component, view, R.layout.user_location_activity);
  }
}
