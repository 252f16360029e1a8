/*
 * Forwards lifecycle events to a CountDownTextView: ON_RESUME runs its onResume and ON_DESTROY its
 * onDestroy, each only when no logger is given or the logger approves the call, and every other
 * event is ignored.
 */
package com.daltedex.smartdialer.giftrain;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class CountDownTextView_LifecycleAdapter implements GeneratedAdapter  {
  final CountDownTextView mReceiver;

  CountDownTextView_LifecycleAdapter(CountDownTextView receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls flagged onAny are skipped because the receiver is bound only to ON_RESUME and
    // ON_DESTROY.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        this.mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        this.mReceiver.onDestroy();
      }
      return;
    }
  }
}
