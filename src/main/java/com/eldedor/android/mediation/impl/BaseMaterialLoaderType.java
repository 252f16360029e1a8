/*
 * Loader-type base that keeps only its platform, returned by getPlatform; subclasses supply
 * createLoadImpl.
 */
package com.eldedor.android.mediation.impl;

public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final IPlatform platform;

    public BaseMaterialLoaderType(IPlatform platform, String key, int order) {
        this.platform = platform;
    }

    @Override
    public IPlatform getPlatform() {
        return platform;
    }
}
