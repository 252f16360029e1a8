package com.daltedex.business.func.gdpr;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.IPrivacyPolicyAssist;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.Map;

/**
 * To handle GDPR.
 * please see {@link IPrivacyPolicyAssist} for details.
 */
public class PrivacyPolicyAssistImpl implements IPrivacyPolicyAssist {


    @Override
    public void allowPersonalizedMaterial(boolean allowPersonalizedMaterial) {
        CarrackSdk.setPersonalizedMaterial(allowPersonalizedMaterial);
    }

    @Override
    public void selectCountryRegion(String countryCode, String provinceCode) {

    }

    @Override
    public void allowPersonalizedUsageCollect(boolean allowPersonalizedUsageCollect) {
        bbase.ibc().allowPersonalizedUsageCollect(allowPersonalizedUsageCollect);
    }

    @Override
    public void recordUsage(String usageType, String eventId, String jData) {
        bbase.usage().recordByType(usageType, eventId, jData);
    }

    @Override
    public void recordUsage(String usageType, String eventId, Map<String, Object> details) {
        bbase.usage().recordByType(usageType, eventId, details);
    }

    @Override
    public String getFeedBackEmailAddress() {
        return bbase.ibc().getFeedBackEmailAddress();
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        return bbase.ibc().getPrivacyPolicyURL();
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        return bbase.ibc().getUserAgreementURL();
    }

    @Override
    public String getAppName() {
        return bbase.ibc().getAppName();
    }
}
