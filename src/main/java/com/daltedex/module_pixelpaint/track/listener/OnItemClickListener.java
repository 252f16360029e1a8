/*
 * Receives taps on a city item and on its status view, each by position.
 */
package com.daltedex.module_pixelpaint.track.listener;

import android.view.View;

/**
 * 城市旅程Item点击回调
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onCityStatusClick(View view, int position);
}
