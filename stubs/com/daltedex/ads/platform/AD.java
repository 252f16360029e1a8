/* Stand-in for the maker's own ad platform SDK: one native ad as the platform delivers it (title,
 * description, image), shown by the app's own views. */
package com.daltedex.ads.platform;

public class AD {
    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;

    public AD(String title, String desc, String imageUrl) {
        mTitle = title;
        mDesc = desc;
        mImageUrl = imageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
