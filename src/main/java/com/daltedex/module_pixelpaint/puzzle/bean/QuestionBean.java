package com.daltedex.module_pixelpaint.puzzle.bean;

import com.google.gson.annotations.SerializedName;

/** One trivia question about a picture and its answer, as read from the question bank. */
public class QuestionBean {
    /**
     * Field names match the JSON keys. Either stays null when its key is missing.
     */
    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
