/*
 * Keeps one process-wide question bank, keyed by image id, read from a JSON asset on a background
 * thread when the first instance is created. Callers get the instance through getInstance and then
 * ask for one image's questions. Lookups return null until the background parse has assigned the
 * map, and stay null if the asset was missing, empty or parsed to null.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageQuestion;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PuzzleQuestionHolder {

    private static volatile PuzzleQuestionHolder instance;
    private Map<String, List<QuestionBean>> mImageQuestionMap = null;

    private PuzzleQuestionHolder() {}

    /**
     * Double-checked locking on the class creates the instance once, and the background parse is
     * started only inside the inner null check, so it is queued once per process.
     */
    public static PuzzleQuestionHolder getInstance() {
        if (instance == null) {
            synchronized (PuzzleQuestionHolder.class) {
                if (instance == null) {
                    instance = new PuzzleQuestionHolder();

                    // the question bank is loaded from assets in the background
                    RxUtils.io(result -> instance.parseImageQuestion(), null);
                }
            }
        }
        return instance;
    }

    public List<QuestionBean> getQuestionList(String id) {
        if (mImageQuestionMap == null) {
            return null;
        }
        // Also returns null for an id that has no entry in the bank.
        return mImageQuestionMap.get(id);
    }


    private Map<String, List<QuestionBean>> parseImageQuestion() {
        ArrayList<ImageQuestion> list = null;
        String jsonFromAssets = FileUtil.readFromAssets(BaseUtil.getAppContext(), Constants.QUESTION_BANK_PATH);
        if (jsonFromAssets != null && !StringUtils.isEmptyOrNullStr(jsonFromAssets)) {
            list = new Gson().fromJson(jsonFromAssets, new TypeToken<List<ImageQuestion>>() {}.getType());
        }
        if (list != null) {
            // The map is created only when parsing produced a list, so a missing or empty asset
            // leaves it null.
            mImageQuestionMap = new HashMap<>();
            for (ImageQuestion imageQuestion : list) {
                if (TextUtils.isEmpty(imageQuestion.getId())) {
                    continue;
                }
                // A repeated id replaces the earlier entry, and the stored list may itself be
                // null.
                mImageQuestionMap.put(imageQuestion.getId(), imageQuestion.getQuestionBeanList());
            }
        }
        return mImageQuestionMap;
    }
}
