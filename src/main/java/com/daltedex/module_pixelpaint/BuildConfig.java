package com.daltedex.module_pixelpaint;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.valueOf("false");
  public static final String APPLICATION_ID = "com.daltedex.module_pixelpaint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6661;
  public static final String VERSION_NAME = "6.6.6.1";
  public static final Boolean IS_DEBUG = Boolean.parseBoolean("false");
  public static final Boolean IS_SHOW_DEBUG_ACTIVITY = Boolean.parseBoolean("false");
  public static final String GIT_BRANCH = "crazybattle/tag_6673_ultimate_v3.7.2_1228";
  public static final String GIT_LAST_COMMIT_ID = "a62bdeaef";
  public static final String INNER_VERSION = "1";
}
