/*
 * Loads the image catalogue into an ImagesInfo with Gson from a JSON file under ResManager's base
 * path, and the unlocked image ids from DbHelper. Both loads run in the constructor and again on
 * updateData(). Lookups walk the catalogue's tabs and story line. A matching bean that is
 * unlocked, in my work or, for getImageById, owned by an unlimited user has unlock_type set to 0
 * on the catalogue's own bean, so later readers of that bean see the change. The "random" pickers
 * return the first qualifying bean in list order.
 */
package com.daltedex.module_pixelpaint.data;

import android.graphics.Bitmap;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDataHelper {

    /**
     * The parsed catalogue; each accessor below checks it for null before reading it.
     */
    public ImagesInfo mImageListInfo;
    private static ImageDataHelper sInstance;
    /**
     * Used as a set: key and value are both the image id, and only containsKey() is read.
     */
    private HashMap<String, String> mUnlockImageIds;

    public static ImageDataHelper get() {
        if (sInstance == null) {
            synchronized (ImageDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new ImageDataHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The first get() call does a file read and a database query on the calling thread.
     */
    private ImageDataHelper() {
        initData();
    }

    /**
     * Replaces both fields with new objects; beans handed out earlier keep whatever unlock_type
     * was already set on them.
     */
    public void updateData(){
        initData();
    }

    private void initData() {
        initJsonData();
        initUnlockImageData();
    }

    private void initJsonData(){
        String dataInitJsonStr = Util.readFromExternalFile(ResManager.getBasePath() + File.separator + Constants.INIT_JSON_PATH, BaseUtil.getAppContext());
        mImageListInfo = new Gson().fromJson(dataInitJsonStr, ImagesInfo.class);
    }

    private void initUnlockImageData() {
        ArrayList<UnLockImageInfo> infos = DbHelper.queryAllUnlockImageInfo();
        mUnlockImageIds = new HashMap<>();
        // A duplicate id from the database overwrites the same key, so each id is stored once.
        for (UnLockImageInfo item : infos) {
            mUnlockImageIds.put(item.getImage_id(), item.getImage_id());
        }
    }

    // Searches the tabs first, then the story line; type does not narrow the search
    public ImagesInfo.ImagesBean getImageById(int type, String id) {
        // The first bean whose id matches wins. For example, an id present in tab 0 and in the
        // story line returns the tab 0 bean. unlock_type is only ever set to 0 here, never
        // restored.
        if (mImageListInfo != null) {
            List<ImagesInfo.TabBean> tabBeans = mImageListInfo.getTabs();
            if (tabBeans != null && tabBeans.size() > 0){
                for (int i = 0; i < tabBeans.size(); i++) {
                    ImagesInfo.TabBean tabBean = tabBeans.get(i);
                    if (tabBean == null){
                        continue;
                    }
                    List<ImagesInfo.ImagesBean> imagesBeanList = tabBean.getData_source();
                    if (imagesBeanList == null){
                        continue;
                    }
                    for (ImagesInfo.ImagesBean imagesBean : imagesBeanList) {
                        if (imagesBean.getId().equals(id)){
                            if (mUnlockImageIds.containsKey(imagesBean.getId())){
                                imagesBean.setUnlock_type(0);
                            }
                            if (Settings.isUnlimitedUser()){
                                imagesBean.setUnlock_type(0);
                            }
                            return imagesBean;
                        }
                    }
                }
            }
            // Reached only when no tab held the id.
            List<ImagesInfo.TabBean> storyBeans = mImageListInfo.getStory_line();
            if (storyBeans != null && storyBeans.size() > 0){
                for (int i = 0; i < storyBeans.size(); i++) {
                    ImagesInfo.TabBean tabBean = storyBeans.get(i);
                    if (tabBean == null){
                        continue;
                    }
                    List<ImagesInfo.ImagesBean> imagesBeanList = tabBean.getData_source();
                    if (imagesBeanList == null){
                        continue;
                    }
                    for (ImagesInfo.ImagesBean imagesBean : imagesBeanList) {
                        if (imagesBean.getId().equals(id)){
                            if (mUnlockImageIds.containsKey(imagesBean.getId())){
                                imagesBean.setUnlock_type(0);
                            }
                           if (Settings.isUnlimitedUser()){
                               imagesBean.setUnlock_type(0);
                           }
                            return imagesBean;
                        }
                    }
                }
            }
        }
        // Null when the catalogue is not loaded or the id is not found.
        return null;
    }

    public String getImagePath(String imgId) {
        return null;
    }

    public Bitmap getTabImagePath(String tabId) {
        return null;
    }

    public List<ImagesInfo.TabBean> getTabs() {
        // Returns the catalogue's own list, not a copy.
        return mImageListInfo == null?null:mImageListInfo.getTabs();
    }

    public List<ImagesInfo.TabBean> getStoryLine() {
        return mImageListInfo == null?null:mImageListInfo.getStory_line();
    }

    //获取所在tab的图片列表, 其中的是否 解锁状态, 可直接修改
    public List<ImagesInfo.ImagesBean> getImagesByTabIndex(int index) {
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        // Valid indexes are 0 to size-1; with 3 tabs, index 3 returns null.
        if (index < 0 || index > tabs.size() - 1) {
            return null;
        }
        List<ImagesInfo.ImagesBean> images = tabs.get(index).getData_source();
        // Unlocks beans that are in my work or in the unlocked set. There is no unlimited-user
        // check, unlike getImageById.
        for (int i = 0; i < images.size(); i++) {
            ImagesInfo.ImagesBean imagesBean = images.get(i);
            if (DbHelper.isInMyWork(imagesBean.getId())){
                imagesBean.setUnlock_type(0);
            }
            if (mUnlockImageIds.containsKey(imagesBean.getId())){
                imagesBean.setUnlock_type(0);
            }
        }
        return images;
    }

    /**
     * With isInStory true, the story line is scanned first and the tabs are the fallback; with
     * false, only the tabs are scanned. The pick is the first bean that is not in my work and
     * whose isNormal() is true.
     */
    public ImagesInfo.ImagesBean getRandomImageBeanByType(boolean isInStory) {
        if (isInStory) {
            List<ImagesInfo.TabBean> tabBeans = getStoryLine();
            // With isInStory true and no story line, this returns null without looking at the
            // tabs.
            if (tabBeans == null) {
                return null;
            }
            for (ImagesInfo.TabBean tabBean : tabBeans) {
                if (tabBean == null) {
                    continue;
                }
                List<ImagesInfo.ImagesBean> imagesBeanList = tabBean.getData_source();
                if (imagesBeanList != null && imagesBeanList.size() != 0) {
                    for (ImagesInfo.ImagesBean imagesBean : imagesBeanList) {
                        if (!DbHelper.isInMyWork(imagesBean.getId()) && imagesBean.isNormal()) {
                            return imagesBean;
                        }
                    }
                }
            }
        }
        // Reached when isInStory is false or no story line bean qualified.
        List<ImagesInfo.TabBean> tabBeans = getTabs();
        if (tabBeans == null) {
            return null;
        }
        for (ImagesInfo.TabBean tabBean : tabBeans) {
            if (tabBean == null) {
                continue;
            }
            List<ImagesInfo.ImagesBean> imagesBeanList = tabBean.getData_source();
            if (imagesBeanList != null && imagesBeanList.size() != 0) {
                for (ImagesInfo.ImagesBean imagesBean : imagesBeanList) {
                    if (!DbHelper.isInMyWork(imagesBean.getId()) && imagesBean.isNormal()) {
                        return imagesBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the tabs. Returns the first bean that is not in my work and is a subscribe or
     * ad bean, or null.
     */
    public ImagesInfo.ImagesBean getRandomImageBeanWithNeedUnlock() {
        List<ImagesInfo.TabBean> tabBeans = getTabs();
        if (tabBeans == null) {
            return null;
        }
        for (ImagesInfo.TabBean tabBean : tabBeans) {
            if (tabBean == null) {
                continue;
            }
            List<ImagesInfo.ImagesBean> imagesBeanList = tabBean.getData_source();
            if (imagesBeanList != null && imagesBeanList.size() != 0) {
                for (ImagesInfo.ImagesBean imagesBean : imagesBeanList) {
                    if (!DbHelper.isInMyWork(imagesBean.getId()) && (imagesBean.isSubscribe() || imagesBean.isAd())) {
                        return imagesBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Story line counterpart of getImagesByTabIndex, with the same index range and the same
     * in-place unlock of beans.
     */
    public List<ImagesInfo.ImagesBean> getMaterialListByStoryIndex(int index) {
        List<ImagesInfo.TabBean> tabs = getStoryLine();
        if (tabs == null) {
            return null;
        }
        if (index < 0 || index > tabs.size() - 1) {
            return null;
        }
        List<ImagesInfo.ImagesBean> images = tabs.get(index).getData_source();
        for (ImagesInfo.ImagesBean imagesBean : images) {
            if (DbHelper.isInMyWork(imagesBean.getId())){
                imagesBean.setUnlock_type(0);
            }
            if (mUnlockImageIds.containsKey(imagesBean.getId())){
                imagesBean.setUnlock_type(0);
            }
        }
        return images;
    }
}
