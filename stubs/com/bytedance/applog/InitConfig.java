/* Stand-in for the AppLog (DataRangers) SDK's start-up settings. */
package com.bytedance.applog;

import com.bytedance.applog.encryptor.IEncryptor;

public class InitConfig {
    final String appId;
    final String channel;
    IEncryptor encryptor;
    UriConfig uriConfig;
    boolean autoStart;
    boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    /** Events are recorded from init on; without it nothing is recorded. */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /** Recorded events and profile changes are written to the log. */
    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
