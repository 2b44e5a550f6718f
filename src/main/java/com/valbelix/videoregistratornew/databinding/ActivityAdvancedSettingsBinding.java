/*
 * Describes the advanced video settings screen as a data binding. It holds one final field per
 * view of the activity_advanced_settings layout, plus a bindable VideoSettings that
 * ActivityAdvancedSettingsBindingImpl turns into checked radio buttons and bitrate texts. Callers
 * get an instance from the static inflate or bind methods, each of which passes
 * R.layout.activity_advanced_settings to the ViewDataBinding helpers, and then hand it a
 * VideoSettings through setSettings. The view fields are fixed at construction, and only mSettings
 * changes over the binding's life.
 */
package com.valbelix.videoregistratornew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.helpers.IntroBookTextView;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

public abstract class ActivityAdvancedSettingsBinding extends ViewDataBinding {
  /**
   * The plus/minus and accept/cancel ImageViews, the radio groups, the scroll view, the spinner
   * and textView11 receive no value from the settings. The Impl only finds them by id, so any
   * click or selection handling has to be attached to these fields by the caller.
   */
  @NonNull
  public final ImageView audioBitrateMinus;

  @NonNull
  public final ImageView audioBitratePlus;

  @NonNull
  public final ImageView imageViewButtonAdvancedSettingsAccept;

  @NonNull
  public final ImageView imageViewButtonAdvancedSettingsCancel;

  /**
   * The Impl checks this button when the video codec string equals "MPEG-4_AC" exactly.
   */
  @NonNull
  public final RadioButton radioButton4ACMpegNEw;

  @NonNull
  public final RadioButton radioButtonAccnew;

  @NonNull
  public final RadioButton radioButtonAudioCodecAMRNB;

  @NonNull
  public final RadioButton radioButtonDuration10New;

  @NonNull
  public final RadioButton radioButtonDuration1m;

  @NonNull
  public final RadioButton radioButtonDuration30s;

  @NonNull
  public final RadioButton radioButtonDuration5m;

  @NonNull
  public final RadioButton radioButtonFormat3gpNew;

  @NonNull
  public final RadioButton radioButtonFormatMP4New;

  @NonNull
  public final RadioButton radioButtonFrameRate10New;

  @NonNull
  public final RadioButton radioButtonFrameRate15New;

  @NonNull
  public final RadioButton radioButtonFrameRate25New;

  @NonNull
  public final RadioButton radioButtonFrameRate30New;

  @NonNull
  public final RadioButton radioButtonFrameRate5New;

  @NonNull
  public final RadioButton radioButtonH265New;

  /**
   * Checked when the orientation string equals "horizontal"; radioButtonOrientationPortrait
   * answers to "vertical" instead.
   */
  @NonNull
  public final RadioButton radioButtonOrientationAlbom;

  @NonNull
  public final RadioButton radioButtonOrientationPortrait;

  /**
   * Checked when the duration equals 5000. The other duration buttons match 10000
   * (radioButtonDuration10New), 30000, 60000 and 300000, and any other value leaves every duration
   * button unchecked.
   */
  @NonNull
  public final RadioButton radioDuration5New;

  @NonNull
  public final RadioGroup radioGroupCodeckAudioNew;

  @NonNull
  public final RadioGroup radioGroupCodeckDurationNew;

  @NonNull
  public final RadioGroup radioGroupCodeckFrameRateNew;

  @NonNull
  public final RadioGroup radioGroupCodeckVideoNew;

  @NonNull
  public final RadioGroup radioGroupFormat;

  @NonNull
  public final RadioGroup radioGroupOrientationNew;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Spinner spinnerResolutionNew;

  @NonNull
  public final IntroBookTextView textView11;

  /**
   * Shows String.valueOf of the audio bit rate, so a null settings object displays "0".
   */
  @NonNull
  public final IntroBookTextView textViewAudioBitrateNew;

  @NonNull
  public final IntroBookTextView textViewVideoBitrateNew;

  @NonNull
  public final ImageView videoBitrateMinus;

  @NonNull
  public final ImageView videoBitratePlus;

  /**
   * Holds the last value passed to setSettings and is null until then. Null is accepted, and it
   * leaves every radio button unchecked and both bitrate texts reading "0".
   */
  @Bindable
  protected VideoSettings mSettings;

  /**
   * Views arrive in the same order in which the Impl casts them out of its bindings array.
   * Reordering parameters here without reordering those casts would put views in the wrong fields
   * or fail with ClassCastException. _localFieldCount is the number of observed fields handed to
   * ViewDataBinding.
   */
  protected ActivityAdvancedSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView audioBitrateMinus, ImageView audioBitratePlus,
      ImageView imageViewButtonAdvancedSettingsAccept, ImageView imageViewButtonAdvancedSettingsCancel,
      RadioButton radioButton4ACMpegNEw, RadioButton radioButtonAccnew,
      RadioButton radioButtonAudioCodecAMRNB, RadioButton radioButtonDuration10New,
      RadioButton radioButtonDuration1m, RadioButton radioButtonDuration30s,
      RadioButton radioButtonDuration5m, RadioButton radioButtonFormat3gpNew,
      RadioButton radioButtonFormatMP4New, RadioButton radioButtonFrameRate10New,
      RadioButton radioButtonFrameRate15New, RadioButton radioButtonFrameRate25New,
      RadioButton radioButtonFrameRate30New, RadioButton radioButtonFrameRate5New,
      RadioButton radioButtonH265New, RadioButton radioButtonOrientationAlbom,
      RadioButton radioButtonOrientationPortrait, RadioButton radioDuration5New,
      RadioGroup radioGroupCodeckAudioNew, RadioGroup radioGroupCodeckDurationNew,
      RadioGroup radioGroupCodeckFrameRateNew, RadioGroup radioGroupCodeckVideoNew,
      RadioGroup radioGroupFormat, RadioGroup radioGroupOrientationNew, ScrollView scrollView2,
      Spinner spinnerResolutionNew, IntroBookTextView textView11,
      IntroBookTextView textViewAudioBitrateNew, IntroBookTextView textViewVideoBitrateNew,
      ImageView videoBitrateMinus, ImageView videoBitratePlus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioBitrateMinus = audioBitrateMinus;
    this.audioBitratePlus = audioBitratePlus;
    this.imageViewButtonAdvancedSettingsAccept = imageViewButtonAdvancedSettingsAccept;
    this.imageViewButtonAdvancedSettingsCancel = imageViewButtonAdvancedSettingsCancel;
    this.radioButton4ACMpegNEw = radioButton4ACMpegNEw;
    this.radioButtonAccnew = radioButtonAccnew;
    this.radioButtonAudioCodecAMRNB = radioButtonAudioCodecAMRNB;
    this.radioButtonDuration10New = radioButtonDuration10New;
    this.radioButtonDuration1m = radioButtonDuration1m;
    this.radioButtonDuration30s = radioButtonDuration30s;
    this.radioButtonDuration5m = radioButtonDuration5m;
    this.radioButtonFormat3gpNew = radioButtonFormat3gpNew;
    this.radioButtonFormatMP4New = radioButtonFormatMP4New;
    this.radioButtonFrameRate10New = radioButtonFrameRate10New;
    this.radioButtonFrameRate15New = radioButtonFrameRate15New;
    this.radioButtonFrameRate25New = radioButtonFrameRate25New;
    this.radioButtonFrameRate30New = radioButtonFrameRate30New;
    this.radioButtonFrameRate5New = radioButtonFrameRate5New;
    this.radioButtonH265New = radioButtonH265New;
    this.radioButtonOrientationAlbom = radioButtonOrientationAlbom;
    this.radioButtonOrientationPortrait = radioButtonOrientationPortrait;
    this.radioDuration5New = radioDuration5New;
    this.radioGroupCodeckAudioNew = radioGroupCodeckAudioNew;
    this.radioGroupCodeckDurationNew = radioGroupCodeckDurationNew;
    this.radioGroupCodeckFrameRateNew = radioGroupCodeckFrameRateNew;
    this.radioGroupCodeckVideoNew = radioGroupCodeckVideoNew;
    this.radioGroupFormat = radioGroupFormat;
    this.radioGroupOrientationNew = radioGroupOrientationNew;
    this.scrollView2 = scrollView2;
    this.spinnerResolutionNew = spinnerResolutionNew;
    this.textView11 = textView11;
    this.textViewAudioBitrateNew = textViewAudioBitrateNew;
    this.textViewVideoBitrateNew = textViewVideoBitrateNew;
    this.videoBitrateMinus = videoBitrateMinus;
    this.videoBitratePlus = videoBitratePlus;
  }

  /**
   * The Impl stores the value and schedules a rebind rather than updating the views immediately.
   */
  public abstract void setSettings(@Nullable VideoSettings settings);

  /**
   * The binding writes only from settings to views, so checking a different radio button does not
   * change the returned object.
   */
  @Nullable
  public VideoSettings getSettings() {
    return mSettings;
  }

  /**
   * Uses the default binding component. root supplies layout params and, when attachToRoot is
   * true, becomes the parent of the inflated layout.
   */
  @NonNull
  public static ActivityAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form, but with an explicit binding component, which may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdvancedSettingsBinding>inflateInternal(inflater, R.layout.activity_advanced_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params declared on the layout's root element are not
   * applied until the view is added to a container.
   */
  @NonNull
  public static ActivityAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAdvancedSettingsBinding>inflateInternal(inflater, R.layout.activity_advanced_settings, null, false, component);
  }

  /**
   * Wraps an already inflated view, which must be the root of a layout inflated from
   * activity_advanced_settings.
   */
  public static ActivityAdvancedSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAdvancedSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAdvancedSettingsBinding)bind(component, view, R.layout.activity_advanced_settings);
  }
}
