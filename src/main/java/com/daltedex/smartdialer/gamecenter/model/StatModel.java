/*
 * Gson model of a stat record: a path plus a list of key/value string pairs. All fields are
 * private and reached only through getters and setters, while Gson fills them by reflection.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatModel {

    @SerializedName("path")
    private String mPath;
    @SerializedName("values")
    private List<StatItem> mStatItemList;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * getStatMapList and setStatMapList read and write the values list, which holds StatItem pairs
     * rather than a map, so duplicate keys and their order are kept as parsed.
     */
    public List<StatItem> getStatMapList() {
        return mStatItemList;
    }

    public void setStatMapList(List<StatItem> statItemList) {
        mStatItemList = statItemList;
    }

    /**
     * One key/value pair, filled from the key and value JSON fields.
     */
    public static class StatItem  {
        @SerializedName("key")
        private String mKey;
        @SerializedName("value")
        private String mValue;

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            this.mKey = key;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }
    }
}
