package com.daltedex.business.func.lamech;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.daltedex.lamech.common.Region;
import com.daltedex.lamech.common.platform.IPlatform;
import com.game.matrix_crazygame.StringDecoder;

import java.util.Map;

class PlatformImpl implements IPlatform {
    @Override
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    public String getUserId() {
        return bbase.lamech().getUserId();
    }

    @Override
    public String getAppName() {
        return bbase.account().getPkg();
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(Utils.getVersionCode(bbase.app()));
    }

    @Override
    public Region getRegion() {
        return Region.CHINA;
    }

    @Override
    public String getEzAlterValue(String key, String defaultValue) {

        String newValue = defaultValue;
        if (StringDecoder.decode("").equals(key)) {
            newValue = String.valueOf(bbase.account().getLamech().isLamechPullSwitch());
        }
        return bbase.ezalter().getParamStringValue(key, newValue);
    }

    @Override
    public String getExperimentMark() {
        return bbase.ezalter().getExperimentMark();
    }

    @Override
    public String getChannelCode() {
        return bbase.getChannelCode();
    }

    @Override
    public String getRecommendChannel() {
        return bbase.getRecommendChannelCode();
    }

    @Override
    public boolean isVip() {
        return bbase.ibc().isVip();
    }

    @Override
    public void recordUsage(String eventId, String eventType, Map<String, Object> parameters) {
        if (parameters == null) {
            return;
        }
        bbase.usage().recordByType(eventId, eventType, parameters);
    }

    @Override
    public String getAdsVersion() {
        return null;
    }
}
