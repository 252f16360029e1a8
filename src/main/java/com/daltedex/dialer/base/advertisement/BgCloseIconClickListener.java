/*
 * Hides the stored view on click; dealBgAdView attaches it to the close icon once the background
 * image has loaded.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;

class BgCloseIconClickListener implements View.OnClickListener {
  final View tuView;

  BgCloseIconClickListener(View tuView) {
    this.tuView = tuView;
  }

  @Override
  public void onClick(View v) {
    tuView.setVisibility(View.GONE);
  }
}
