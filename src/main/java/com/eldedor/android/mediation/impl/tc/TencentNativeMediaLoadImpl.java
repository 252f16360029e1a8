package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.nativ.NativeMediaAD;

import java.util.HashMap;

public class TencentNativeMediaLoadImpl extends LoadImpl {

	private String appId;
	public TencentNativeMediaLoadImpl(String appId, int mediationSpace, String mPlacement, IMaterialLoaderType type) {
		super(mediationSpace, mPlacement, type);
		this.appId = appId;
	}

	@Override
	public boolean supportEcpmUpdate() {
		return true;
	}

	@Override
	public void onTimeOut() {

	}

	@Override
	public boolean supportTimeOut() {
		return false;
	}

	@Override
	public long getMaxTimeOutTime() {
		return 0;
	}

	@Override
	public int getSSPId() {
		return 101;
	}

	@Override
	public void requestMediation(Context mContext, int count) {
		final HashMap<String, Object> o = new HashMap<String, Object>();
		String placement = mPlacement;
		o.put(StringDecoder.decode(""), placement);
		Integer space = mMediationSpace;
		o.put(StringDecoder.decode(""), space);
		TCPlatform.platformUniform.getDataCollector().recordData(StringDecoder.decode(""), o);
		final long start = SystemClock.elapsedRealtime();

		NativeMediaAD nativeMediaAD = new NativeMediaAD(mContext, appId, mPlacement, new NativeMediaLoadListener(this, start, mContext));
		nativeMediaAD.loadAD(1);
	}
}
