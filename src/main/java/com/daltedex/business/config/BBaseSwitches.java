package com.daltedex.business.config;

import com.daltedex.business.bbase;
import com.daltedex.business.func.ezalter.EzalterManager;

/**
 * Feature switches of the business library. They are experiment parameters, so they answer as
 * the experiment client does; without one, each switch keeps its default.
 */
public class BBaseSwitches {

    public boolean isSwitchOpen(String name, boolean defaultValue) {
        EzalterManager ezalter = bbase.ezalter();
        // Until the application registers an experiment manager, every switch answers its given
        // default.
        return ezalter == null ? defaultValue : ezalter.getParamBoolValue(name, defaultValue);
    }
}
