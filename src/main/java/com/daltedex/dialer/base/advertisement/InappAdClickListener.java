/*
 * Reports a banner click for the ad bound at that rotation step, then hides the container and
 * removes the queued step, so no more ads cycle after a click.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;

import com.daltedex.ads.platform.AD;

class InappAdClickListener implements View.OnClickListener {
  final AdViewShowHelper owner;
  final View tuView;
  final AD ad;

  InappAdClickListener(AdViewShowHelper owner, View tuView, AD ad) {
    this.owner = owner;
    this.tuView = tuView;
    this.ad = ad;
  }

  @Override
  public void onClick(View v) {
    owner.adPresenter.onNativeClicked(tuView, ad);
    owner.viewGroup.setVisibility(View.GONE);
    owner.mHandler.removeCallbacks(owner.run);
  }
}
