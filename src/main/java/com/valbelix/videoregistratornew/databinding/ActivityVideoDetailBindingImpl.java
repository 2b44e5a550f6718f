/*
 * Concrete binding for activity_video_detail that records which inputs changed in the bit set
 * mDirtyFlags and applies only the affected view updates when executeBindings runs. Each setter
 * stores its value, ORs in its bit and requests a rebind. invalidateAll sets the all-bit and also
 * invalidates the included player. executeBindings snapshots and clears the flags under the lock,
 * derives the player visibility and videoLayout height from mediaType, pushes text and the
 * activity to the views, and then runs the player's pending bindings. Changes reported by the
 * player binding arrive through onFieldChange as local field 0.
 */
package com.valbelix.videoregistratornew.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valbelix.videoregistratornew.R;

public class ActivityVideoDetailBindingImpl extends ActivityVideoDetailBinding  {

    /**
     * Describes the one include. The view at slot 4 (activityVideoDetail) contains audio_player,
     * whose binding is placed in slot 6 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings-array slots 7 to 12 for views found by id. Slots 0 to 5 come from
     * tagged views, and slot 6 comes from the include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 13 is the length of the bindings array, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(4,
                new String[] {"audio_player"},
                new int[] {6},
                new int[] {R.layout.audio_player});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_toolbar, 7);
        sViewsWithIds.put(R.id.activity_detail_scroll_view, 8);
        sViewsWithIds.put(R.id.video_load_progressbar, 9);
        sViewsWithIds.put(R.id.video_view, 10);
        sViewsWithIds.put(R.id.surface_view, 11);
        sViewsWithIds.put(R.id.videos_detail_preview_recycler_view, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVideoDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an array of 13. Each index is the slot that
        // the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityVideoDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the player binding, is observed. Each cast must line up with the slot
        // numbers set by sViewsWithIds, the include and the layout tags.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (com.valbelix.videoregistratornew.databinding.AudioPlayerBinding) bindings[6]
            , (android.view.SurfaceView) bindings[11]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[2]
            , (com.valbelix.videoregistratornew.helpers.IntroBoldTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.VideoView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            );
        // Clears the tags used to locate these tagged views, now that they are held in fields.
        this.activityVideoDetail.setTag(null);
        this.allVideosText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarSubtitleText.setTag(null);
        this.toolbarTitleText.setTag(null);
        this.videoLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Schedules the first full bind. No variable reaches the views until executeBindings runs.
        invalidateAll();
    }

    /**
     * Resets the flags to bit 6 alone. Every mask in executeBindings (0x48, 0x42, 0x60, 0x44,
     * 0x50) includes bit 6, so every update runs. The player keeps its flags in its own binding,
     * so it is invalidated separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        player.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding has any dirty bit or the player has pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (player.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id and returns false for ids not handled here. A value of the wrong
     * type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.valbelix.videoregistratornew.BR.userName == variableId) {
            setUserName((String) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.subTitle == variableId) {
            setSubTitle((String) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.mediaType == variableId) {
            setMediaType((com.valbelix.videoregistratornew.enums.MediaType) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (com.valbelix.videoregistratornew.BR.activity == variableId) {
            setActivity((com.valbelix.videoregistratornew.activity.VideoDetailActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 1. In executeBindings, mask 0x42 then updates only allVideosText. The field is
     * written before the lock is taken, and the flag inside it.
     */
    public void setUserName(@Nullable String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.userName);
        super.requestRebind();
    }
    /**
     * Sets flag 2, which mask 0x44 uses to update only toolbarSubtitleText.
     */
    public void setSubTitle(@Nullable String SubTitle) {
        this.mSubTitle = SubTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.subTitle);
        super.requestRebind();
    }
    /**
     * Sets flag 3. Mask 0x48 then recomputes both the player's visibility and videoLayout's
     * height.
     */
    public void setMediaType(@Nullable com.valbelix.videoregistratornew.enums.MediaType MediaType) {
        this.mMediaType = MediaType;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.mediaType);
        super.requestRebind();
    }
    /**
     * Sets flag 4, which mask 0x50 uses to update only toolbarTitleText.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.title);
        super.requestRebind();
    }
    /**
     * Sets flag 5. Mask 0x60 then hands the activity on to the player binding.
     */
    public void setActivity(@Nullable com.valbelix.videoregistratornew.activity.VideoDetailActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.valbelix.videoregistratornew.BR.activity);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the player, so both bindings observe under the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        player.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the player, is registered. Any other id returns false, which requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayer((com.valbelix.videoregistratornew.databinding.AudioPlayerBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets flag 0 only for an all-properties change and returns true, so the base class schedules
     * a rebind. No mask in executeBindings tests flag 0, so that pass mainly runs
     * executeBindingsOn(player).
     */
    private boolean onChangePlayer(com.valbelix.videoregistratornew.databinding.AudioPlayerBinding Player, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == com.valbelix.videoregistratornew.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter that runs during this pass marks
        // work for the next pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = mUserName;
        java.lang.String subTitle = mSubTitle;
        com.valbelix.videoregistratornew.enums.MediaType mediaType = mMediaType;
        java.lang.String title = mTitle;
        com.valbelix.videoregistratornew.activity.VideoDetailActivity activity = mActivity;
        // These defaults matter only inside the 0x48 branches, which recompute them every time
        // those branches run.
        boolean mediaTypeVideo = false;
        int mediaTypeAudioViewVISIBLEViewGONE = 0;
        float mediaTypeVideoVideoLayoutAndroidDimenDp400VideoLayoutAndroidDimenDp1 = 0f;
        boolean mediaTypeAudio = false;

        // Mask 0x48 means mediaType changed or everything was invalidated.
        if ((dirtyFlags & 0x48L) != 0) {



                // A null mediaType leaves both comparisons false, so it counts as neither VIDEO
                // nor AUDIO.
                if (mediaType != null) {
                    // read mediaType == com.valbelix.videoregistratornew.enums.MediaType.VIDEO
                    mediaTypeVideo = (mediaType) == (com.valbelix.videoregistratornew.enums.MediaType.VIDEO);
                    // read mediaType == com.valbelix.videoregistratornew.enums.MediaType.AUDIO
                    mediaTypeAudio = (mediaType) == (com.valbelix.videoregistratornew.enums.MediaType.AUDIO);
                }
            // These extra branches only OR flags 9/10 and 7/8 into the local copy, recording which
            // side of each choice was taken.
            if((dirtyFlags & 0x48L) != 0) {
                if(mediaTypeVideo) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x48L) != 0) {
                if(mediaTypeAudio) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read mediaType == com.valbelix.videoregistratornew.enums.MediaType.VIDEO ? @dimen/dp_400 : @dimen/dp_1
                mediaTypeVideoVideoLayoutAndroidDimenDp400VideoLayoutAndroidDimenDp1 = mediaTypeVideo ? videoLayout.getResources().getDimension(R.dimen.dp_400) : videoLayout.getResources().getDimension(R.dimen.dp_1);
                // read mediaType == com.valbelix.videoregistratornew.enums.MediaType.AUDIO ? View.VISIBLE : View.GONE
                mediaTypeAudioViewVISIBLEViewGONE = mediaTypeAudio ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Mask 0x42 fires when userName changes or everything was invalidated.
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.allVideosText, userName);
        }
        // Mask 0x60 fires when activity changes or everything was invalidated.
        if ((dirtyFlags & 0x60L) != 0) {

            this.player.setActivity(activity);
        }
        // Example: AUDIO gives the player root VISIBLE and passes the dp_1 dimension to
        // setLayoutHeight. VIDEO gives GONE and dp_400. A null mediaType gives GONE and dp_1.
        if ((dirtyFlags & 0x48L) != 0) {

            this.player.getRoot().setVisibility(mediaTypeAudioViewVISIBLEViewGONE);
            com.valbelix.videoregistratornew.utils.databinding.LayoutHeight.setLayoutHeight(this.videoLayout, mediaTypeVideoVideoLayoutAndroidDimenDp400VideoLayoutAndroidDimenDp1);
        }
        // Mask 0x44 fires when subTitle changes or everything was invalidated.
        if ((dirtyFlags & 0x44L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarSubtitleText, subTitle);
        }
        // Mask 0x50 fires when title changes or everything was invalidated.
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitleText, title);
        }
        // Runs last, after setActivity above, so the player binds with the new activity in the
        // same pass.
        executeBindingsOn(player);
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it to bit 6
     * alone.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): player
        flag 1 (0x2L): userName
        flag 2 (0x4L): subTitle
        flag 3 (0x8L): mediaType
        flag 4 (0x10L): title
        flag 5 (0x20L): activity
        flag 6 (0x40L): invalidate all
        flag 7 (0x80L): mediaType == AUDIO is false
        flag 8 (0x100L): mediaType == AUDIO is true
        flag 9 (0x200L): mediaType == VIDEO is false
        flag 10 (0x400L): mediaType == VIDEO is true
    flag mapping end*/
}
