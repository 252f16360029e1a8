package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Draw (full-screen feed) ads: GDT serves them as express ads. */
public class TcDrawLoader extends TcExpressLoader {
    /**
     * No overrides, so a draw request goes out exactly as an express request does.
     */
    public TcDrawLoader(String appId, int spaceId, String placement, IMaterialLoaderType materialLoaderType) {
        super(appId, spaceId, placement, materialLoaderType);
    }
}
