package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

final class TencentInterstitialLoaderType extends BaseMaterialLoaderType {

	TencentInterstitialLoaderType(IPlatform platform, String typeKey, int order) {
		super(platform, typeKey, order);
	}

	@Override
	public LoadImpl createLoadImpl(int mMediationSpace, String mPlacement, StripSize size) {
		return new PopupInterstitialLoader(TencentConfig.appId, mMediationSpace, mPlacement, this);
	}
}
