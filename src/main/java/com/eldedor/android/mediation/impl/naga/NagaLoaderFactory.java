/*
 * Builds one naga loader type for each material kind. Each type is bound to the given platform and
 * named after it, and it later makes the load object for each request. The third constructor
 * argument tells the kinds apart: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash.
 */
package com.eldedor.android.mediation.impl.naga;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** The naga loader type of each material kind. */
final class NagaLoaderFactory {

    static IMaterialLoaderType embedded(IPlatform platform) {
        return new NGNativePlatform(platform, platform.getName(), 1);
    }

    static IMaterialLoaderType popup(IPlatform platform) {
        return new NGOtherPlatform(platform, platform.getName(), 2);
    }

    static IMaterialLoaderType strip(IPlatform platform) {
        return new NGStripPlatform(platform, platform.getName(), 3);
    }

    static IMaterialLoaderType incentive(IPlatform platform) {
        return new NGRewardedPlatform(platform, platform.getName(), 4);
    }

    static IMaterialLoaderType splash(IPlatform platform) {
        // Splash has no named subclass. It is an anonymous NGBasePlatform whose createLoadImpl
        // ignores the strip size and passes itself to each NagaSplashLoad as its loader type.
        return new NGBasePlatform(platform, platform.getName(), 6) {
            @Override
            public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
                return new NagaSplashLoad(space, placement, this);
            }
        };
    }
}
