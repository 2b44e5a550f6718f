/*
 * Implements the user-profile binding. The constructor finds seventeen views by slot, creates four
 * click listeners and calls invalidateAll; each setter sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings takes and clears those bits and then derives booleans: the relation
 * checks, the inverted hide flags, whether the notes are non-empty, and whether find-on-map
 * applies. It adds branch bits from 0x80 upward to its local copy to record how each condition
 * came out, then pushes text, checked state and visibility to views whose inputs changed. Clicks
 * come back through _internalCallbackOnClick by source id.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.generated.callback.OnClickListener;

public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding implements com.valbelix.videoregistratornew.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 13 to 16. These follow the
        // root at 0 and the twelve bound views at 1 to 12, which matches the 17 slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.toolbar_title_text, 14);
        sViewsWithIds.put(R.id.avatar, 15);
        sViewsWithIds.put(R.id.list_item_divider4, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback18;

    public ActivityUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.Switch) bindings[10]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (com.valbelix.videoregistratornew.helpers.IntroBookTextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the tags these bound views carried in the layout, now that their references are
        // held.
        this.email.setTag(null);
        this.findOnMap.setTag(null);
        this.listItemDivider.setTag(null);
        this.listItemDivider2.setTag(null);
        this.listItemDivider3.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notes.setTag(null);
        this.removeFromSubscriptions.setTag(null);
        this.shareLocation.setTag(null);
        this.shareLocationText.setTag(null);
        this.unsubscribe.setTag(null);
        this.username.setTag(null);
        this.usersVideo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 4);
        mCallback19 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 3);
        mCallback18 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x40, which replaces the all-ones starting value. The masks 0x42,
                // 0x44, 0x48, 0x51 and 0x59 all include 0x40, so the first pass computes every
                // bound view even though no setter has run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the value was
        // ignored.
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.relation == variableId) {
            setRelation((com.valbelix.videoregistratornew.activity.UserProfileActivity.Relation) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.hideVideos == variableId) {
            // Passing null for hideVideos or hideRemove throws NullPointerException when it is unboxed to
            // boolean.
            setHideVideos((boolean) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.user == variableId) {
            setUser((com.valbelix.videoregistratornew.models.User) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.invite == variableId) {
            setInvite((com.valbelix.videoregistratornew.models.WatcherInvite) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.hideRemove == variableId) {
            setHideRemove((boolean) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.UserProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRelation(@Nullable com.valbelix.videoregistratornew.activity.UserProfileActivity.Relation Relation) {
        this.mRelation = Relation;
        synchronized(this) {
            // Bit 0x1 is in masks 0x51 and 0x59, so a relation change recomputes both control
            // groups.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.relation);
        super.requestRebind();
    }
    public void setHideVideos(boolean HideVideos) {
        this.mHideVideos = HideVideos;
        synchronized(this) {
            // Bit 0x2 matters only to the 0x42 mask, which covers listItemDivider2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.hideVideos);
        super.requestRebind();
    }
    public void setUser(@Nullable com.valbelix.videoregistratornew.models.User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x4 refreshes username, email, notes and the notes divider through mask 0x44.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.user);
        super.requestRebind();
    }
    public void setInvite(@Nullable com.valbelix.videoregistratornew.models.WatcherInvite Invite) {
        this.mInvite = Invite;
        synchronized(this) {
            // Bit 0x8 refreshes the switch through 0x48 and find-on-map through 0x59, but not the
            // subscriber controls under 0x51.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.invite);
        super.requestRebind();
    }
    public void setHideRemove(boolean HideRemove) {
        this.mHideRemove = HideRemove;
        synchronized(this) {
            // Bit 0x10 is in 0x51 and 0x59, so a hideRemove change re-runs both relation checks
            // that decide whether !hideRemove is needed.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.hideRemove);
        super.requestRebind();
    }
    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.UserProfileActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x20 is in no mask that executeBindings tests, because the activity is read at
            // click time.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter that runs during the pass
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valbelix.videoregistratornew.activity.UserProfileActivity.Relation relation = mRelation;
        boolean hideVideos = mHideVideos;
        com.valbelix.videoregistratornew.models.User user = mUser;
        com.valbelix.videoregistratornew.models.WatcherInvite invite = mInvite;
        boolean hideRemove = mHideRemove;
        boolean relationSubscriber = false;
        boolean relationSubscription = false;
        boolean hideVideosInverse = false;
        java.lang.String userNotes = null;
        java.lang.String userNotesTrim = null;
        boolean userNotesNotEmpty = false;
        java.lang.String userEmail = null;
        java.lang.String userFullName = null;
        boolean inviteViewLocation = false;
        boolean hideRemoveInverse = false;
        boolean showSubscriberControls = false;
        boolean showUnsubscribe = false;
        boolean showFindOnMap = false;

        // 0x59 covers relation, invite, hideRemove and the initial bit, because the unsubscribe
        // and find-on-map flags depend on all of them.
        if ((dirtyFlags & 0x59L) != 0) {
            // The subscriber check is skipped on an invite-only change, since 0x8 is outside 0x51.
            // In that case the 0x51 view block below is skipped as well.
            if ((dirtyFlags & 0x51L) != 0) {
                // read relation == Relation.subscriber
                relationSubscriber = relation == com.valbelix.videoregistratornew.activity.UserProfileActivity.Relation.subscriber;
                if (relationSubscriber) {
                        // The branch bits live only in the local copy. 0x100 lets the 0x500 check
                        // below compute !hideRemove.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read relation == Relation.subscription
            relationSubscription = relation == com.valbelix.videoregistratornew.activity.UserProfileActivity.Relation.subscription;
            if (relationSubscription) {
                    // 0x400 likewise lets the 0x500 check compute !hideRemove for a subscription
                    // relation.
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // read !hideVideos
            hideVideosInverse = !hideVideos;
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // With a null user, userNotes, userEmail and userFullName all stay null.
            if (user != null) {
                // read user.notes
                userNotes = user.getNotes();
                // read user.email
                userEmail = user.getEmail();
                // read user.getFullName()
                userFullName = user.getFullName();
            }

            // Null notes leave userNotesTrim null, and the not-empty expression then yields true,
            // so the notes view and its divider get true. Example: notes of "  " trim to "", the
            // equals test is true, and userNotesNotEmpty becomes false.
            if (userNotes != null) {
                // read user.notes.trim()
                userNotesTrim = userNotes.trim();
            }

            // read !user.notes.trim().equals("")
            userNotesNotEmpty = !((userNotesTrim != null) ? userNotesTrim.equals("") : false);
        }
        // A null invite leaves inviteViewLocation false.
        if ((dirtyFlags & 0x48L) != 0) {
            if (invite != null) {
                // read invite.viewLocation()
                inviteViewLocation = invite.viewLocation();
            }
        }
        // !hideRemove is computed only when a relation check came out true. Otherwise it stays
        // false, and both of its uses below take their false branch anyway because the matching
        // relation check is false.
        if ((dirtyFlags & 0x500L) != 0) {
            // read !hideRemove
            hideRemoveInverse = !hideRemove;
        }
        // Example: relation subscriber with hideRemove false sets 0x100, so !hideRemove is true
        // and showSubscriberControls is true. With hideRemove true it is false.
        if ((dirtyFlags & 0x51L) != 0) {
            // read relation.subscriber ? !hideRemove : false
            showSubscriberControls = (relationSubscriber) ? (hideRemoveInverse) : (false);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            // read relation.subscription ? !hideRemove : false
            showUnsubscribe = (relationSubscription) ? (hideRemoveInverse) : (false);
            // 0x1000 records that find-on-map needs viewLocation.
            if (showUnsubscribe) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        // Reads viewLocation again because the 0x48 read is skipped when invite did not change.
        // Without this, a relation-only or hideRemove-only change would compute find-on-map from
        // false.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (invite != null) {
                // read invite.viewLocation()
                inviteViewLocation = invite.viewLocation();
            }
        }
        // Find-on-map requires a subscription relation, hideRemove false and invite.viewLocation()
        // true.
        if ((dirtyFlags & 0x59L) != 0) {
            // read (relation.subscription && !hideRemove) ? invite.viewLocation() : false
            showFindOnMap = (showUnsubscribe) ? (inviteViewLocation) : (false);
        }

        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, userEmail);
            // The divider and the notes view share userNotesNotEmpty, so they appear and disappear
            // together.
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.listItemDivider, userNotesNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notes, userNotes);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.notes, userNotesNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.username, userFullName);
        }
        // Bit 0x40 comes from invalidateAll and no setter sets it, so listeners are attached on
        // that pass and not on ordinary setter passes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.findOnMap.setOnClickListener(mCallback19);
            this.removeFromSubscriptions.setOnClickListener(mCallback21);
            this.unsubscribe.setOnClickListener(mCallback20);
            this.usersVideo.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.findOnMap, showFindOnMap);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.listItemDivider2, hideVideosInverse);
        }
        // showUnsubscribe is available here because 0x51 lies within 0x59, so it has already been
        // computed whenever this block runs.
        if ((dirtyFlags & 0x51L) != 0) {
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.listItemDivider3, showSubscriberControls);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.removeFromSubscriptions, showSubscriberControls);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.shareLocation, showSubscriberControls);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.shareLocationText, showSubscriberControls);
            com.valbelix.videoregistratornew.utils.databinding.BooleanVisibility.bindVisibilityToBooolean(this.unsubscribe, showUnsubscribe);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // Only an invite change or the initial pass updates the switch. The extra read under
            // 0x1000 affects find-on-map, not this switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.shareLocation, inviteViewLocation);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each listener was built with; the clicked view is not used.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                com.valbelix.videoregistratornew.activity.UserProfileActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Click on removeFromSubscriptions.
                    activity.deleteUser();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.valbelix.videoregistratornew.activity.UserProfileActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Click on usersVideo.
                    activity.openVideos();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull = false;
                com.valbelix.videoregistratornew.activity.UserProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Click on findOnMap.
                    activity.findOnMap();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.valbelix.videoregistratornew.activity.UserProfileActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    // Click on unsubscribe, which calls the same action as id 4.
                    activity.deleteUser();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): relation
        flag 1 (0x2L): hideVideos
        flag 2 (0x4L): user
        flag 3 (0x8L): invite
        flag 4 (0x10L): hideRemove
        flag 5 (0x20L): activity
        flag 6 (0x40L): null
        flag 7 (0x80L): relation == subscriber is false
        flag 8 (0x100L): relation == subscriber is true
        flag 9 (0x200L): relation == subscription is false
        flag 10 (0x400L): relation == subscription is true
        flag 11 (0x800L): relation.subscription && !hideRemove is false
        flag 12 (0x1000L): relation.subscription && !hideRemove is true
    flag mapping end*/
}
