/*
 * Shows a box of up to six prize items at fixed spots, plus a countdown of the time left for
 * claiming them. init() asks the server for the available awards and shows the box only when time
 * remains. bind() then starts a once-per-second countdown and places each prize into a randomly
 * chosen slot. Slots are BenefitNewBeeBoombItemView children with view ids 0 to 5, which
 * setClickable() and preGone() look up directly. refresh() repeats init() with the views stored by
 * the last init() call, and the countdown subscription is cancelled on detach.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BenefitNewBeeBoombView extends FrameLayout {
    /**
     * Number of item slots. It has to match the six entries in widgetPositions and the ids 0 to 5
     * used by setClickable() and preGone().
     */
    protected static int MAX_SIZE = 6;
    FrameLayout frameLayout;
    TextView tvTime;
    /**
     * Seconds left, set from the server in preBind() and reduced by one on each countdown tick.
     */
    private long mCountDownInSec;
    private Subscription mSubscription;
    Space spaceDetail;
    View ivPieceRoundTip;

    public BenefitNewBeeBoombView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }


    protected int layoutResId() {
        return R.layout.layout_benefit_newbee_boomb;
    }

    protected void render(final Context context) {
        setClipChildren(false);
        inflate(context, layoutResId(), this);

        ImageView ivBg = findViewById(R.id.background);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivBg.getLayoutParams();
        // Keeps the background at a 316 to 223.5 width-to-height ratio inside its
        // ConstraintLayout.
        params.dimensionRatio = "316:223.5";
        int picture = R.drawable.benifit_newbee_big_box_new;
        ivBg.setLayoutParams(params);
        ImageLoader.get()
                .drawable(picture)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(ivBg);

        // left/top offsets in dp of each item slot inside the container
        List<Pair<Integer, Integer>> widgetPositions = new ArrayList<>();
        widgetPositions.add(new Pair<Integer, Integer>(5, 0));
        widgetPositions.add(new Pair<Integer, Integer>(72, 12));
        widgetPositions.add(new Pair<Integer, Integer>(142, 0));
        widgetPositions.add(new Pair<Integer, Integer>(10, 80));
        widgetPositions.add(new Pair<Integer, Integer>(122, 85));
        widgetPositions.add(new Pair<Integer, Integer>(199, 55));
        frameLayout = findViewById(R.id.viewContainer);
        tvTime = findViewById(R.id.tvTime);

        for (int i = 0; i < MAX_SIZE; i++) {
            BenefitNewBeeBoombItemView benefitNewBeeBoombItemView = createBenefitNewBeeItemView();
            // The loop index becomes the view id. bind(), setClickable() and preGone() find slots
            // through findViewById(0..5), so changing these ids breaks all three.
            benefitNewBeeBoombItemView.setId(i);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dp2px(widgetPositions.get(i).first);
            layoutParams.topMargin = DensityUtil.dp2px(widgetPositions.get(i).second);
            frameLayout.addView(benefitNewBeeBoombItemView, layoutParams);
        }

        findViewById(R.id.dividerLine).setVisibility(GONE);
    }

    protected BenefitNewBeeBoombItemView createBenefitNewBeeItemView() {
        return new BenefitNewBeeBoombItemView(getContext());
    }

    /**
     * Turns taps on or off for the container and all six slots together. Item views call it to
     * block further taps while an ad or claim is running.
     */
    @SuppressLint("ResourceType")
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        findViewById(0).setClickable(clickable);
        findViewById(1).setClickable(clickable);
        findViewById(2).setClickable(clickable);
        findViewById(3).setClickable(clickable);
        findViewById(4).setClickable(clickable);
        findViewById(5).setClickable(clickable);
    }

    /**
     * Reuses the views stored by the last init() call, so init() has to run before any refresh().
     */
    public void refresh(){
        init(spaceDetail, ivPieceRoundTip);
    }

    /**
     * The same request decides visibility and data: a response with remainingTime above 0 shows
     * the box and tip view and binds the list. Any other response hides both, and a failure hides
     * only this view.
     */
    public void init(@Nullable Space spaceDetail, View ivPieceRoundTip){
        this.spaceDetail = spaceDetail;
        this.ivPieceRoundTip = ivPieceRoundTip;
        ApiSevice.getInstance().availableAwardList("puzzle4all_phone", new ApiSevice.ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>>(){
            @Override
            public void onNext(BaseResponse<BenefitNewBeeBoombResult> baseResponse) {
                if (baseResponse != null && baseResponse.result != null && baseResponse.result.remainingTime > 0) {
                    setVisibility(VISIBLE);
                    ivPieceRoundTip.setVisibility(VISIBLE);
                    bind(baseResponse.result);
                } else {
                    setVisibility(GONE);
                    ivPieceRoundTip.setVisibility(GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                setVisibility(GONE);
            }
        });
    }

    /**
     * Restarts the countdown from the server's remainingTime and hides every slot, so only slots
     * that bind() fills afterwards become visible.
     */
    protected void preBind(BenefitNewBeeBoombResult result) {
        // With an empty list every slot is hidden; the slots stay for later binds.
        if (result == null || result.list == null || result.list.size() == 0) {
            preGone();
            return;
        }

        mCountDownInSec = result.remainingTime;
        bindCountdown();

        preGone();
    }

    @SuppressLint("ResourceType")
    protected void preGone() {
        findViewById(0).setVisibility(GONE);
        findViewById(1).setVisibility(GONE);
        findViewById(2).setVisibility(GONE);
        findViewById(3).setVisibility(GONE);
        findViewById(4).setVisibility(GONE);
        findViewById(5).setVisibility(GONE);
    }

    /**
     * Each call hides all slots and then shows one item per non-null prize. Example with three
     * prizes: the shuffle might give [4, 0, 5, 1, 3, 2]. Prizes 0, 1 and 2 then go to slots 4, 0
     * and 5, and slots 1, 3 and 2 stay hidden.
     */
    public void bind(BenefitNewBeeBoombResult result) {
        preBind(result);
        if (result == null || result.list == null || result.list.isEmpty()) {
            return;
        }

        List<Integer> viewIdList = new ArrayList<>();
        for (int i = 0; i < MAX_SIZE; i++) {
            viewIdList.add(i);
        }
        Collections.shuffle(viewIdList);

        List<BenefitNewBeeBoomb> list = result.list;
        int size = list.size();
        // subList needs the list to hold at most MAX_SIZE prizes, since only six ids exist.
        List<Integer> rndViewIdList = viewIdList.subList(0, size);
        for (int i = 0; i < size; i++) {
            BenefitNewBeeBoomb info = list.get(i);
            // A null prize leaves its chosen slot hidden, because preGone() already hid it.
            if (info == null) {
                continue;
            }

            BenefitNewBeeBoombItemView benefitNewBeeBoombItemView = findViewById(rndViewIdList.get(i));
            benefitNewBeeBoombItemView.bind(this, info);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearSubscription();
        super.onDetachedFromWindow();
    }

    public void clearSubscription() {
        if (mSubscription == null) {
            return;
        }
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /**
     * Any earlier countdown is cancelled first, so repeated binds never run two timers at once.
     */
    private void bindCountdown() {
        clearSubscription();
        // The first tick fires at once. Ticks are timed on the background executor and handled on
        // the main thread, because they touch views.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {

                        {
                            // When the time runs out, it shows a fixed toast, stores a preference
                            // flag, hides the box and tip view, and stops the timer.
                            if (mCountDownInSec <= 0) {
                                ToastUtil.showToast(getContext(), "新人爆款任务已结束");
                                PrefUtil.setKey("key_benefit_ntl_over_toast_has_show", true);
                                setVisibility(GONE);
                                ivPieceRoundTip.setVisibility(GONE);
                                clearSubscription();
                                return;
                            }

                            // The value is reduced before it is shown, so the first tick already
                            // displays one second less. Example: 3725 becomes 3724, which gives
                            // hour 1, remainder 124, minute 2 and second 4, shown as "01:02:04".
                            mCountDownInSec -= 1;
                            long reserve = mCountDownInSec;

                            long hour = reserve / 3600;
                            // The leading zero is added only below 10, so hours of 100 or more
                            // show in full rather than being cut to two digits.
                            String strHour = String.format("%s%s", hour < 10 ? "0" : "", hour);
                            reserve = reserve - hour * 3600;

                            long minute = reserve / 60;
                            String strMinute = String.format("%s%s", minute < 10 ? "0" : "", minute);
                            reserve = reserve - minute * 60;

                            long second = reserve;
                            String strSecond = String.format("%s%s", second < 10 ? "0" : "", second);

                            String strTime = String.format("%s:%s:%s", strHour, strMinute, strSecond);
                            tvTime.setText(strTime);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
