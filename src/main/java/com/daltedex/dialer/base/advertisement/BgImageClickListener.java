/*
 * Reports a click on the background ad image to the owner's presenter, passing the stored image
 * view and ad rather than the clicked view.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;

class BgImageClickListener implements View.OnClickListener {
  final AdViewShowHelper owner;
  final ImageView imageView;
  final AD ad;

  BgImageClickListener(AdViewShowHelper owner, ImageView imageView, AD ad) {
    this.owner = owner;
    this.imageView = imageView;
    this.ad = ad;
  }

  @Override
  public void onClick(View v) {
    owner.adPresenter.onNativeClicked(imageView, ad);
  }
}
