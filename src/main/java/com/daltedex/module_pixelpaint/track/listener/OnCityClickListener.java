/*
 * Reports to a host which city became selected and which status view was tapped.
 */
package com.daltedex.module_pixelpaint.track.listener;

import android.view.View;

/**
 * 城市-Item点击回调
 */

public interface OnCityClickListener {

    void onCitySelected(View view, int position);

    void onCityStatusClick(View view, int adapterPosition);
}
