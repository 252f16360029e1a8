/*
 * Shows the game-center honor entrance: a hint of how many cups remain until the next chip prize,
 * the player's rank, a red dot when chips can be collected, and a reward image that shakes in a
 * repeating loop. bindData fills the views, saves the cup counts and the chip flag to preferences,
 * and starts the shake. The animator's end listener posts a delayed message to mHandler, whose
 * handler starts the same animator again, so the loop runs until onDestroyView calls
 * releaseAnimation. A click on any of the four listened views goes through an AspectJ join point
 * and AjcClosure1 to onClick_aroundBody0, which opens HonorJourneyActivity and records a stat
 * event.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.game.honor.HonorJourneyActivity;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

public class HonorEntranceFragment extends Fragment implements View.OnClickListener {

    public static final String KEY_CUPS_COUNT = "key_cups_count";
    public static final String KEY_CUPS_TOTAL_COUNT = "key_cups_total_count";

    /**
     * Static join point for onClick, built once by ajc$preClinit from the static block when the
     * class loads; onClick passes it to Factory.makeJP on every click, so it is set before any
     * click can arrive.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private TextView mCupsHintTv;
    private ImageView mRewardImage;
    private TextView mRankTv;
    private View mRedDot;
    /**
     * Copy of data.canGetChips from the last bindData, false before the first bind; it is read
     * only to report fragment_status as "available" or "not_obtained" in click stats.
     */
    private boolean mChipCanClick;
    private View mRankInnerContainer;
    /**
     * Swing in degrees passed to shakeKeyframe; verifyRotation separately clamps every keyframe to
     * the range -30 to 30, so raising this constant alone does not widen the shake.
     */
    public static final int MAX_SHAKE_ROTATION = 30;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            execShakeReward();
        }
    };
    /**
     * Built lazily on the first execShakeReward and reused afterwards; null until then, which is
     * why releaseAnimation checks it.
     */
    private ObjectAnimator mAnimator;
    private View mRankBottomContainer;

    public HonorEntranceFragment() {
        super();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HonorEntranceFragment.java", HonorEntranceFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.HonorEntranceFragment",
                        "android.view.View", "v", "", "void"), 178);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_layout_gamecenter_honor_entrance, container, false);
        return root;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * bindData and execShakeReward use the fields set here, so they must not run before
     * onViewCreated.
     */
    private void initView(View view) {
        mCupsHintTv = view.findViewById(R.id.cups_tips);
        mCupsHintTv.setOnClickListener(this);
        mRewardImage = view.findViewById(R.id.reward_image);
        final View rankContainer = view.findViewById(R.id.rank_container);
        rankContainer.setOnClickListener(this);
        mRankTv = view.findViewById(R.id.rank_tv);
        mRankInnerContainer = view.findViewById(R.id.rank_inner_container);
        mRankBottomContainer = view.findViewById(R.id.rank_bottom_container);
        mRedDot = view.findViewById(R.id.red_dot);
        view.findViewById(R.id.mid_area).setOnClickListener(this);
        view.findViewById(R.id.reward_layout).setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    public void bindData(ChipInfo data) {
        // First slot is the remaining cup count, second is the prize title with "碎片" removed or
        // "随机" when the prize is not stable; e.g. totlaCups 10, curCups 7 gives 3 in the first
        // slot, and prizeInfo is read only when isStablePrize is true.
        mCupsHintTv.setText(String.format("还差%s个奖杯得%s碎片",
                data.totlaCups - data.curCups, data.isStablePrize ?
                        data.prizeInfo.title.replace("碎片", "") : "随机"));
        // Written on every bind; nothing in this class reads these keys back.
        PrefUtil.setKey("key_has_debris_to_get", data.canGetChips);
        PrefUtil.setKey(KEY_CUPS_COUNT, data.curCups);
        PrefUtil.setKey(KEY_CUPS_TOTAL_COUNT, data.totlaCups);
        // Every bind starts the shake; the first call also builds mAnimator against mRewardImage.
        execShakeReward();
        if (data.canGetChips) {
            mChipCanClick = true;
            mRedDot.setVisibility(View.VISIBLE);
        } else {
            mChipCanClick = false;
            mRedDot.setVisibility(View.GONE);
        }
        mRankInnerContainer.setVisibility(View.VISIBLE);
        // Rank 0 or below shows "未上榜" at 19sp; 1 to 99999 shows the number at 25sp; 100000 and
        // above shows "10w+" at 25sp, e.g. 123456 becomes "10w+".
        if (data.rank <= 0) {
            mRankTv.setText("未上榜");
            mRankTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        } else {
            if (data.rank < 100000) {
                mRankTv.setText(String.valueOf(data.rank));
            } else {
                mRankTv.setText("10w+");
            }
            mRankTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        }

    }


    /**
     * Keyframes go from the current rotation out to one side, the other side, back, the other side
     * again, and home, at 20% steps of the duration; e.g. start 0 and angle 30 gives 0, -30, 30,
     * -30, 30, 0. The start rotation is read once when the animator is built, so later bindings
     * reuse those values.
     */
    public ObjectAnimator shakeKeyframe(View target, int rotationAngle, int duration) {
        int initialTop = (int) target.getRotation();
        PropertyValuesHolder translation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, initialTop),
                Keyframe.ofFloat(0.2f, verifyRotation(initialTop - rotationAngle)),
                Keyframe.ofFloat(.4f, verifyRotation(initialTop + rotationAngle)),
                Keyframe.ofFloat(.6f, verifyRotation(initialTop - rotationAngle)),
                Keyframe.ofFloat(.8f, verifyRotation(initialTop + rotationAngle)),
                Keyframe.ofFloat(1f, initialTop));
        return ObjectAnimator.ofPropertyValuesHolder(target, translation).setDuration(duration);
    }

    /**
     * Cancel comes first because Animator.cancel also fires onAnimationEnd, which posts another
     * delayed message; removing all messages afterwards clears that one too, so no shake restarts
     * after the view is gone.
     */
    private void releaseAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Calling this while the delayed restart is pending still starts the animator at once; the
     * pending message then starts it again when it arrives.
     */
    public void execShakeReward() {
        if (mAnimator == null) {
            mAnimator = shakeKeyframe(mRewardImage, MAX_SHAKE_ROTATION, 800);
            mAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // An 800 ms shake plus this 1300 ms pause starts a new shake roughly every 2.1
                    // seconds.
                    mHandler.sendEmptyMessageDelayed(0, 1300);
                }
            });
        }
        mAnimator.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after clearing, so a later onDestroyView on the same instance skips this block.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        releaseAnimation();
    }

    /**
     * Static body of onClick, reached only through AjcClosure1.run; the fast-click guard drops
     * repeated taps before any navigation or stat.
     */
    static final void onClick_aroundBody0(HonorEntranceFragment fragment, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) return;
        String target = "";
        int id = v.getId();
        if (id == R.id.rank_container) {
            target = "rank";
        } else if (id == R.id.mid_area) {
            target = "glory_road";
        } else if (id == R.id.reward_layout) {
            target = "prize_icon";
        } else if (id == R.id.cups_tips) {
            target = "progress_rate";
        }

        // The activity opens for every accepted click whatever the id; the id only picks the stat
        // target, which stays empty for an id not matched above.
        HonorJourneyActivity.start(fragment.getContext(), "game_center");
        Map<String, Object> params = new HashMap<>();
        params.put("event", "glory_road_area_click");
        params.put("glory_road_area_click", target);
        params.put("fragment_status", fragment.mChipCanClick ? "available" : "not_obtained");
        StatRecorder.record("path_game_center", params);
    }

    // The click body runs through the tracking aspect via the woven closure.
    @Override
    public void onClick(final View v) {
        com.bytedance.applog.b.a.a(v);
        // A fresh join point per click, with this fragment as both this and target and v as the
        // sole argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order fragment, view, join point must match the casts in AjcClosure1.run.
        Object[] state = {this, v, joinPoint};
        tracer.a(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Clamps to -30..30; e.g. a start rotation of 10 with angle 30 gives 10 - 30 = -20 unchanged
     * and 10 + 30 = 40 clamped to 30.
     */
    private int verifyRotation(int target) {
        if (target < -30) {
            target = -30;
        }
        if (target > 30) {
            target = 30;
        }
        return target;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override below hands its arguments to a static method of a before calling
        // super.
        com.bytedance.applog.b.a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        com.bytedance.applog.b.a.b(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        com.bytedance.applog.b.a.a(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        com.bytedance.applog.b.a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs the woven click body; state holds fragment, view and join point in the order that
     * HonorEntranceFragment.onClick packs them.
     */
    public static class AjcClosure1 extends AroundClosure {

        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] objects) {
            Object[] state = this.state;
            HonorEntranceFragment.onClick_aroundBody0((HonorEntranceFragment) state[0], (View) state[1], (JoinPoint) state[2]);
            // Returns null because onClick is void.
            return null;
        }
    }
}
