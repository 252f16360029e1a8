package com.eldedor.android.mediation.sdk;

/** Settings of one loader of a space, from the space's mediation configuration. */
public class LoaderConfig {
    /** How many materials the loader keeps ready. */
    public int maxCount = 1;
    public String placementId;
    /** The material counts as shown as soon as it fills. */
    public boolean showOnFill;
}
