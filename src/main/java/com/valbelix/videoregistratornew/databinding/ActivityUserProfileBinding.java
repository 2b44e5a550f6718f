/*
 * Declares the binding for the user-profile screen. It holds final references to its views and six
 * bindable variables that describe the shown user and how the viewer relates to them, and offers
 * static factories that inflate R.layout.activity_user_profile or bind an existing view. The
 * subclass implements the abstract setters and combines relation, hideRemove, hideVideos, user and
 * invite to fill in text, switch state and visibility. The activity variable receives the screen's
 * click actions.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;

public abstract class ActivityUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final IntroBookTextView email;

  @NonNull
  public final ImageView findOnMap;

  /**
   * Its visibility is bound to whether the user's notes are non-empty after trimming.
   */
  @NonNull
  public final View listItemDivider;

  /**
   * Its visibility is bound to !hideVideos.
   */
  @NonNull
  public final View listItemDivider2;

  /**
   * Its visibility is bound to the same flag as the share-location and remove controls.
   */
  @NonNull
  public final View listItemDivider3;

  /**
   * Has no binding expression, so it keeps its state from the layout.
   */
  @NonNull
  public final View listItemDivider4;

  @NonNull
  public final IntroBookTextView notes;

  /**
   * Its visibility is bound to the subscriber-controls flag; a click calls the activity's
   * deleteUser.
   */
  @NonNull
  public final ImageView removeFromSubscriptions;

  /**
   * Its checked state is set from invite.viewLocation() whenever invite changes.
   */
  @NonNull
  public final Switch shareLocation;

  @NonNull
  public final IntroBookTextView shareLocationText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final IntroBookTextView toolbarTitleText;

  /**
   * Its visibility is bound to subscription relation with hideRemove false; a click also calls
   * deleteUser.
   */
  @NonNull
  public final ImageView unsubscribe;

  @NonNull
  public final IntroBookTextView username;

  /**
   * A click calls the activity's openVideos.
   */
  @NonNull
  public final ImageView usersVideo;

  /**
   * Selects which control group applies. subscriber selects share-location and remove, and
   * subscription selects unsubscribe and possibly find-on-map. null or any other value selects
   * neither.
   */
  @Bindable
  protected UserProfileActivity.Relation mRelation;

  /**
   * True turns off the visibility flag of listItemDivider2.
   */
  @Bindable
  protected boolean mHideVideos;

  /**
   * Source of the username, email and notes text. When it is null, all three texts are set to
   * null.
   */
  @Bindable
  protected User mUser;

  /**
   * Supplies viewLocation() for the switch and for the find-on-map flag; null counts as false.
   */
  @Bindable
  protected WatcherInvite mInvite;

  /**
   * True makes both relation-specific flags false, whatever the relation is.
   */
  @Bindable
  protected boolean mHideRemove;

  /**
   * Receives all four click actions; clicks do nothing while it is null.
   */
  @Bindable
  protected UserProfileActivity mActivity;

  /**
   * Takes sixteen views in a fixed order that the subclass must match. _localFieldCount is zero
   * because no observable fields are watched.
   */
  protected ActivityUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, IntroBookTextView email, ImageView findOnMap, View listItemDivider,
      View listItemDivider2, View listItemDivider3, View listItemDivider4,
      IntroBookTextView notes, ImageView removeFromSubscriptions, Switch shareLocation,
      IntroBookTextView shareLocationText, Toolbar toolbar, IntroBookTextView toolbarTitleText,
      ImageView unsubscribe, IntroBookTextView username, ImageView usersVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.email = email;
    this.findOnMap = findOnMap;
    this.listItemDivider = listItemDivider;
    this.listItemDivider2 = listItemDivider2;
    this.listItemDivider3 = listItemDivider3;
    this.listItemDivider4 = listItemDivider4;
    this.notes = notes;
    this.removeFromSubscriptions = removeFromSubscriptions;
    this.shareLocation = shareLocation;
    this.shareLocationText = shareLocationText;
    this.toolbar = toolbar;
    this.toolbarTitleText = toolbarTitleText;
    this.unsubscribe = unsubscribe;
    this.username = username;
    this.usersVideo = usersVideo;
  }

  public abstract void setRelation(@Nullable UserProfileActivity.Relation relation);

  @Nullable
  public UserProfileActivity.Relation getRelation() {
    return mRelation;
  }

  public abstract void setHideVideos(boolean hideVideos);

  public boolean getHideVideos() {
    return mHideVideos;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  public abstract void setInvite(@Nullable WatcherInvite invite);

  @Nullable
  public WatcherInvite getInvite() {
    return mInvite;
  }

  public abstract void setHideRemove(boolean hideRemove);

  public boolean getHideRemove() {
    return mHideRemove;
  }

  public abstract void setActivity(@Nullable UserProfileActivity activity);

  @Nullable
  public UserProfileActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is not attached.
    return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, null, false, component);
  }

  public static ActivityUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserProfileBinding)bind(component, view, R.layout.activity_user_profile);
  }
}
