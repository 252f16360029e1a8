package com.eldedor.android.resource.ui.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Text kept in files as Base64 of its UTF-8 bytes. */
public class TextCodec {

    public static String base64(String text) {
        // NO_WRAP keeps the output on one line; decode with DEFAULT reads wrapped and unwrapped
        // text alike.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String base64) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
