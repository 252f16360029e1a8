/* Stand-in for the Tencent GDT ad SDK (com.qq.e): an item of a content feed with its title and images. */
package com.qq.e.ads.contentad;

import android.view.View;

import java.util.List;

public interface ContentData extends ContentAdData {
    List<String> getImages();

    String getTitle();

    void onClick(View view);
}
