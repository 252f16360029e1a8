/*
 * Close button for the text banner: hides the container and removes the queued rotation step
 * without reporting any click.
 */
package com.daltedex.dialer.base.advertisement;

import android.view.View;

class InappCloseClickListener implements View.OnClickListener {
  final AdViewShowHelper owner;

  InappCloseClickListener(AdViewShowHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.viewGroup.setVisibility(View.GONE);
    owner.mHandler.removeCallbacks(owner.run);
  }
}
