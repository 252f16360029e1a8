package com.daltedex.business.func.apptracer;

/**
 * The kind of a page, told by the name of its class.
 */
public enum PageType {
    activity, fragment;

    public static String getPageType(String pageName, PageType defaultType) {
        if (pageName != null) {
            for (PageType type : values()) {
                // Matches by suffix, ignoring case: "MainActivity" gives "activity". A name that
                // matches neither suffix gives the default.
                if (pageName.toLowerCase().endsWith(type.name())) {
                    return type.name();
                }
            }
        }
        return defaultType.name();
    }
}
