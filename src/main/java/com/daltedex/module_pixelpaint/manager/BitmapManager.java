/*
 * Keeps decoded Bitmaps in a static LruCache keyed by name. getBitmap returns cache hits and sends
 * misses to getUpdate, which decodes from the first source that applies and caches the result;
 * removeBitmap drops an entry so the next getBitmap reloads it.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.daltedex.module_pixelpaint.util.Util;

@Deprecated
public class BitmapManager {
    static final int MAX_SIZE = 16384;
    static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    static final int cacheSize = maxMemory / 4;
    /**
     * The capacity 16384 is in KB because sizeOf divides bytes by 1024: a 512x512 ARGB_8888 bitmap
     * is 1,048,576 bytes, or 1024 KB, so sixteen of them fit.
     */
    public static LruCache<String, Bitmap> bitmapList = new LruCache<String, Bitmap>(MAX_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    public static Bitmap getBitmap(String name, Context context) {
        Bitmap bitmap = bitmapList.get(name);
        if (bitmap != null)
            return bitmap;

        return getUpdate(name, context);
    }

    public static Bitmap getUpdate(String name, Context context) {
        Bitmap bitmap = null;
        try {
            if (Util.isFileExist(Util.getAppRoot(context) + name + "/cache.png"))
                bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + name + "/cache.png");
            else if (name.contains("up"))
                bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + "user_upload/" + name + "/pic.png");
            else
                bitmap = Util.getBitmapFromExternalFilesDir(ResManager.getPreview(name));


            // A null decode result makes LruCache.put throw, the catch prints it, and null is
            // returned without being cached.
            bitmapList.put(name, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void removeBitmap(String name) {
        bitmapList.remove(name);
    }
}
