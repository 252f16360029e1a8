package com.daltedex.business.func.lamech;

import com.daltedex.lamech.push.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the push service starts with: the phone makers' push channels with their keys, and the
 * push switch of an older push client to take over. A new builder has none of them.
 */
public class LamechInitBuilder {
    /**
     * A new builder has no channels and no keys. The fields are package-private so code in this
     * package can read them.
     */
    List<Channel> mChannelList = new ArrayList<>();
    String mMiPushAppid;
    String mMiPushAppKey;
    String mOppoPushAppKey;
    String mOppoPushAppSecret;
    LamechMigrateManager mLamechMigrateManager;

    public static LamechInitBuilder create() {
        return new LamechInitBuilder();
    }

    public interface LamechMigrateManager {
        /**
         * Whether the older push client had push turned on.
         */
        boolean getCurrentPushSwitch();
    }
}
