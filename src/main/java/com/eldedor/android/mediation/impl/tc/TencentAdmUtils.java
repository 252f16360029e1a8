package com.eldedor.android.mediation.impl.tc;

import android.text.TextUtils;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

class TencentAdmUtils implements IAdmUtils {
	@Override
	public Adm getAdm(Object o) {
		if (o instanceof NativeMediaADData) {
			return buildNativeMediaAdm((NativeMediaADData) o);
		}
		if (o instanceof NativeUnifiedADData) {
			return buildNativeUnifiedAdm((NativeUnifiedADData) o);
		}
		if (o instanceof RewardVideoAD) {
			return buildRewardVideoAdm((RewardVideoAD) o);
		}
		return null;
	}

	private Adm buildNativeMediaAdm(NativeMediaADData ad) {
		return new Adm.Builder()
			.format(StringDecoder.decode(""))
			.title(ad.getTitle())
			.description(ad.getDesc())
			.icon(ad.getIconUrl())
			.image(ad.getImgUrl())
			.images(ad.getImgList())
			.convType(ad.isAPP() ? 2 : 0)
			.ext(invokeAdmParser(ad))
			.build();
	}

	private Adm buildNativeUnifiedAdm(NativeUnifiedADData ad) {
		return new Adm.Builder()
			.format(StringDecoder.decode(""))
			.title(ad.getTitle())
			.description(ad.getDesc())
			.icon(ad.getIconUrl())
			.image(ad.getImgUrl())
			.images(ad.getImgList())
			.convType(ad.isAppAd() ? 2 : 0)
			.ext(invokeAdmParser(ad))
			.build();
	}

	private static Adm buildRewardVideoAdm(RewardVideoAD ad) {
		Object ext = invokeAdmParser(ad);

		return new Adm.Builder()
			.format(StringDecoder.decode(""))
			.convType(getConvType(ext))
			.app(extractApp(ext))
			.ext(ext)
			.build();
	}

	// Creates the configured parser class reflectively and runs it on the ad object.
	private static Object invokeAdmParser(Object ad) {
		Class admParserClass = null;
		Object parser = null;
		try {
			admParserClass = TCPlatform.platformUniform.getAdmParserClass();
			if (admParserClass == null) {
				return null;
			}
			parser = admParserClass.getConstructor().newInstance();

			String methodName = StringDecoder.decode("");
			Method method = admParserClass.getDeclaredMethod(methodName, Object.class);
			Object ext = method.invoke(parser, ad);
			return ext;
		} catch (Throwable e) {
		}
		return null;
	}

	private static int getConvType(Object ext) {
		return 0;
	}

	private static String extractApp(Object exts) {
		JSONArray jsonarr = null;
		if (exts instanceof JSONArray) {
			jsonarr = (JSONArray) exts;
		} else if (exts instanceof String) {
			try {
				jsonarr = new JSONArray((String) exts);
			} catch (Exception e) {
			}
		}
		if (jsonarr != null) {
			for (int i = 0; i < jsonarr.length(); i++) {
				try {
					JSONObject json = jsonarr.getJSONObject(i);
					JSONObject n = json.getJSONObject(StringDecoder.decode(""));
					String primary = n.optString(StringDecoder.decode(""));
					String fallback = n.optString(StringDecoder.decode(""));
					if (!TextUtils.isEmpty(primary)) {
						return primary;
					} else if (!TextUtils.isEmpty(fallback)) {
						return fallback;
					}
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
