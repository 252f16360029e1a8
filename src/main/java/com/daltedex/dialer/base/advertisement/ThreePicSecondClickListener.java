/*
 * Reports a click on the second slot of the three-image row, passing the stored image view and the
 * ad from list index 1 to the owner's presenter.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;

class ThreePicSecondClickListener implements View.OnClickListener {
  final AdViewShowHelper owner;
  final ImageView adImage;
  final AD ad;

  ThreePicSecondClickListener(AdViewShowHelper owner, ImageView adImage, AD ad) {
    this.owner = owner;
    this.adImage = adImage;
    this.ad = ad;
  }

  @Override
  public void onClick(View v) {
    owner.adPresenter.onNativeClicked(adImage, ad);
  }
}
