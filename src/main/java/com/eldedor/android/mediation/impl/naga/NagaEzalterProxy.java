package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.NagaSdkConfig;

/** The hook through which the naga SDK would run its experiments in the host; it asks for none. */
class NagaEzalterProxy implements NagaSdkConfig.EzalterProxy {
    NagaEzalterProxy(NGPlatform platform) {
    }
}
