/* Stand-in for the Baidu ad SDK (com.baidu.mobad): a native feed ad as the SDK hands it over. No loader in
   the project requests Baidu ads, so the stand-in only gives the type. */
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getECPMLevel();

    int getMainPicWidth();

    int getMainPicHeight();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    void recordImpression(View view);
}
