/* Stand-in for the image-cropper library's crop view; the code uses its guideline modes only. */
package com.theartofdev.edmodo.cropper;

/**
 * The library's CropImageView is a view; this one cannot be created.
 */
public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
