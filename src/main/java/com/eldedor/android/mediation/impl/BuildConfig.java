package com.eldedor.android.mediation.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eldedor.android.mediation.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 632;
  public static final String VERSION_NAME = "6.3.2-mainland-reduce_usage-sspmedia-policy-merge_reuqest-draw-merge_toutiao-shown-tianyan-video_complete-fix_toutiao_40029-naga_header_bidding-naga_151-toutiao_3301-intercept-201225140710";
}
