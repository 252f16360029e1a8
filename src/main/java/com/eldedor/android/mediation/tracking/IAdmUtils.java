package com.eldedor.android.mediation.tracking;

/** Reads the creative of a platform's ad object, or null for an object it does not know. */
public interface IAdmUtils {
    /**
     * A null result makes PlatformUniform try the next platform.
     */
    Adm getAdm(Object ad);
}
