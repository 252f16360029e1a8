/*
 * Interface with no members; ITestMediationConfig.setAutoCacheConfig accepts an instance of it.
 */
package com.eldedor.android.mediation.api;

public interface TestAutoCacheConfig {
}
