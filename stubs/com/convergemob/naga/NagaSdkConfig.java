/* Stand-in for the naga ad SDK (com.convergemob.naga): the settings handed to NagaSdk.init. The stand-in asks
   for no identifiers and sends no events, so it keeps only the app id. */
package com.convergemob.naga;

import java.util.Map;
import java.util.concurrent.Callable;

public final class NagaSdkConfig {

    /** Receives the SDK's event records. */
    public interface Recorder {
        void record(String eventId, String eventType, Map<String, Object> params);
    }

    /** Hook through which the host app runs experiments for the SDK. */
    public interface EzalterProxy {
    }

    final String appId;

    private NagaSdkConfig(String appId) {
        this.appId = appId;
    }

    public static final class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceId(Callable<String> deviceId) {
            return this;
        }

        public Builder appChannel(Callable<String> appChannel) {
            return this;
        }

        public Builder token(Callable<String> token) {
            return this;
        }

        public Builder oaid(Callable<String> oaid) {
            return this;
        }

        public Builder recorder(Recorder recorder) {
            return this;
        }

        public Builder ezalterProxy(EzalterProxy proxy) {
            return this;
        }

        public NagaSdkConfig build() {
            return new NagaSdkConfig(appId);
        }
    }
}
