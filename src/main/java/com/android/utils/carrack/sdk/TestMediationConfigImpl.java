package com.android.utils.carrack.sdk;

import com.eldedor.android.mediation.api.ITestMediationConfig;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.TestAutoCacheConfig;

import java.util.List;

class TestMediationConfigImpl implements ITestMediationConfig {
    TestMediationConfigImpl() {
    }

    @Override
    public void addGroup(int mediationSpaceId, String[] sources, double[] sourcesConfidence, int success, boolean sourcesEnable, boolean fullLoadAll, boolean sourcesSequentialRequest) {

    }

    @Override
    public void addGroup(int mediationSpaceId, String[] sources, double[] sourcesConfidence, int success, boolean sourcesEnable, int timeoutInSeconds, boolean sourcesSequentialRequest) {

    }

    @Override
    public void supportMultiClickRegion() {

    }

    @Override
    public void supportMultiClickRegion(List<MaterialViewElement> elements) {

    }

    @Override
    public void setSerialLoad(int i, boolean b) {

    }

    @Override
    public void setDefaultPlacement(String spaceTag, String extraInfo) {
    }

    @Override
    public void skipConfigUpdating(boolean skip) {
    }

    @Override
    public void enableHeadBidding(boolean b) {

    }

    @Override
    public void enableAutoCache(int i, boolean b) {

    }

    @Override
    public void setAutoCacheConfig(int i, TestAutoCacheConfig testAutoCacheConfig) {

    }

    @Override
    public void enableImagePreload(int i, boolean b) {

    }
}
