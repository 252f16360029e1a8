/*
 * Declares the experiment client's calls: starting and stopping it, a listener for the end of its
 * initialization, triggering diversions one at a time or as a list, and reading parameters with a
 * default from the caller.
 */
package com.daltedex.business.func.ezalter;

import java.util.ArrayList;

/**
 * The experiment (A/B) client of the business library.
 */
public interface EzalterManager {

    void init();

    void triggerDiversion(String diversion);

    void triggerDiversion(ArrayList<String> diversions);

    String getParamStringValue(String key, String defaultValue);

    boolean getParamBoolValue(String key, boolean defaultValue);

    boolean belongsToExperiment(String experiment);

    String getExperimentMark();

    void destroy();

    void setOnInitializeListener(OnInitializeListener listener);

    interface OnInitializeListener {
        void onInitialized();
    }
}
