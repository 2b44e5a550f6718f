/*
 * Binds this app's layouts to their data binding classes, and converts between layout tags, layout
 * resource ids and binding variable names. A layout resource id is first turned into a small
 * internal index through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that index,
 * checks that the root view's tag is the matching "layout/<name>_0" string, and builds the binding
 * object for that layout. getLayoutId runs the other way, from a tag string back to the resource
 * id, and convertBrIdToString turns a binding variable id into its name. The index table, the
 * switch cases and InnerLayoutIdLookup must list the same nineteen layouts with the same tag
 * strings, or a lookup in one direction will fail.
 */
package com.valbelix.videoregistratornew;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.databinding.ActivityAdvancedSettingsBindingImpl;
import com.valbelix.videoregistratornew.databinding.ActivityAllVideosByMateBindingImpl;
import com.valbelix.videoregistratornew.databinding.ActivityEditProfileBindingImpl;
import com.valbelix.videoregistratornew.databinding.ActivityUserProfileBindingImpl;
import com.valbelix.videoregistratornew.databinding.ActivityVideoDetailBindingImpl;
import com.valbelix.videoregistratornew.databinding.AudioIsRecordingBindingImpl;
import com.valbelix.videoregistratornew.databinding.AudioPlayerBindingImpl;
import com.valbelix.videoregistratornew.databinding.FragmentMassMediaTabBindingImpl;
import com.valbelix.videoregistratornew.databinding.FragmentProfileBindingImpl;
import com.valbelix.videoregistratornew.databinding.MainVideoFragmentBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowDetailVideoPreviewBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowMassMediaActivityBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowMassMediaBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowMatesVideoBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowMyVideosBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowSosIncomingBindingImpl;
import com.valbelix.videoregistratornew.databinding.RowSosOutgoingBindingImpl;
import com.valbelix.videoregistratornew.databinding.SendToMassmediaActivityBindingImpl;
import com.valbelix.videoregistratornew.databinding.UserLocationActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices run from 1 to 19 and never use 0, because SparseIntArray.get returns 0 for a missing
   * key. Zero therefore means "not one of these layouts", which is what the > 0 checks in
   * getDataBinder test for.
   */
  private static final int LAYOUT_ACTIVITYADVANCEDSETTINGS = 1;

  private static final int LAYOUT_ACTIVITYALLVIDEOSBYMATE = 2;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 3;

  private static final int LAYOUT_ACTIVITYUSERPROFILE = 4;

  private static final int LAYOUT_ACTIVITYVIDEODETAIL = 5;

  private static final int LAYOUT_AUDIOISRECORDING = 6;

  private static final int LAYOUT_AUDIOPLAYER = 7;

  private static final int LAYOUT_FRAGMENTMASSMEDIATAB = 8;

  private static final int LAYOUT_FRAGMENTPROFILE = 9;

  private static final int LAYOUT_MAINVIDEOFRAGMENT = 10;

  private static final int LAYOUT_ROWDETAILVIDEOPREVIEW = 11;

  private static final int LAYOUT_ROWMASSMEDIA = 12;

  private static final int LAYOUT_ROWMASSMEDIAACTIVITY = 13;

  private static final int LAYOUT_ROWMATESVIDEO = 14;

  private static final int LAYOUT_ROWMYVIDEOS = 15;

  private static final int LAYOUT_ROWSOSINCOMING = 16;

  private static final int LAYOUT_ROWSOSOUTGOING = 17;

  private static final int LAYOUT_SENDTOMASSMEDIAACTIVITY = 18;

  private static final int LAYOUT_USERLOCATIONACTIVITY = 19;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ indices above. The initial capacity
   * of 19 matches the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Turning resource ids into the fixed LAYOUT_ constants lets the switch in getDataBinder use
    // compile-time constant case labels. Each layout added here also needs its own case and its
    // own tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advanced_settings, LAYOUT_ACTIVITYADVANCEDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_videos_by_mate, LAYOUT_ACTIVITYALLVIDEOSBYMATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_detail, LAYOUT_ACTIVITYVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_is_recording, LAYOUT_AUDIOISRECORDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player, LAYOUT_AUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mass_media_tab, LAYOUT_FRAGMENTMASSMEDIATAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_video_fragment, LAYOUT_MAINVIDEOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_detail_video_preview, LAYOUT_ROWDETAILVIDEOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_mass_media, LAYOUT_ROWMASSMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_mass_media_activity, LAYOUT_ROWMASSMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_mates_video, LAYOUT_ROWMATESVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_my_videos, LAYOUT_ROWMYVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sos_incoming, LAYOUT_ROWSOSINCOMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sos_outgoing, LAYOUT_ROWSOSOUTGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_to_massmedia_activity, LAYOUT_SENDTOMASSMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_location_activity, LAYOUT_USERLOCATIONACTIVITY);
  }

  /**
   * Returns null when layoutId is not in the table. Throws RuntimeException when the view has no
   * tag, and IllegalArgumentException, quoting the received tag, when the tag does not match the
   * layout. For example, R.layout.audio_player maps to index 7, so the tag must be
   * "layout/audio_player_0", and the result is a new AudioPlayerBindingImpl on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table comes back as 0, which skips the whole block and falls through
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and null-checked once, before the switch, so every case only has to
      // compare strings. An untagged view of a known layout is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADVANCEDSETTINGS: {
          // Calling equals on the literal means a tag of any other type, or any other string,
          // fails the test without a cast and reaches the throw below.
          if ("layout/activity_advanced_settings_0".equals(tag)) {
            return new ActivityAdvancedSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advanced_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLVIDEOSBYMATE: {
          if ("layout/activity_all_videos_by_mate_0".equals(tag)) {
            return new ActivityAllVideosByMateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_videos_by_mate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new ActivityEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPROFILE: {
          if ("layout/activity_user_profile_0".equals(tag)) {
            return new ActivityUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEODETAIL: {
          if ("layout/activity_video_detail_0".equals(tag)) {
            return new ActivityVideoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOISRECORDING: {
          if ("layout/audio_is_recording_0".equals(tag)) {
            return new AudioIsRecordingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_is_recording is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYER: {
          if ("layout/audio_player_0".equals(tag)) {
            return new AudioPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMASSMEDIATAB: {
          if ("layout/fragment_mass_media_tab_0".equals(tag)) {
            return new FragmentMassMediaTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mass_media_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINVIDEOFRAGMENT: {
          if ("layout/main_video_fragment_0".equals(tag)) {
            return new MainVideoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDETAILVIDEOPREVIEW: {
          if ("layout/row_detail_video_preview_0".equals(tag)) {
            return new RowDetailVideoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_detail_video_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMASSMEDIA: {
          if ("layout/row_mass_media_0".equals(tag)) {
            return new RowMassMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_mass_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMASSMEDIAACTIVITY: {
          if ("layout/row_mass_media_activity_0".equals(tag)) {
            return new RowMassMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_mass_media_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMATESVIDEO: {
          if ("layout/row_mates_video_0".equals(tag)) {
            return new RowMatesVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_mates_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMYVIDEOS: {
          if ("layout/row_my_videos_0".equals(tag)) {
            return new RowMyVideosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_my_videos is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSOSINCOMING: {
          if ("layout/row_sos_incoming_0".equals(tag)) {
            return new RowSosIncomingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_sos_incoming is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSOSOUTGOING: {
          if ("layout/row_sos_outgoing_0".equals(tag)) {
            return new RowSosOutgoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_sos_outgoing is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDTOMASSMEDIAACTIVITY: {
          if ("layout/send_to_massmedia_activity_0".equals(tag)) {
            return new SendToMassmediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_to_massmedia_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERLOCATIONACTIVITY: {
          if ("layout/user_location_activity_0".equals(tag)) {
            return new UserLocationActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_location_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids this mapper does not know. It is also reached for an index with no
    // case, but every index placed in the table has one.
    return null;
  }

  /**
   * Variant for a layout given as several root views, of which only views[0] is checked for a tag.
   * A null or empty array gives null before any lookup. The switch has no cases, so a known layout
   * whose first view is tagged still returns null, while an untagged first view throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view method: 0 for an unknown layout skips straight to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null tag or a tag not in InnerLayoutIdLookup. Otherwise it returns the layout
   * resource id, so "layout/row_my_videos_0" gives R.layout.row_my_videos.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so a missing key gives null. The check on the next line keeps
    // that null from being unboxed and throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for any id outside the entries 0 to 28 in InnerBrLookup. For
   * example, 7 gives "title" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new one-element list holding the base adapters library's mapper, so a fresh instance
   * is made on each call. The capacity of 1 matches the single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a static nested class means its static block runs only when sKeys is
   * first used, which is the first convertBrIdToString call, not when the outer class loads. It
   * holds 29 entries with ids 0 to 28, and 30 is only the starting capacity.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "myVideo");
      sKeys.put(2, "sendEnabled");
      sKeys.put(3, "activity");
      sKeys.put(4, "hideRemove");
      sKeys.put(5, "outInvite");
      sKeys.put(6, "media");
      sKeys.put(7, "title");
      sKeys.put(8, "relation");
      sKeys.put(9, "inInvite");
      sKeys.put(10, "hideVideos");
      sKeys.put(11, "subTitle");
      sKeys.put(12, "isSelected");
      sKeys.put(13, "hasThumb");
      sKeys.put(14, "viewholder");
      sKeys.put(15, "watcherName");
      sKeys.put(16, "onAudioRecordCheckedListener");
      sKeys.put(17, "settings");
      sKeys.put(18, "holder");
      sKeys.put(19, "mediaType");
      sKeys.put(20, "userName");
      sKeys.put(21, "fragment");
      sKeys.put(22, "onVideoRecordCheckedListener");
      sKeys.put(23, "lastUpdate");
      sKeys.put(24, "mateVideo");
      sKeys.put(25, "progress");
      sKeys.put(26, "invite");
      sKeys.put(27, "user");
      sKeys.put(28, "username");
    }
  }

  /**
   * Maps each tag string checked in getDataBinder back to its layout resource id, lazily loaded on
   * the first getLayoutId call. Each value has to be the same R.layout id used in
   * INTERNAL_LAYOUT_ID_LOOKUP for that layout, so that a tag leads back to the binding accepted
   * for it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_advanced_settings_0", R.layout.activity_advanced_settings);
      sKeys.put("layout/activity_all_videos_by_mate_0", R.layout.activity_all_videos_by_mate);
      sKeys.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      sKeys.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      sKeys.put("layout/activity_video_detail_0", R.layout.activity_video_detail);
      sKeys.put("layout/audio_is_recording_0", R.layout.audio_is_recording);
      sKeys.put("layout/audio_player_0", R.layout.audio_player);
      sKeys.put("layout/fragment_mass_media_tab_0", R.layout.fragment_mass_media_tab);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/main_video_fragment_0", R.layout.main_video_fragment);
      sKeys.put("layout/row_detail_video_preview_0", R.layout.row_detail_video_preview);
      sKeys.put("layout/row_mass_media_0", R.layout.row_mass_media);
      sKeys.put("layout/row_mass_media_activity_0", R.layout.row_mass_media_activity);
      sKeys.put("layout/row_mates_video_0", R.layout.row_mates_video);
      sKeys.put("layout/row_my_videos_0", R.layout.row_my_videos);
      sKeys.put("layout/row_sos_incoming_0", R.layout.row_sos_incoming);
      sKeys.put("layout/row_sos_outgoing_0", R.layout.row_sos_outgoing);
      sKeys.put("layout/send_to_massmedia_activity_0", R.layout.send_to_massmedia_activity);
      sKeys.put("layout/user_location_activity_0", R.layout.user_location_activity);
    }
  }
}
