package com.eldedor.android.mediation.api;

import com.game.matrix_crazygame.StringDecoder;

public class PlatformName {

    public static String TOUTIAO = StringDecoder.decode("");

    public static String TENCENT = StringDecoder.decode("");

    public static String BAIDU = StringDecoder.decode("");

    public static String NAGA = StringDecoder.decode("");

}
