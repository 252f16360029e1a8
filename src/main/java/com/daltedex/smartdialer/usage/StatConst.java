package com.daltedex.smartdialer.usage;

/**
 * Names of the app's usage statistics.
 */
public class StatConst {
    /** The usage type the app's own statistics are recorded under. */
    public static final String USAGE_TYPE = "usage_matrix_crazygame";

    /**
     * Path name of the app's own events, alongside USAGE_TYPE.
     */
    public static final String MATRIX_PATH = "path_matrix_crazygame";
}
