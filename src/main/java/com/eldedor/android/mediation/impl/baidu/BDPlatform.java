package com.eldedor.android.mediation.impl.baidu;

import com.eldedor.android.mediation.impl.IPlatformUniform;

/** The Baidu platform's shared state; no Baidu loader is configured, so it is never started. */
public class BDPlatform {
    /**
     * Null until set. Every reader checks for null before use.
     */
    static IPlatformUniform uniform;
}
