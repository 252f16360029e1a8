/*
 * Reports a click on a ratio-sized ad image to the owner's presenter, and does nothing once
 * destroy has cleared that presenter.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;

class NoBgClickListener implements View.OnClickListener {
  final AdViewShowHelper owner;
  final ImageView imageView;
  final AD ad;

  NoBgClickListener(AdViewShowHelper owner, ImageView imageView, AD ad) {
    this.owner = owner;
    this.imageView = imageView;
    this.ad = ad;
  }

  @Override
  public void onClick(View v) {
    if (null != owner.adPresenter) {
      owner.adPresenter.onNativeClicked(imageView, ad);
    }
  }
}
