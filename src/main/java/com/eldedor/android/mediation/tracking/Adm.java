/*
 * Holds one ad creative's fields as a map, filled by a builder that drops null values, so toMap
 * returns only the fields that were set. Each toMap call hands out a fresh copy, so a caller such
 * as an impression record can add to it without changing the Adm.
 */
package com.eldedor.android.mediation.tracking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The creative of one ad (texts, images, app), as reported with its impression and click. */
public class Adm {
    private final Map<String, Object> values;

    private Adm(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Null values are skipped, so a later null call never clears an earlier value, while a
         * repeated non-null call replaces it.
         */
        private Builder put(String key, Object value) {
            if (value != null) {
                values.put(key, value);
            }
            return this;
        }

        public Builder format(String format) {
            return put("format", format);
        }

        public Builder title(String title) {
            return put("title", title);
        }

        public Builder description(String description) {
            return put("description", description);
        }

        public Builder icon(String icon) {
            return put("icon", icon);
        }

        public Builder image(String image) {
            return put("image", image);
        }

        public Builder images(List<String> images) {
            return put("images", images);
        }

        public Builder convType(int convType) {
            return put("conv_type", convType);
        }

        public Builder app(String app) {
            return put("app", app);
        }

        public Builder ext(Object ext) {
            return put("ext", ext);
        }

        /**
         * The Adm keeps the builder's own map rather than a copy, so values put through the
         * builder after build also show in that Adm.
         */
        public Adm build() {
            return new Adm(values);
        }
    }
}
