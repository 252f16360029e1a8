/*
 * A card with a reward bubble: updateData binds an ImageModel to a FancyCard2 and picks the
 * bubble's Lottie animation from preferences and the model's benefit progress. Tapping the bubble
 * opens a red-packet puzzle dialog, whose callbacks switch the bubble animation, show a success
 * dialog and may start the benefit centre, recording stats at each step. The bound model is kept
 * in mBean so these click paths read the latest data.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.FancyCard2;

public class FancyCardItem2 extends ConstraintLayout {

    /**
     * Preference key, set per model in updateData from its realId, that records whether the intro
     * bubble animation has already played for that image.
     */
    public String KEY_ITEM_PIECE_INTRO;

    private OnCardItemClickListener onCardItemClickListener;
    private FancyCard2 mFancyCard;
    private LottieAnimationView mLavBubble;
    /**
     * Last model passed to updateData, possibly null; read when the bubble is tapped and in the
     * dialog callbacks.
     */
    private ImageModel mBean;

    public FancyCardItem2(Context context) {
        this(context, null);
    }

    public FancyCardItem2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyCardItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.item_place_card_new2, this);
        setClipChildren(false);
        setClipToPadding(false);
        mFancyCard = findViewById(R.id.fancy_card);
        mLavBubble = findViewById(R.id.lav_reward);
        // Set once here; onBubbleClick reads mBean at tap time, so rebinding needs no new
        // listener.
        mLavBubble.setOnClickListener(v -> onBubbleClick());
    }

    private void onBubbleClick() {

        // Taps only act when the bound model reports isBenefitGot as true.
        if (mBean == null || !mBean.isBenefitGot()) {
            return;
        }

        StatRecorder.recordEvent("path_homepage", "home_reward_bubble_click");

        // The dialog needs a FragmentActivity's support fragment manager, so any other context, or
        // one Util.activityIsAlive rejects, stops here after the click stat is recorded.
        if (getContext() == null || !Util.activityIsAlive(getContext()) || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        LotteryRedPacketPuzzleDialog lotteryRedPacketPuzzleDialog = LotteryRedPacketPuzzleDialog.newInstance(mBean);
        lotteryRedPacketPuzzleDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");

        //弹出红包弹窗统计
        if (mBean != null) {
            StatRec.record("path_puzzle", "puzzle_red_packet_show", new Pair("place_id", mBean.realId), new Pair("hard_level", mBean.level));
            StatRec.record("path_benefit", "puzzle_red_packet_show", new Pair("place_id", mBean.realId), new Pair("hard_level", mBean.level));
        }

        lotteryRedPacketPuzzleDialog.setRedPacketAdClose(new LotteryRedPacketPuzzleDialog.RedPacketAdClose() {
            @Override
            public void redPacketAdCloseListener() {
                //关闭红包弹窗
                if (mBean != null) {
                    StatRec.record("path_puzzle", "puzzle_red_packet_close", new Pair("place_id", mBean.realId), new Pair("hard_level", mBean.level));
                }
            }

            @Override
            public void showSuccessDialog(BenefitLotteryResult result) {
                // On success the bubble switches to the get-reward animation, and a result code of
                // 1 from the success dialog opens the benefit centre.
                StatRecorder.recordEvent("path_benefit", "get_reward_bubble");
                LottieAnimUtils.startLottieAnim(mLavBubble, "get_reward_bubble_json", true);
                LotteryRedPacketSuccessDialog dialog = LotteryRedPacketSuccessDialog.newInstance(mBean, result);
                dialog.setOnDismissListener(resultCode -> {
                    if (mBean != null) {
                        StatRec.record("path_puzzle", "puzzle_red_packet_success_receive", new Pair("place_id", mBean.realId), new Pair("hard_level", mBean.level));
                    }
                    if (resultCode == 1) {
                        BenefitCenterActivity2.start(getContext());
                    }
                });

                //显示成功弹窗统计
                if (mBean != null) {
                    StatRec.record("path_puzzle", "puzzle_red_packet_success_show", new Pair("place_id", mBean.realId), new Pair("hard_level", mBean.level));
                }
                dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "success");
            }
        });
    }

    public void updateData(int pos, ImageModel model) {
        // mBean is set before the null check, so a null model makes later bubble taps do nothing
        // while the previous bubble and click handler stay in place.
        mBean = model;
        if (mBean == null) {
            return;
        }
        KEY_ITEM_PIECE_INTRO = "key_first_intro_" + model.realId;
        mFancyCard.bind(mBean, pos);
        // The bubble needs key_piece_intro to have been stored as false, since it defaults to
        // true, plus benefits enabled and a benefit piece in the model; otherwise it is stopped
        // and hidden.
        boolean show = !PrefUtil.getKeyBoolean("key_piece_intro", true);
        if (PixelPaintExpEntry.canShowBenefit() && mBean.existBenefitPiece() && show) {
            mLavBubble.setVisibility(VISIBLE);
            // Once any part is complete, the bubble shows the reward animation if the benefit is
            // got, else the get-reward animation along with a stat.
            if (mBean.isAnyComplete()) {
                if (mBean.isBenefitGot()) {
                    LottieAnimUtils.startLottieAnim(mLavBubble, "reward_bubble_json2", true);
                } else {
                    StatRecorder.recordEvent("path_benefit", "get_reward_bubble");
                    LottieAnimUtils.startLottieAnim(mLavBubble, "get_reward_bubble_json2", true);
                }
            } else {
                // First time for this image: the intro plays with flag false, and only when it
                // ends is the key cleared and the supian animation started; onAnimationCancel does
                // nothing, so a cancelled intro plays again on the next bind.
                boolean isFirstShowBubble = PrefUtil.getKeyBoolean(KEY_ITEM_PIECE_INTRO, true);
                if (isFirstShowBubble) {
                    LottieAnimUtils.startLottieAnim(mLavBubble, "intro_bubble_json", false, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            PrefUtil.setKey(KEY_ITEM_PIECE_INTRO, false);
                            LottieAnimUtils.startLottieAnim(mLavBubble, "supian_bubble_json2", true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    LottieAnimUtils.startLottieAnim(mLavBubble, "supian_bubble_json2", true);
                }
            }
        } else {
            cancelRewardAnimation();
        }
        // Replaced on each update so a tap reports this call's position and model.
        setOnClickListener(v -> {
            if (onCardItemClickListener != null) {
                onCardItemClickListener.onCardClick(pos, FancyCardItem2.this, model);
            }
        });
    }

    public void setOnCardClickListener(OnCardItemClickListener onCardItemClickListener) {
        this.onCardItemClickListener = onCardItemClickListener;
    }

    public void cancelRewardAnimation() {
        if (mLavBubble == null) {
            return;
        }
        if (mLavBubble.isAnimating()) {
            mLavBubble.cancelAnimation();
        }
        // INVISIBLE keeps the bubble's layout space.
        mLavBubble.setVisibility(INVISIBLE);
    }

    public interface OnCardItemClickListener {
        void onCardClick(int pos, View view, ImageModel model);
    }
}
