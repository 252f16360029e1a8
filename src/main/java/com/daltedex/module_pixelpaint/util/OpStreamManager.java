/*
 * Loads a recording once, at construction. The constructor builds the record path under the app
 * root, reads the file line by line and parses each line with Gson into the public recordItems
 * list, which callers read directly. A missing file leaves the list empty.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The painting steps recorded for an image, for replay: the file
 * {@code <appRoot><imageId>/record.txt} holds one RecordItem as JSON per line, oldest first.
 */
public class OpStreamManager {

    private static final String TAG = "OpStreamManager";

    /**
     * Never null; stays empty when there is no record or its first line fails to parse.
     */
    public List<RecordItem> recordItems = new ArrayList<>();

    public OpStreamManager(Context context, String imageId) {
        File file = new File(Util.getAppRoot(context) + imageId + "/record.txt");
        if (!file.exists()) {
            return;
        }
        Gson gson = new Gson();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank and whitespace-only lines, such as a trailing newline, are skipped rather
                // than parsed.
                if (TextUtils.isEmpty(line.trim())) {
                    continue;
                }
                RecordItem item = gson.fromJson(line, RecordItem.class);
                // A line holding the JSON literal null parses to null and is dropped.
                if (item != null) {
                    recordItems.add(item);
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            // A read error or a malformed line ends reading here, so the list keeps only the items
            // parsed before it.
            TLog.w(TAG, "record of %s: %s", imageId, e.getMessage());
        }
    }
}
