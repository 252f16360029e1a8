package com.daltedex.module_pixelpaint.puzzle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The question bank's entry for one picture: its id (the image name) and its questions. */
public class ImageQuestion {
    @SerializedName("id")
    private String id;

    /**
     * Maps the JSON key "questions". Gson leaves the list null when the key is absent.
     */
    @SerializedName("questions")
    private List<QuestionBean> questionBeanList;

    public String getId() {
        return id;
    }

    public List<QuestionBean> getQuestionBeanList() {
        return questionBeanList;
    }
}
