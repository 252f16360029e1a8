/*
 * Turns a plain CityModel into a BenefitCityModel that carries two extra benefit counters.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.daltedex.module_pixelpaint.datacenter.model.CityModel;

public class BenefitCityModel extends CityModel {
    public int benefitGot;
    public int benefitReceived;


    /**
     * Copies nine inherited fields one by one, while benefitGot and benefitReceived stay 0.
     * imageModelList is the same list object, so a change to it shows in both models. A null
     * argument throws NullPointerException.
     */
    public static BenefitCityModel covert(CityModel cityModel) {
        BenefitCityModel benefitCityModel = new BenefitCityModel();
        benefitCityModel.afterCityName = cityModel.afterCityName;
        benefitCityModel.cityName = cityModel.cityName;
        benefitCityModel.cityBackground = cityModel.cityBackground;
        benefitCityModel.cityIconUrl = cityModel.cityIconUrl;
        benefitCityModel.cityTrackIcon = cityModel.cityTrackIcon;
        benefitCityModel.cityCardTitle = cityModel.cityCardTitle;
        benefitCityModel.cityLockType = cityModel.cityLockType;
        benefitCityModel.imageModelList = cityModel.imageModelList;
        benefitCityModel.preCityName = cityModel.preCityName;
        return benefitCityModel;
    }

}
