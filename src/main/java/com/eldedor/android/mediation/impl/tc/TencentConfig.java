package com.eldedor.android.mediation.impl.tc;

public class TencentConfig {
	public static String appId;
}
