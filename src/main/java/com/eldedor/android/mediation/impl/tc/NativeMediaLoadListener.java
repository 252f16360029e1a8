package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class NativeMediaLoadListener implements NativeMediaAD.NativeMediaADListener {
	final TencentNativeMediaLoadImpl loadImpl;
	final long startTime;
	final Context context;
	private TcEmbeddedMaterial nativeAd;

	NativeMediaLoadListener(TencentNativeMediaLoadImpl loadImpl, long startTime, Context context) {
		this.loadImpl = loadImpl;
		this.startTime = startTime;
		this.context = context;
	}

	@Override
	public void onADLoaded(List<NativeMediaADData> list) {
		if (list == null || list.size() == 0) {
			loadImpl.onEcpmUpdateFailed();
			loadImpl.onLoadFailed(StringDecoder.decode(""));
			return;
		}
		// Highest eCPM first
		Collections.sort(list, (left, right) -> compareEcpm(left, right));
		NativeMediaADData nativeMediaADData = list.get(0);
		if (nativeMediaADData == null) {
			loadImpl.onEcpmUpdateFailed();
			loadImpl.onLoadFailed(StringDecoder.decode(""));
		} else {
			double ecpm = TCPlatform.parseEcpm(nativeMediaADData.getECPMLevel());
			if (ecpm > 0) {
				loadImpl.onEcpmUpdated(ecpm);
			} else {
				loadImpl.onEcpmUpdateFailed();
			}

			String format = nativeMediaADData.getAdPatternType() == 2 ? StringDecoder.decode("") :StringDecoder.decode("");

			final HashMap<String, Object> o = new HashMap<String, Object>();
			String placement = loadImpl.mPlacement;
			o.put(StringDecoder.decode(""), placement);
			Integer space = loadImpl.mMediationSpace;
			o.put(StringDecoder.decode(""), space);
			Long time = SystemClock.elapsedRealtime() - startTime;
			o.put(StringDecoder.decode(""), time);
			o.put(StringDecoder.decode(""), format);
			TCPlatform.platformUniform.getDataCollector().recordData(StringDecoder.decode(""), o);

			nativeAd = new TcEmbeddedMaterial(this.context, nativeMediaADData);
			loadImpl.onLoadSucceed(nativeAd);
		}
	}

	private static int compareEcpm(NativeMediaADData left, NativeMediaADData right) {
		return Double.compare(TCPlatform.parseEcpm(right.getECPMLevel()), TCPlatform.parseEcpm(left.getECPMLevel()));
	}

	@Override
	public void onNoAD(AdError adError) {
		loadImpl.onEcpmUpdateFailed();
		loadImpl.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
		loadImpl.recordErrorCode(StringDecoder.decode(""), adError.getErrorCode());
	}

	@Override
	public void onADClicked(NativeMediaADData nativeMediaADData) {
		nativeAd.onClick();
		TCPlatform.platformUniform.trackAdClick(nativeAd);
	}

	@Override
	public void onADExposure(NativeMediaADData nativeMediaADData) {
		nativeAd.onSSPShown();
		TCPlatform.platformUniform.trackAdExpose(nativeMediaADData, nativeAd);
	}

	@Override
	public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
		nativeAd.bindData(nativeMediaADData);
	}

	@Override
	public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {

	}

	@Override
	public void onADStatusChanged(NativeMediaADData nativeMediaADData) {

	}
}
