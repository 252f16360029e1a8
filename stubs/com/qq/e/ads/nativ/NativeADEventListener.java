/* Stand-in for the Tencent GDT ad SDK (com.qq.e): events of a bound NativeUnifiedADData. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADStatusChanged();

    void onADError(AdError error);

    void onADClicked();

    void onADExposed();
}
