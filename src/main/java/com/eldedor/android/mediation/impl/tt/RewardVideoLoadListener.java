package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.game.matrix_crazygame.StringDecoder;

import java.util.Map;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener
{
    final TTRewardVideoLoadImpl loader;
    RewardVideoLoadListener(TTRewardVideoLoadImpl loader)
    {
        this.loader = loader;
    }

    @Override
    public void onError(int i, String s) {
        this.loader.onEcpmUpdateFailed();
        loader.onLoadFailed(i);
        loader.recordErrorCode(StringDecoder.decode(""), i);
        TTPlacementUtils.recordLoadError(this.loader.mPlacement, i);
    }

    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd rewardVideoAd)
    {
        if(rewardVideoAd == null)
        {
            this.loader.onEcpmUpdateFailed();
            this.loader.onLoadFailed(StringDecoder.decode(""));
            return;
        }

        try {
            Map<String, Object> mediaExtraInfo = rewardVideoAd.getMediaExtraInfo();
            int cpm = (Integer) mediaExtraInfo.get(StringDecoder.decode(""));
            if(cpm > 0) {
                this.loader.onEcpmUpdated(cpm);
            } else {
                this.loader.onEcpmUpdateFailed();
            }
        } catch (Exception e) {
            this.loader.onEcpmUpdateFailed();
            e.printStackTrace();
        }

        TTRewardVideoMaterialImpl impl = new TTRewardVideoMaterialImpl(rewardVideoAd);
        this.loader.onLoadSucceed(impl);
    }

    /**
     * 视频缓存到本地的回调，告知用户可以播放了
     */
    @Override
    public void onRewardVideoCached() {
    }
}
