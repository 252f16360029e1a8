/* Stand-in for the maker's privacy-policy (GDPR) SDK: the assist through which the SDK asks the app
 * for its links and settings and hands it the user's choices. */
package com.daltedex.tark.privacy;

import java.util.Map;

public interface IPrivacyPolicyAssist {
    void allowPersonalizedMaterial(boolean allowPersonalizedMaterial);

    void selectCountryRegion(String countryCode, String provinceCode);

    void allowPersonalizedUsageCollect(boolean allowPersonalizedUsageCollect);

    void recordUsage(String usageType, String eventId, String jData);

    void recordUsage(String usageType, String eventId, Map<String, Object> details);

    String getFeedBackEmailAddress();

    IRegionURL getPrivacyPolicyURL();

    IRegionURL getUserAgreementURL();

    String getAppName();
}
