/*
 * Callback contract for city events: intro visibility toggles, a city's loaded ImageModel list,
 * next-city requests and an int visibility value.
 */
package com.daltedex.module_pixelpaint.listener;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import java.util.List;

public interface ICityChangeListener {
    void onCityItemIntroShowChange(boolean isToShow);

    void onCityDataLoadSuccess(int city, List<ImageModel> data);

    void onNextCity(boolean next);

    void onNextCityVisibility(int visibility);
}
