/*
 * Declares the view fields and two bindable booleans for the row_detail_video_preview layout, with
 * static factories that inflate or bind it. The overloads without a component use
 * DataBindingUtil's default component and delegate to ViewDataBinding, which returns the concrete
 * subclass. setIsSelected and setHasThumb are left to that subclass, while the getters read the
 * protected fields it writes.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;

public abstract class RowDetailVideoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView holder;

  @NonNull
  public final ImageView videoThumb;

  @Bindable
  protected boolean mIsSelected;

  @Bindable
  protected boolean mHasThumb;

  protected RowDetailVideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView holder, ImageView videoThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.holder = holder;
    this.videoThumb = videoThumb;
  }

  public abstract void setIsSelected(boolean isSelected);

  public boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setHasThumb(boolean hasThumb);

  public boolean getHasThumb() {
    return mHasThumb;
  }

  @NonNull
  public static RowDetailVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root. Otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDetailVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowDetailVideoPreviewBinding>inflateInternal(inflater, R.layout.row_detail_video_preview, root, attachToRoot, component);
  }

  @NonNull
  public static RowDetailVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDetailVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and without parent layout params.
    return ViewDataBinding.<RowDetailVideoPreviewBinding>inflateInternal(inflater, R.layout.row_detail_video_preview, null, false, component);
  }

  public static RowDetailVideoPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowDetailVideoPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout. The cast expects the binding created for
    // row_detail_video_preview.
    return (RowDetailVideoPreviewBinding) bind(component, view, R.layout.row_detail_video_preview);
  }
}
