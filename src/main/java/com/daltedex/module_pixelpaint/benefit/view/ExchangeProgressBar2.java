/*
 * A progress bar with a centred label that shows a prize's exchange state and reacts to taps. bind
 * stores a BenefitPrizeInfo and uses its status to choose the label, the fill and whether the view
 * is clickable. A tap goes through onClick, which runs the tracking hooks and then reaches
 * handleClick through AjcClosure1. handleClick then opens the exchange screen or shows a
 * not-enough-pieces dialog. For prize 10 it instead posts an exchange request, and success grants
 * props and refreshes the host screen. bind must run before any tap, because the click path reads
 * mPrizeInfo.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.BenefitExchangeActivity;
import com.daltedex.module_pixelpaint.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.model.ExchangeInfo;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ExchangeProgressBar2 extends FrameLayout implements View.OnClickListener {
    /**
     * Filled once by the static initializer below; each onClick uses it to build a join point for
     * the tracking aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Set by the public bind and read on every tap, so it is null until bind has run.
     */
    private BenefitPrizeInfo mPrizeInfo;
    private TextView mTv;
    private ProgressBar mProgressView;

    /**
     * Defaults to true; setCanClick can turn it off, and handleClick then ignores taps without
     * changing how the bar looks.
     */
    private boolean mCanClick = true;

    static {
        ajc$preClinit();
    }

    // Static join point describing the execution of onClick, used by the tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("ExchangeProgressBar2.java", ExchangeProgressBar2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.view.ExchangeProgressBar2",
                        "android.view.View", "v", "", "void"), 106);
    }

    public ExchangeProgressBar2(@NonNull Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML, and it builds the child
     * views that bind writes to.
     */
    public ExchangeProgressBar2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExchangeProgressBar2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        // The inflated layout root is cast to ProgressBar, so R.layout.view_prize_progress must
        // have a ProgressBar as its top element.
        mProgressView = (ProgressBar) inflate(getContext(), R.layout.view_prize_progress, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mProgressView, layoutParams);


        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        // Added after the progress bar, so the label is drawn on top of it, centred by the gravity
        // set above.
        addView(tv, layoutParams2);

        mTv = tv;
    }

    public void bind(BenefitPrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    /**
     * For status 0, exchanged is a float, so %s prints it with a decimal. For example, exchanged 3
     * and total 10 give the label "3.0/10" and a fill of (int)(0.3 * 100) = 30. Any status other
     * than 0, 1 or 2 falls to the last branch.
     */
    private void bind(int total, float exchanged, int status) {
        if (status == 0) {
            mTv.setText(String.format("%s/%s", exchanged, total));
            mProgressView.setProgress((int) (exchanged / total * 100));
            // setOnClickListener also makes the view clickable again after an earlier status 2
            // bind had turned clicking off.
            setOnClickListener(this);
        } else if (status == 1) {
            mTv.setText("\u5151\u6362");
            mProgressView.setProgress(100);
            setOnClickListener(this);
        } else if (status == 2) {
            mTv.setText("\u5df2\u5151\u6362");
            mProgressView.setProgress(0);
            // The listener from an earlier bind stays attached, and setClickable(false) is what
            // stops taps from reaching it.
            setClickable(false);
        } else {
            mTv.setText("\u672a\u77e5\u72b6\u6001");
            mProgressView.setProgress(0);
            setClickable(false);
        }
    }

    /**
     * Taps are dropped by the fast-click guard and by mCanClick before any state is read. Status 1
     * records a click stat and then either opens the exchange activity or, for prize id 10, runs
     * doHint instead. Status 0 records a different stat and shows a dialog built from the prize
     * title and image. Any other status does nothing.
     */
    static final void handleClick(ExchangeProgressBar2 bar, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) return;
        if (!bar.mCanClick) return;
        // A host activity is needed for starting activities and for its fragment manager, and any
        // other context only gets a toast.
        if (bar.getContext() instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity activity = (BaseAppCompatActivity) bar.getContext();
            if (bar.mPrizeInfo.status == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "prize_exchange_click");
                map.put("prize_id", bar.mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit", map);


                if (bar.mPrizeInfo.prizeId != 10)
                    BenefitExchangeActivity.startBenefitExchangeActivity(activity, bar.mPrizeInfo.prizeId, bar.mPrizeInfo.title, bar.mPrizeInfo.imgUrl);
                else
                    bar.doHint();
            } else if (bar.mPrizeInfo.status == 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "prize_un_complete_click");
                map.put("prize_id", bar.mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit", map);

                String desc = String.format("\u96c6\u9f5010\u4e2a%s\u788e\u7247\u5373\u53ef\u5151\u6362%s\uff01\u95ef\u5173\u53ef\u52a0\u901f\u96c6\u9f50\uff01", bar.mPrizeInfo.title, bar.mPrizeInfo.title);
                BenefitDialogFragment dialogFragment = BenefitDialogFragment.newInstance(bar.mPrizeInfo.imgUrl, "\u788e\u7247\u4e0d\u8db3", desc);
                // commitAllowingStateLoss lets the dialog be added even if the activity has
                // already saved its state, where a plain commit would throw.
                activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "reward_dialog").commitAllowingStateLoss();
            }
        } else {
            ToastUtil.showToast(bar.getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u65e0\u6cd5\u8bc6\u522b\u6309\u94ae\u72b6\u6001");
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking hooks run first. The real click handling is deferred to handleClick through
        // AjcClosure1 with the state array {this, v, joinPoint}. Its order
        // must match the indices the closure reads.
        com.bytedance.applog.b.a.a(v);
        // The join point is built from the static part made in ajc$preClinit, with this view as
        // both this and target, and the clicked view as its argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        aspect.a(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The offline check only warns, and the request is sent either way, so when there is no
     * connection the callbacks report the failure.
     */
    private void doHint() {
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showToast(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff5e");
        }
        refreshExchangeInfo();
    }

    /**
     * Runs only after the server accepts the exchange. It stores the props through
     * GamePropsCountHelper, sets a preference flag, shows a toast and, when hosted by
     * BenefitCenterActivity2, re-fetches that screen's data.
     */
    private void addHint () {
        GamePropsCountHelper.getInstance().addAwardProp(9, 4);
        PrefUtil.setKey(PrefKeys.GAME_PROPS_HINTS_ADDED, true);
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), "\u6210\u529f\u9886\u53d6\u63d0\u793a\u9053\u5177*4");
            if (getContext() instanceof BenefitCenterActivity2)
                ((BenefitCenterActivity2) getContext()).fetchData();
        }
    }

    /**
     * Posts a fixed exchange request for prize 10, with each contact field set to the '-'
     * character. An is_ok result leads to addHint, a result that is not ok shows the server's msg,
     * and a missing body or an error shows a fixed toast.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", 10);
        params.put("name", '-');
        params.put("phone", '-');
        params.put("address", '-');
        params.put("id_num", '-');
        ApiSevice.getInstance().postZeroLotteryExchange(params, new ApiSevice.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> lotteryResponse) {
                if (null != lotteryResponse && null != lotteryResponse.result) {
                    if (lotteryResponse.result.is_ok) {
                        addHint();
                    } else {
                        if (getContext() != null)
                            ToastUtil.showToast(getContext(), lotteryResponse.result.msg + "");
                    }
                } else {
                    if (getContext() != null)
                        ToastUtil.showToast(getContext(), "\u7f51\u7edc\u9519\u8bef\uff0c\u4e0a\u4f20\u4fe1\u606f\u5931\u8d25");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getContext() != null)
                ToastUtil.showToast(getContext(), "\u7f51\u7edc\u9519\u8bef\uff0c\u4e0a\u4f20\u4fe1\u606f\u5931\u8d25");
            }
        });
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    /**
     * Holds the state array built in onClick and replays the click when the tracking aspect
     * proceeds.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] data) {
            super(data);
        }

        @Override
        public Object run(Object[] data) {
            // Reads the stored state, not the data argument, with index 0 the bar, 1 the clicked
            // view and 2 the join point; the null return stands for onClick's void.
            Object[] state = this.state;
            ExchangeProgressBar2.handleClick((ExchangeProgressBar2) state[0],(View) state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}
