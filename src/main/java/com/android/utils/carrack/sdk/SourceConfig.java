package com.android.utils.carrack.sdk;

import com.eldedor.android.mediation.api.StripSize;

class SourceConfig {
    int spaceId;
    int extraId;
    StripSize stripSize;
    int sourceType;
    boolean internal = false; // Default not internal space
}
