package com.eldedor.android.mediation.api;

public class MaterialMediaType {

    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
}
