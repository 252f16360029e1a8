/* Stand-in for the Tencent GDT ad SDK (com.qq.e): the data bound to an express ad view. */
package com.qq.e.comm.pi;

public interface AdData {
    String getECPMLevel();
}
