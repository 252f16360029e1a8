/*
 * Builds the paths of one image's files and reads, checks or deletes them through Util. User cache
 * files (cache.json, cache.png, record.txt) sit under Util.getAppRoot(context) followed directly
 * by the image id, with no separator added here. Bundled gray.png, color.png and image.json sit in
 * assets under data/<id>. Other image.json files live under ResManager's base path and under
 * user_upload. The my-work methods update DbHelper first and then remove the cache files.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.Context;
import android.net.Uri;

import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

public class ImageFileHelper {
    /**
     * Returns the cached picture if cache.png exists, otherwise the bundled gray asset.
     */
    public static Uri getImageUriIfCache(Context context, String imageIds) {
        File imagePath = getCacheImagePath(context, imageIds);
        if (imagePath != null) {
            return Uri.fromFile(imagePath);
        }
        return getGrayImageAssetsUri(imageIds);
    }

    public static Uri getGrayImageAssetsUri(String imageId) {
        return Uri.parse("file:///android_asset/data/" + imageId + "/gray.png");
    }

    public static File getCacheImagePath(Context context, String imageId) {
        File file = new File(Util.getAppRoot(context) + imageId + "/cache.png");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static Uri getColorImageAssetsUri(String imageId) {
        return Uri.parse("file:///android_asset/data/" + imageId + "/color.png");
    }

    /**
     * Checks cache.json, not cache.png, so this can differ from what getCacheImagePath finds.
     */
    public static boolean hasCacheFile(Context context, String imageId) {
        return Util.isFileExist(Util.getAppRoot(context) + imageId + "/cache.json");
    }

    public static void removeCacheFile(Context context, String imageId){

        String cachePath = Util.getAppRoot(context) + imageId + "/cache.json";
        String cacheImagePath = Util.getAppRoot(context) + imageId + "/cache.png";
        String recordPath = Util.getAppRoot(context) + imageId + "/record.txt";
        File cachefile = new File(cachePath);
        File cacheImageFile = new File(cacheImagePath);
        File recordFile = new File(recordPath);
        // One try covers all three deletes, so an exception on an earlier file skips the later
        // ones.
        try {
            Util.deleteFile(cachefile);
            Util.deleteFile(cacheImageFile);
            Util.deleteFile(recordFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCacheFileJson(Context context, String imageId) {
        return Util.readSdCardFile( Util.getAppRoot(context) + imageId + "/cache.json");
    }

    public static String getUserUploadFileJson(Context context, String imageId) {
        return Util.readSdCardFile( Util.getAppRoot(context) + "user_upload/" + imageId + "/image.json");
    }

    public static String getAssetFileJson(Context context, String imageId){
        String jsonPath = "data/" + imageId + "/image.json";
        return Util.readAssetsFile( jsonPath, context);
    }

    public static String getExternalFileJson(Context context, String imageId){
        String jsonPath =  ResManager.getBasePath() + "/data/" + imageId + "/image.json";
        return Util.readFromExternalFile( jsonPath, context);
    }

    /**
     * The record is only flagged as deleted in the database, while the cache files are removed
     * from disk.
     */
    public static void deleteMyworkImage(Context context, String imageId){
        DbHelper.updateMyworkImageDeletedState(imageId, true);
        removeCacheFile(context, imageId);
    }

    public static void refreshMyworkImage(Context context, String imageId){
        // Resets stored progress to 0 and drops the cache, so the image starts over from its
        // source JSON.
        DbHelper.saveOrUpdateImageProgress(imageId, 0.0f);
        removeCacheFile(context,imageId);
    }

}
