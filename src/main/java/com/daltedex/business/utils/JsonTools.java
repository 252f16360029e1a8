package com.daltedex.business.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to objects and back, with Gson.
 */
public class JsonTools {

    private static final Gson GSON = new Gson();

    /** The object read from the JSON, or null when the text is not valid JSON for the type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Null or empty text also gives null, from Gson itself. Only JsonParseException is
            // caught; other runtime errors pass through.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String buildJsonStr(Object object) {
        // A null object gives the text "null".
        return GSON.toJson(object);
    }
}
