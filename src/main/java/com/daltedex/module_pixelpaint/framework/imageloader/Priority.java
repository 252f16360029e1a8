package com.daltedex.module_pixelpaint.framework.imageloader;

/**
 * How soon ImageLoader wants an image, mapped onto Glide's priorities.
 */
public enum Priority {
    /**
     * The constants run from least to most urgent.
     */
    LOW, NORMAL, HIGH, IMMEDIATE
}
