/*
 * Fans city events out to ICityChangeListener objects held by a lazily created singleton. Callers
 * register with addCityChangeListener, and each notify method then calls the matching callback on
 * every registered listener in registration order; removeCityChangeListener stops further delivery
 * to that listener.
 */
package com.daltedex.module_pixelpaint.manager;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.listener.ICityChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CityChangeManager {

    public static CityChangeManager sInst;

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls share a single instance.
     */
    public static synchronized CityChangeManager getInstance() {
        if (sInst == null) {
            sInst = new CityChangeManager();
        }
        return sInst;
    }

    private ArrayList<ICityChangeListener> mCityChangeListenerList = new ArrayList<>();

    /**
     * contains compares with equals, so an equal listener is stored once and notified once per
     * event.
     */
    public void addCityChangeListener(ICityChangeListener listener) {
        if (!mCityChangeListenerList.contains(listener)) {
            mCityChangeListenerList.add(listener);
        }
    }

    public void removeCityChangeListener(ICityChangeListener listener) {
        if (mCityChangeListenerList.contains(listener)) {
            mCityChangeListenerList.remove(listener);
        }
    }

    public void notifyCityChange(boolean isToShow) {
        // A listener that adds or removes listeners inside its callback makes this ArrayList
        // iterator throw ConcurrentModificationException.
        for (ICityChangeListener listener : mCityChangeListenerList) {
            listener.onCityItemIntroShowChange(isToShow);
        }
    }

    public void notifyLoadCityDataSuccess(int city, List<ImageModel> data) {
        for (ICityChangeListener listener : mCityChangeListenerList) {
            listener.onCityDataLoadSuccess(city, data);
        }
    }

    public void notifyNextCity(boolean next) {
        for (ICityChangeListener listener : mCityChangeListenerList) {
            listener.onNextCity(next);
        }
    }

    public void notifyNextCityVisibility(int visibility) {
        for (ICityChangeListener listener : mCityChangeListenerList) {
            listener.onNextCityVisibility(visibility);
        }
    }
}
