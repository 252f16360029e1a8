/*
 * Sliding banner that cycles through quiz questions for the current picture. setData loads the
 * question list for the picture name and schedules the first slide-in. MyHandler then loops: slide
 * in from the right over 500 ms while swapping in the next question, stay 5 s, slide out, wait 10
 * s, repeat. Tapping the text stops the loop and opens a PuzzleQuestionDialog for the current
 * question. On dismiss it advances the question and schedules a hide after 3 s, which restarts the
 * loop. The constructor casts the hosting activity to PuzzleActivity, so the view only works
 * inside one.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionHolder;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PuzzleQuestionView extends FrameLayout{

    /**
     * Delay in ms from setData to the first slide-in.
     */
    private static final int ANIMATION_QUESTION_INIT = 2000;
    /**
     * Delay in ms from the dialog closing to the slide-out that restarts the loop.
     */
    private static final int ANIMATION_QUESTION_DISMISS_SHOW = 3000;
    private TextView mQuestionTv;
    private List<QuestionBean> mQuestionBeans;
    private MyHandler mHandler;
    /**
     * Index of the question on screen; replaceQuestionContent advances it.
     */
    private int mPosition = 0;
    private ImageModel mImageModel;

    public PuzzleQuestionView(@NonNull Context context) {
        this(context, null);
    }

    public PuzzleQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PuzzleQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler is built first; it holds the activity and this view only weakly.
        this.mHandler = new MyHandler((PuzzleActivity) ContextUtil.getActivityFromView(PuzzleQuestionView.this),PuzzleQuestionView.this);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_puzzle_question, this);
        mQuestionTv = findViewById(R.id.question_tv);
        // The click is counted before the question checks, so it is recorded even when no dialog
        // opens. Clicks with no valid current question, or during a slide, do nothing else.
        mQuestionTv.setOnClickListener(v -> {
            if(mImageModel == null){
                return;
            }
            if(mImageModel != null){
                StatRec.record("path_puzzle", "puzzle_question_click_" + mImageModel.name,
                        new Pair("place_id",mImageModel.realId),new Pair("hard_level",mImageModel.level));
            }
            if(mQuestionBeans == null || mQuestionBeans.isEmpty() || mPosition < 0 || mPosition >= mQuestionBeans.size()){
                return;
            }
            if (mHandler.mAnimator != null && mHandler.mAnimator.isRunning()) {
                return;
            }
            // Drops queued show and hide messages so the banner stays where it is while the dialog
            // is open.
            mHandler.removeCallbacksAndMessages(null);
            PuzzleQuestionDialog fragment = PuzzleQuestionDialog.getInstance(mQuestionBeans.get(mPosition),
                    mImageModel);
            // The question advances on dismiss. The next slide-in advances it again, so the banner
            // shows one question for 3 s and a different one when it returns.
            fragment.setOnDismissListener(dialog -> {
                replaceQuestionContent();
                mHandler.sendEmptyMessageDelayed(MyHandler.HANDLER_QUESTION_HIDE, ANIMATION_QUESTION_DISMISS_SHOW);
            });
            fragment.show(ContextUtil.getAppCompActivity(getContext()).getSupportFragmentManager(), "PuzzleQuestionDialog");
            });
    }

    /**
     * A null model, an empty name or a user-defined picture is ignored and leaves earlier state
     * alone. With no list for the name the view goes INVISIBLE and keeps its space. A found list
     * must be non-empty, because the first slide-in reads from it.
     */
    public void setData(ImageModel imageModel) {
        if(imageModel == null|| TextUtils.isEmpty(imageModel.name)){
            return;
        }
        if(imageModel.userDefined){
            //自定义图片不显示
            return;
        }
        mImageModel = imageModel;
        this.mQuestionBeans = PuzzleQuestionHolder.getInstance().getQuestionList(imageModel.name);
        if (mQuestionBeans != null) {
            mHandler.sendEmptyMessageDelayed(MyHandler.HANDLER_QUESTION_SHOW, ANIMATION_QUESTION_INIT);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Wraps to 0 at the end of the list. mPosition starts at 0, so with 3 questions the first
     * slide-in shows index 1, then 2, 0, 1. The list must be non-null and non-empty.
     */
    public void replaceQuestionContent() {
        int newPosition = mPosition + 1;
        if (newPosition == mQuestionBeans.size()) {
            newPosition = 0;
        }
        mPosition = newPosition;
        mQuestionTv.setText(mQuestionBeans.get(newPosition).getQuestion());
        if(mImageModel != null){
            StatRec.record("path_puzzle", "puzzle_question_show_" + mImageModel.name,
                    new Pair("place_id",mImageModel.realId),new Pair("hard_level",mImageModel.level));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler.mAnimator != null) {
            mHandler.mAnimator.cancel();
        }
        // cancel also calls onAnimationEnd, which queues the next show or hide. The queue is
        // therefore cleared after cancelling, not before.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, with weak references, so queued messages do not keep the view or activity alive. It
     * runs on the looper of the thread that created it.
     */
    private static class MyHandler extends Handler {
        public static final int HANDLER_QUESTION_SHOW = 1;
        public static final int HANDLER_QUESTION_HIDE = 2;

        private WeakReference<PuzzleActivity> mActivity;
        private WeakReference<PuzzleQuestionView> mPuzzleQuestionView;

        /**
         * Slide distance: the banner's width, read once in the runnable posted at construction and
         * never updated afterwards.
         */
        private float mQuestionWidth;
        private ObjectAnimator mAnimator;

        private static final int ANIMATION_QUESTION_DURATION = 500;
        /**
         * Time in ms the banner stays visible before sliding out.
         */
        private static final int ANIMATION_QUESTION_SHOW = 5000;
        /**
         * Time in ms the banner stays hidden before sliding back in.
         */
        private static final int ANIMATION_QUESTION_HIDE = 10000;

        public MyHandler(PuzzleActivity puzzleActivity, PuzzleQuestionView puzzleQuestionView) {
            super();
            mActivity = new WeakReference<>(puzzleActivity);
            mPuzzleQuestionView = new WeakReference<>(puzzleQuestionView);
            init();
        }

        private void init() {
            // Posted because the width is still 0 during construction. The banner is then shifted
            // right by its full width so it starts off screen.
            post(() -> {
                PuzzleActivity puzzleActivity = mActivity.get();
                PuzzleQuestionView puzzleQuestionView = mPuzzleQuestionView.get();
                if (puzzleActivity == null) {
                    return;
                }
                if (puzzleQuestionView == null) {
                    return;
                }
                mQuestionWidth = puzzleQuestionView.getWidth();
                puzzleQuestionView.setTranslationX(mQuestionWidth);
            });
        }

        @Override
        public void handleMessage(Message msg) {
            PuzzleActivity puzzleActivity = mActivity.get();
            PuzzleQuestionView puzzleQuestionView = mPuzzleQuestionView.get();
            if (puzzleActivity == null) {
                return;
            }
            if (puzzleQuestionView == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_QUESTION_SHOW:
                    showQuestion(puzzleQuestionView, true);
                    break;
                case HANDLER_QUESTION_HIDE:
                    showQuestion(puzzleQuestionView, false);
                    break;
                default:
                    break;
            }
        }

        private void showQuestion(PuzzleQuestionView puzzleQuestionView, boolean show) {
            // A show or hide that arrives mid-slide is dropped. The running slide's onAnimationEnd
            // still schedules the next step.
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            if (show) {
                // Show slides translationX from mQuestionWidth to 0, and hide does the reverse. A
                // new animator replaces the previous one each time.
                mAnimator = ObjectAnimator.ofFloat(puzzleQuestionView, "translationX", mQuestionWidth, 0);
            } else {
                mAnimator = ObjectAnimator.ofFloat(puzzleQuestionView, "translationX", 0, mQuestionWidth);
            }
            mAnimator.setDuration(ANIMATION_QUESTION_DURATION);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The text changes as the slide-in begins, so each appearance shows the next
                    // question.
                    if (show) {
                        puzzleQuestionView.replaceQuestionContent();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each end schedules the opposite step, so one full cycle takes 500 + 5000 +
                    // 500 + 10000 = 16000 ms.
                    if (show) {
                        MyHandler.this.sendEmptyMessageDelayed(HANDLER_QUESTION_HIDE, ANIMATION_QUESTION_SHOW);
                    } else {
                        MyHandler.this.sendEmptyMessageDelayed(HANDLER_QUESTION_SHOW, ANIMATION_QUESTION_HIDE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();
        }
    }


}
