package org.brilevio.android.ca_shawinigan_rtcs_bus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.brilevio.android.ca_shawinigan_rtcs_bus";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_HASH = "1f98279";
  public static final int VERSION_CODE = 1205;
  public static final String VERSION_NAME = "1.2.1r1205";
	public static final int MIN_SDK_VERSION = 21;
}
