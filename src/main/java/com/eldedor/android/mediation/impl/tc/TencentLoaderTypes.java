package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

class TencentLoaderTypes {
	static IMaterialLoaderType getInterstitialLoaderType(IPlatform platform) {
		if (interstitialLoaderType == null) {
			interstitialLoaderType = new TencentInterstitialLoaderType(platform, StringDecoder.decode(""), 3);
		}
		return interstitialLoaderType;
	}
	static IMaterialLoaderType getContentLoaderType(IPlatform platform) {
		if (contentLoaderType == null) {
			contentLoaderType = new TencentContentLoaderType(platform, StringDecoder.decode(""), 1);
		}
		return contentLoaderType;
	}
	static IMaterialLoaderType getSplashLoaderType(IPlatform platform) {
		if (splashLoaderType == null) {
			splashLoaderType = new TencentSplashLoaderType(platform, StringDecoder.decode(""), 2);
		}
		return splashLoaderType;
	}
	static IMaterialLoaderType getExpressLoaderType(IPlatform platform) {
		if (expressLoaderType == null) {
			expressLoaderType = new TencentExpressLoaderType(platform, StringDecoder.decode(""), 3);
		}
		return expressLoaderType;
	}
	static IMaterialLoaderType getNativeMediaLoaderType(IPlatform platform) {
		if (nativeMediaLoaderType == null) {
			nativeMediaLoaderType = new TencentNativeMediaLoaderType(platform, StringDecoder.decode(""), 1);
		}
		return nativeMediaLoaderType;
	}
	static IMaterialLoaderType getUnifiedLoaderType(IPlatform platform) {
		if (unifiedLoaderType == null) {
			unifiedLoaderType = new TencentUnifiedLoaderType(platform, StringDecoder.decode(""), 1);
		}
		return unifiedLoaderType;
	}
	static IMaterialLoaderType getRewardVideoLoaderType(IPlatform platform) {
		if (rewardVideoLoaderType == null) {
			rewardVideoLoaderType = new TencentRewardVideoLoaderType(platform, StringDecoder.decode(""), 4);
		}
		return rewardVideoLoaderType;
	}
	static IMaterialLoaderType getDrawLoaderType(IPlatform platform) {
		if (drawLoaderType == null) {
			drawLoaderType = new TencentDrawLoaderType(platform, StringDecoder.decode(""), 6);
		}
		return drawLoaderType;
	}
	static IMaterialLoaderType getFullScreenLoaderType(IPlatform platform) {
		if (fullScreenLoaderType == null) {
			fullScreenLoaderType = new TencentFullScreenLoaderType(platform, StringDecoder.decode(""), 3);
		}
		return fullScreenLoaderType;
	}

	static IMaterialLoaderType getBannerLoaderType(IPlatform platform) {
		if (bannerLoaderType == null) {
			bannerLoaderType = new TencentBannerLoaderType(platform, StringDecoder.decode(""), 2);
		}
		return bannerLoaderType;
	}

	private static IMaterialLoaderType interstitialLoaderType;
	private static IMaterialLoaderType contentLoaderType;
	private static IMaterialLoaderType splashLoaderType;
	private static IMaterialLoaderType expressLoaderType;
	private static IMaterialLoaderType nativeMediaLoaderType;
	private static IMaterialLoaderType unifiedLoaderType;
	private static IMaterialLoaderType rewardVideoLoaderType;
	private static IMaterialLoaderType drawLoaderType;
	private static IMaterialLoaderType bannerLoaderType;
	private static IMaterialLoaderType fullScreenLoaderType;
}
