package com.daltedex.business.func.noah.usage;

import android.util.SparseArray;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;
import com.game.matrix_crazygame.StringDecoder;

/**
 * 打点对应区域服务器 地址
 */
public class UsageDomain {


    private static final String DOMAIN_USA = StringDecoder.decode("");
    private static final String DOMAIN_AP = StringDecoder.decode("");
    private static final String DOMAIN_EU = StringDecoder.decode("");
    private static final String DOMAIN_CN = ServerRegion.CHINA.getServerAddress();

    private static SparseArray<String> domains = new SparseArray<>();

    static {
        domains.put(ServerRegion.UNKNOWN.getRegion(), DOMAIN_USA);
        domains.put(ServerRegion.GLOBAL.getRegion(), DOMAIN_USA);
        domains.put(ServerRegion.AP.getRegion(), DOMAIN_AP);
        domains.put(ServerRegion.EU.getRegion(), DOMAIN_EU);
        domains.put(ServerRegion.CHINA.getRegion(), DOMAIN_CN);
    }

    public static String getNewDomain(int region) {
        return domains.get(region);
    }

    /**
     * 针对不同地方的 域名配置
     */
    public static String getDomain() {
        boolean newEnable = bbase.switches().isSwitchOpen(StringDecoder.decode(""), true);
        bbase.log(StringDecoder.decode(""), String.valueOf(newEnable));
        if (newEnable) {
            return getNewDomain(ServerLocator.getServerRegion(true));
        }
        return DavinciHelper.getDomain();
    }

}
