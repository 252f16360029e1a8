package com.android.utils.carrack.sdk;

import com.eldedor.android.mediation.api.MaterialViewElement;

import java.util.List;

public class ClickableViewConfig {
    int viewId;
    String viewName;
    List<MaterialViewElement> elements;
    boolean allowClick;
}
