/*
 * Builds one Pangle loader type for each material kind, each bound to the given platform and named
 * after it. Most kinds have a named loader type class, while reward video uses an anonymous
 * BaseMaterialLoaderType. The third argument groups the kinds: feed and native 1, popup and
 * interstitial 2, strip, banner and express strip 3, reward video 4, draw 5, splash 6. The naga
 * factory uses the same values for its embedded, popup, strip, incentive and splash kinds.
 */
package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** The Pangle loader type of each material kind. */
final class TTLoaderTypeFactory {

    static IMaterialLoaderType createFeedType(IPlatform platform) {
        return new TTFeedLoaderType(platform, platform.getName(), 1);
    }

    static IMaterialLoaderType createNativeType(IPlatform platform) {
        return new TTNativeLoaderType(platform, platform.getName(), 1);
    }

    static IMaterialLoaderType createStripType(IPlatform platform) {
        return new TTStripLoaderType(platform, platform.getName(), 3);
    }

    static IMaterialLoaderType createBannerType(IPlatform platform) {
        return new TTBannerLoaderType(platform, platform.getName(), 3);
    }

    /** Express strips are strips whose view Pangle renders; they load as strips do. */
    static IMaterialLoaderType createExpressStripType(IPlatform platform) {
        // Each call returns a new TTStripLoaderType, just like createStripType, with the same
        // value 3.
        return new TTStripLoaderType(platform, platform.getName(), 3);
    }

    static IMaterialLoaderType createRewardVideoType(IPlatform platform) {
        // The anonymous type makes a new TTRewardVideoLoadImpl for each request and passes itself
        // as the loader type. The strip size is not used.
        return new BaseMaterialLoaderType(platform, platform.getName(), 4) {
            @Override
            public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
                return new TTRewardVideoLoadImpl(space, placement, this);
            }
        };
    }

    static IMaterialLoaderType createDrawType(IPlatform platform) {
        return new TTDrawLoaderType(platform, platform.getName(), 5);
    }

    static IMaterialLoaderType createPopupType(IPlatform platform) {
        return new TTPopupLoaderType(platform, platform.getName(), 2);
    }

    static IMaterialLoaderType createInterstitialType(IPlatform platform) {
        // Interstitial has its own type class even though it shares the value 2 with popup.
        return new TTInterstitialLoaderType(platform, platform.getName(), 2);
    }

    static IMaterialLoaderType createSplashType(IPlatform platform) {
        return new TTSplashLoaderType(platform, platform.getName(), 6);
    }
}
