package com.valbelix.videoregistratornew;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valbelix.dvr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "minSdk21";
  public static final int VERSION_CODE = 142;
  public static final String VERSION_NAME = "2.16.39";
  public static final boolean shake_enabled = true;
  public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
  public static final String FCM_SERVER_KEY = "YOUR_FCM_SERVER_KEY";
}
