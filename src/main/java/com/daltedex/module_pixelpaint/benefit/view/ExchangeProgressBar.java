/*
 * Renders a prize's exchange button as a progress bar and handles taps on it. bind reads a
 * BenefitPrizeInfo and, by status, either sizes a highlight view to the collected share and labels
 * it count/total, or shows a text label with the bar hidden. onClick is debounced and gated by
 * setCanClick. It then opens the exchange screen, claims prize 10 in place through
 * refreshExchangeInfo and addHint, or, for an unfinished prize, shows a dialog. Taps act only when
 * the view sits in a BaseAppCompatActivity; elsewhere they show a toast.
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

public class ExchangeProgressBar extends FrameLayout implements View.OnClickListener {
    private View mProgressView;
    private TextView mTv;
    private BenefitPrizeInfo mPrizeInfo;
    /**
     * setCanClick(false) clears this so that taps are ignored without removing the listener.
     */
    private boolean mCanClick = true;

    public ExchangeProgressBar(@NonNull Context context) {
        super(context);
    }

    public ExchangeProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExchangeProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The highlight view is added first with zero width and full height, so it lies under the text
     * added after it; bind sets its width later.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        View progressView = new View(context);
        progressView.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        addView(progressView, 0, LayoutParams.MATCH_PARENT);
        mProgressView = progressView;

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        addView(tv, textParams);
        mTv = tv;
    }

    public void bind(BenefitPrizeInfo info) {
        mPrizeInfo = info;
        // onClick later reads status and prizeId from this stored info rather than from the
        // arguments.
        bind(info.totalCount, info.count, info.status);
    }

    private void bind(int total, float progress, int status) {
        if (status == 0) {
            // progress is a float, so 5 of 10 reads "5.0/10".
            mTv.setText(String.format("%s/%s", progress, total));
            // Posted so that getWidth() is read after layout; before the first layout pass it
            // returns 0.
            post(new Runnable() {
                @Override
                public void run() {
                    int totalWidth = getWidth();
                    int progressWidth;
                    // The width is nudged near the ends: with total 10 and a width of 300, a count
                    // of 9 gives (9 - 0.7) / 10 * 300 = 249, a count of 1 gives (1 + 0.5) / 10 *
                    // 300 = 45, and a count of 5 gives 150.
                    if ((total - progress) == 1) {
                        progressWidth = (int) (((progress * 1.0f - 0.7) / total) * totalWidth);
                    } else if (progress == 1) {
                        progressWidth = (int) (((progress * 1.0f + 0.5) / total) * totalWidth);
                    } else {
                        progressWidth = (int) ((progress * 1.0f / total) * totalWidth);
                    }
                    LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
                    params.width = progressWidth;
                    mProgressView.setLayoutParams(params);
                }
            });
            // Only statuses 0 and 1 set a click listener.
            setOnClickListener(this);
        } else if (status == 1) {
            mTv.setText("兑换");
            mProgressView.setVisibility(GONE);
            // Status 1 swaps the track background for the full highlight drawable.
            setBackgroundResource(R.drawable.benefit_progress_highlight_all_bg);
            setOnClickListener(this);
        } else if (status == 2) {
            mTv.setText("已兑换");

            mProgressView.setVisibility(GONE);

        } else {
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before anything else, including the stat record.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!mCanClick) {
            return;
        }
        if (getContext() instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity act = (BaseAppCompatActivity) getContext();
            // Reads the status saved by bind, so a bind must come before any tap.
            if (mPrizeInfo.status == 1) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "prize_exchange_click");
                params.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit", params);
                // Prize 10 is claimed here through doHint; every other prize opens
                // BenefitExchangeActivity with its id, title and image.
                if(mPrizeInfo.prizeId != 10){
                    BenefitExchangeActivity.startBenefitExchangeActivity(act, mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                }else{
                   doHint();
                }

            } else if (mPrizeInfo.status == 0) {
                //unfinished
                Map<String, Object> params = new HashMap<>();
                params.put("event", "prize_un_complete_click");
                params.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit", params);
                String content = String.format("集齐10个%s碎片即可兑换%s！闯关可加速集齐！", mPrizeInfo.title, mPrizeInfo.title);
                BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(mPrizeInfo.imgUrl, "碎片不足", content);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw.
                act.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
            }
        } else {
            ToastUtil.showToast(getContext(), "网络异常，无法识别按钮状态");
        }
    }

    private void doHint() {
        // The toast does not stop the request; refreshExchangeInfo runs whether or not a
        // connection is reported.
        if(!NetworkUtil.isConnected(getContext())){
            ToastUtil.showToast(getContext(),"网络异常，请稍候重试～");
        }
        refreshExchangeInfo();
    }

    private void addHint() {
        // Grants the props locally and records under GAME_PROPS_HINTS_ADDED that they were added;
        // a BenefitCenterActivity2 host then refetches its data to show the new state.
        GamePropsCountHelper.getInstance().addAwardProp(9, 4);
        PrefUtil.setKey(PrefKeys.GAME_PROPS_HINTS_ADDED, true);
        if(getContext()!=null) {
            ToastUtil.showToast(getContext(), "成功领取提示道具*4");
            if(getContext() instanceof  BenefitCenterActivity2){
                ((BenefitCenterActivity2)getContext()).fetchData();
            }
        }
    }

    private void refreshExchangeInfo() {
        // The request always names prize 10 and fills name, phone, address and id_num with the '-'
        // character, boxed as a Character.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "benefit");
        map.put("prize_id", 10);
        map.put("name", '-');
        map.put("phone", '-');
        map.put("address", '-');
        map.put("id_num", '-');
        ApiSevice.getInstance().postZeroLotteryExchange(map,new ApiSevice.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                if(response!=null&&response.result!=null){
                    // Only an is_ok result grants the props; otherwise the server's msg is shown,
                    // and + "" turns a null msg into the text "null".
                    if(response.result.is_ok){
                        addHint();
                    }else{
                        if(getContext()!=null) {
                            ToastUtil.showToast(getContext(), response.result.msg + "");
                        }
                    }
                }else{
                    // A missing response or result and a request error both show the same
                    // network-error toast.
                    if(getContext()!=null){
                        ToastUtil.showToast(getContext(),"网络错误，上传信息失败");
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if(getContext()!=null){
                    ToastUtil.showToast(getContext(),"网络错误，上传信息失败");
                }
            }
        });
    }

    public void setCanClick(boolean canClick) {
        this.mCanClick = canClick;
    }
}
