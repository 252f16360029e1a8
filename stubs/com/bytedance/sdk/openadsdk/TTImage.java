/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): an image of an ad. */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
