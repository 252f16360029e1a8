/*
 * Wraps the single is_ok string of a response; Gson binds it to the is_ok key through
 * SerializedName, and Serializable lets it be passed between components.
 */
package com.daltedex.module_pixelpaint.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    @SerializedName(value = "is_ok")
    public String is_ok;

    @Override
    public String toString() {
        return "ResultInfo{" +
                "is_ok='" + is_ok + '\'' +
                '}';
    }
}
