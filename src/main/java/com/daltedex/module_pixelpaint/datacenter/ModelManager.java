/*
 * Holds the parsed home config as an in-memory city list behind a lazily created singleton, and
 * merges it with the pictures already in the database. initData runs parse on an IO thread, sends
 * the registered DataInitListeners a percentage per stored picture on the main thread, and ends
 * there with success or failure. Lookups read mCities, which stays empty until a parse succeeds
 * and is then replaced whole. Of the changes made here, only unlockCity writes prefs; unlockImage
 * and updateImageProgress touch only the in-memory models.
 */
package com.daltedex.module_pixelpaint.datacenter;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.HomeBean;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.PartModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The cities of the home config and their pictures. initData parses the config, links the cities
 * and the pictures into one chain, keeps the player's stored progress and unlocks, writes the
 * pictures to the database and keeps the config as the offline copy. Unlocked cities are kept in
 * prefs, so they stay unlocked when a later config locks them.
 */
public class ModelManager {

    private static final String TAG = "ModelManager";
    /**
     * Volatile, paired with the double check in getInstance, so no thread sees a partly built
     * instance.
     */
    private static volatile ModelManager sInstance;

    /**
     * Replaced whole by parse and never changed in place. getCurrentAllCities hands out copies,
     * and getCityByMissionPosition reads one local reference.
     */
    private volatile List<CityModel> mCities = new ArrayList<>();
    /**
     * Guarded by this object's monitor. Register refuses null and duplicates.
     */
    private final List<DataInitListener> mListeners = new ArrayList<>();

    public static ModelManager getInstance() {
        if (sInstance == null) {
            synchronized (ModelManager.class) {
                if (sInstance == null) {
                    sInstance = new ModelManager();
                }
            }
        }
        return sInstance;
    }

    private ModelManager() {
    }

    public synchronized void registerDataInitListener(DataInitListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterDataInitListener(DataInitListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns a snapshot, so a listener can unregister during a callback without a
     * ConcurrentModificationException, and notifying doesn't hold the lock.
     */
    private synchronized List<DataInitListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    /** Parses the config off the main thread; progress and the result reach the listeners. */
    public Subscription initData(String json) {
        // Each call starts a new parse. The returned Subscription can be unsubscribed to stop
        // delivery to the listeners.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // Only RuntimeException is caught. For example, a Gson syntax error or the
                    // empty-config IllegalStateException becomes onInitFailed.
                    parse(json, subscriber);
                    subscriber.onCompleted();
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                // One progress step per picture outruns observeOn's buffer (16 on Android) while
                // the main thread is busy; only the latest step matters.
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        for (DataInitListener listener : listeners()) {
                            listener.onProgressUpdate(progress);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        for (DataInitListener listener : listeners()) {
                            listener.onInitSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                        for (DataInitListener listener : listeners()) {
                            listener.onInitFailed();
                        }
                    }
                });
    }

    private void parse(String json, Subscriber<? super Integer> progress) {
        // For null or empty json, Gson returns a null bean, which leads to the no-cities exception
        // below.
        HomeBean bean = new Gson().fromJson(json, HomeBean.class);
        List<CityModel> cities = new ArrayList<>();
        if (bean != null && bean.partModelList != null) {
            for (PartModel part : bean.partModelList) {
                if (part == null || part.cityModelList == null) {
                    continue;
                }
                for (CityModel city : part.cityModelList) {
                    // Cities without a name are dropped, because the name is the key for the
                    // neighbour links, the unlock prefs and getCityByName.
                    if (city != null && !TextUtils.isEmpty(city.cityName)) {
                        city.parentPartName = part.partName;
                        cities.add(city);
                    }
                }
            }
        }
        if (cities.isEmpty()) {
            // Thrown before any database write, so a bad config leaves the stored pictures,
            // mCities and the saved copy as they were.
            throw new IllegalStateException("config without cities");
        }
        List<ImageModel> images = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            CityModel city = cities.get(i);
            // Neighbours cross part boundaries: the last city of one part links to the first city
            // of the next.
            city.preCityName = i > 0 ? cities.get(i - 1).cityName : null;
            city.afterCityName = i < cities.size() - 1 ? cities.get(i + 1).cityName : null;
            // A pref written by unlockCity overrides the config's lock.
            if (PrefUtil.getKeyBoolean(PrefKeys.UNLOCK_CITY_ + city.cityName, false)) {
                city.cityLockType = 0;
            }
            if (city.imageModelList == null) {
                city.imageModelList = new ArrayList<>();
            }
            for (int j = 0; j < city.imageModelList.size(); j++) {
                ImageModel image = city.imageModelList.get(j);
                image.parentCityName = city.cityName;
                // This index within the city's list is what findAllByCityNameSync sorts by.
                image.positionInCity = j;
                images.add(image);
            }
        }
        Map<String, ImageModel> stored = new HashMap<>();
        // Keyed by realId; if two stored rows share a realId, the later one replaces the earlier
        // in the map.
        for (ImageModel model : DbImageModel.findAllByIdsSync()) {
            stored.put(model.realId, model);
        }
        for (int i = 0; i < images.size(); i++) {
            ImageModel image = images.get(i);
            // Picture links also cross cities, following the flattened order of all cities' lists.
            image.preImageId = i > 0 ? images.get(i - 1).realId : null;
            image.afterImageId = i < images.size() - 1 ? images.get(i + 1).realId : null;
            ImageModel old = stored.get(image.realId);
            if (old != null) {
                // Read before merge, so a picture the new config makes free (unlockType 0) stays
                // free whatever merge copies from the stored row.
                boolean free = image.unlockType == 0;
                image.merge(old);
                // usedTime and benefitStatus are copied from the stored row explicitly, after
                // merge.
                image.usedTime = old.usedTime;
                image.benefitStatus = old.benefitStatus;
                if (free) {
                    image.unlockType = 0;
                }
            }
            // Runs for every picture, old or new, and rewrites its row by delete then save.
            DbImageModel.updateOrSaveSync(image);
            // Percent done, by integer division. With 3 pictures the steps are 33, 66 and 100;
            // with 250 the first step is 0. No pictures means no steps, so there is no division by
            // zero.
            progress.onNext((i + 1) * 100 / images.size());
        }
        // Published only after every picture is stored. The config is saved as the offline copy
        // last, so a failure earlier keeps the previous copy.
        mCities = cities;
        PrefUtil.setKey(PrefKeys.COPY_JSON, json);
    }

    /** Every city of the config, in order, locked ones included. */
    public List<CityModel> getCurrentAllCities() {
        return new ArrayList<>(mCities);
    }

    public List<CityModel> getCityList() {
        return getCurrentAllCities();
    }

    public int getAllCityCount() {
        return mCities.size();
    }

    /** The name of the city at this place of the journey, or null past its end. */
    public String getCityByMissionPosition(int position) {
        List<CityModel> cities = mCities;
        // Any position outside 0 to size-1 gives null, as does any position before a parse has
        // succeeded.
        return position >= 0 && position < cities.size() ? cities.get(position).cityName : null;
    }

    public CityModel getCityByName(String cityName) {
        if (cityName == null) {
            return null;
        }
        for (CityModel city : mCities) {
            if (cityName.equals(city.cityName)) {
                return city;
            }
        }
        return null;
    }

    /**
     * The pref is written even when the city isn't in the current config, so it takes effect on a
     * later parse.
     */
    public void unlockCity(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        PrefUtil.setKey(PrefKeys.UNLOCK_CITY_ + cityName, true);
        CityModel city = getCityByName(cityName);
        if (city != null) {
            city.cityLockType = 0;
        }
    }

    public void unlockImage(String realId) {
        // Changes only the in-memory config picture. The stored row is untouched, and the next
        // parse rebuilds it from the config and that row.
        ImageModel image = findConfigImage(realId);
        if (image != null) {
            image.unlockType = 0;
        }
    }

    public void updateImageProgress(String realId, float progress) {
        ImageModel image = findConfigImage(realId);
        if (image != null) {
            image.progress = progress;
        }
    }

    /** The stored picture, with the player's progress. */
    public ImageModel getImageModelById(String realId) {
        // Reads the database, not mCities, so it does not reflect in-memory changes from
        // unlockImage or updateImageProgress.
        return DbImageModel.findByIdSync(realId);
    }

    /** The number of the city's pictures that hold a benefit piece. */
    public int getBenefitPiecesImageModelCountByCity(String cityName) {
        CityModel city = getCityByName(cityName);
        int count = 0;
        // Counts the in-memory config models; a city not found, or never parsed, gives 0.
        if (city != null && city.imageModelList != null) {
            for (ImageModel image : city.imageModelList) {
                if (image.existBenefitPiece()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Linear search over all cities in order; the first picture with this realId wins.
     */
    private ImageModel findConfigImage(String realId) {
        if (realId == null) {
            return null;
        }
        for (CityModel city : mCities) {
            if (city.imageModelList == null) {
                continue;
            }
            for (ImageModel image : city.imageModelList) {
                if (realId.equals(image.realId)) {
                    return image;
                }
            }
        }
        return null;
    }
}
