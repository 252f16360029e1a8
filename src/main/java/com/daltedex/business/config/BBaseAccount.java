/*
 * Model of the shipped account JSON, built only through load, which parses the asset text with
 * JsonTools.fromJson. Every field is private with a getter and no setter, so the parsed values
 * cannot be changed through this class after loading.
 */
package com.daltedex.business.config;

import com.daltedex.business.utils.JsonTools;
import com.daltedex.business.utils.Utils;

import java.util.List;

/**
 * The configuration that the application ships in its assets ({@value #ASSET}): its ids for the
 * business library and for each service. A service whose part is absent is not started.
 */
public class BBaseAccount {
    /**
     * Name inside the assets folder; the error message in load prefixes it with assets/ only for
     * display.
     */
    static final String ASSET = "bbase_account.json";

    private String pkg;
    private String manifestPkg;
    private String channelCode;
    private String recommendChannelCode;
    private String feedbackEmail;
    private Material material;
    private Usage usage;
    private Ezalter ezalter;
    private Lamech lamech;
    private Bugly bugly;
    private Umeng umeng;
    private TtAppLog ttAppLog;

    /**
     * Throws IllegalStateException rather than returning null when the asset text is null or
     * parsing yields null, so a caller such as bbase.init never holds a null account. Each call
     * reads and parses the asset again, and nothing is cached here.
     */
    public static BBaseAccount load() {
        String json = Utils.getFromAssets(ASSET);
        BBaseAccount account = json == null ? null : JsonTools.fromJson(json, BBaseAccount.class);
        if (account == null) {
            throw new IllegalStateException("assets/" + ASSET + " is missing or not valid");
        }
        return account;
    }

    public String getPkg() {
        return pkg;
    }

    public String getManifestPkg() {
        return manifestPkg;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getRecommendChannelCode() {
        return recommendChannelCode;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public Material getMaterial() {
        return material;
    }

    public Usage getUsage() {
        return usage;
    }

    public Ezalter getEzalter() {
        return ezalter;
    }

    public Lamech getLamech() {
        return lamech;
    }

    public Bugly getBugly() {
        return bugly;
    }

    public Umeng getUmeng() {
        return umeng;
    }

    public TtAppLog getTtAppLog() {
        return ttAppLog;
    }

    /**
     * Nested as the JSON nests it: material, then enter, then davinciId.
     */
    public static class Material {
        private Enter enter;

        public Enter getEnter() {
            return enter;
        }

        public static class Enter {
            private int davinciId;

            public int getDavinciId() {
                return davinciId;
            }
        }
    }

    public static class Usage {
        private String usage_type;

        public String getUsage_type() {
            return usage_type;
        }
    }

    public static class Ezalter {
        /**
         * The getter returns this list object itself, so changes a caller makes to it change the
         * account's state.
         */
        private List<String> autoTriggerDivs;

        public List<String> getAutoTriggerDivs() {
            return autoTriggerDivs;
        }
    }

    public static class Lamech {
        /**
         * A primitive boolean, so it reads false whenever nothing set it.
         */
        private boolean lamechPullSwitch;

        public boolean isLamechPullSwitch() {
            return lamechPullSwitch;
        }
    }

    public static class Bugly {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }

    public static class Umeng {
        private String appKey;
        private String messageSecret;

        public String getAppKey() {
            return appKey;
        }

        public String getMessageSecret() {
            return messageSecret;
        }
    }

    public static class TtAppLog {
        private String appName;
        private String appId;

        public String getAppName() {
            return appName;
        }

        public String getAppId() {
            return appId;
        }
    }
}
