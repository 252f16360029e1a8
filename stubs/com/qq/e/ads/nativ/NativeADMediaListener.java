/* Stand-in for the Tencent GDT ad SDK (com.qq.e): events of a native ad's video. Stand-in ads have no video. */
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
}
