/*
 * A dialog offering a ticket to a named city, showing the previous city and the destination. The
 * button either unlocks the city directly or, when ads are enabled, starts a reward ad whose close
 * does the same work. Both paths unlock the city through ModelManager, notify the optional
 * TicketClose listener, post home_update_city and dismiss. onAttach stores the context and
 * onCreate reads the city name. onCreateView inflates the layout that initView and init depend on,
 * and init dismisses the dialog when the city is unknown.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketFragment extends CommonDialog implements View.OnClickListener {

    /**
     * Argument key that newInstance writes and onCreate reads.
     */
    private static final String ARG_CITY_NAME = "ARG_CITY_NAME";

    private Context mContext;
    private View mRootView;
    private HanRoundedTextView mtvDestCityName, mtvTip, mCurrentCity;
    private View mBtnBuyTicket;
    private ImageView mCloseIv;
    private TicketClose mTicketClose;
    private String mCityName;
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Set to true on every button tap and checked before the ad toast is shown.
     */
    private boolean showToast = true;

    public static TicketFragment newInstance(String cityName) {
        TicketFragment fragment = new TicketFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CITY_NAME, cityName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCityName = getArguments().getString(ARG_CITY_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_ticket, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Returns 0; this dialog's layout is inflated in onCreateView.
     */
    @Override
    protected int getLayout() {
        return 0;
    }

    /**
     * Finds views through mRootView rather than the parameter, so onCreateView must already have
     * run.
     */
    @Override
    protected void initView(View mBottomSheetLay, Bundle savedInstanceState) {
        mBtnBuyTicket = mRootView.findViewById(R.id.btn_buy_ticket);
        mtvDestCityName = mRootView.findViewById(R.id.tv_name);
        mtvTip = mRootView.findViewById(R.id.text_tip);
        mCurrentCity = mRootView.findViewById(R.id.hr_curr_name);

        mCloseIv = mRootView.findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(v -> {
            StatRecorder.recordEvent("path_homepage", "home_ticket_close_click");
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void init() {
        // onAdClose repeats the non-ad branch of onClick: unlock, notify the listener, then post
        // the event and dismiss. The other callbacks are no-ops.
        rewardAdPresenter = new RewardAdPresenter(mContext, Constants.TU_BUY_TICKET, new IRewardPopListener() {
            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial ad) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> objectList) {

            }

            @Override
            public void onAdClose(List<Object> objectList) {
                ModelManager.getInstance().unlockCity(mCityName);
                if (mTicketClose != null) {
                    mTicketClose.ticketClose();
                }
                buyTicket();
            }
        });

        // The click listener is attached before the city check, so it is in place even when the
        // dialog dismisses right after.
        mBtnBuyTicket.setOnClickListener(this);
        CityModel city = ModelManager.getInstance().getCityByName(mCityName);
        // An unknown city name closes the dialog before any text is set and before the page-view
        // event is recorded.
        if (city == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The previous city's name is shown only when non-empty; otherwise the view keeps its
        // layout text.
        String currentCity = city.preCityName;
        if (!TextUtils.isEmpty(currentCity)) {
            mCurrentCity.setText(currentCity);
        }
        mtvDestCityName.setText(mCityName);
        mtvTip.setText("我在" + mCityName + "等你哦～");

        StatRecorder.recordEvent("path_homepage", "home_ticket_page");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(rewardAdPresenter != null){
            rewardAdPresenter.onDestroy();
        }
    }

    /**
     * Called after the city is unlocked and before the update event is posted and the dialog
     * dismissed.
     */
    public interface TicketClose {
        void ticketClose();
    }

    public void setTicketClose(TicketClose ticketClose) {
        mTicketClose = ticketClose;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        // Matches by view id, and only the buy button is handled here; the close icon has its own
        // listener.
        if (v.getId() == R.id.btn_buy_ticket) {
            StatRecorder.recordEvent("path_homepage", "home_ticket_btn_click");
            showToast = true;
            if (PixelPaintExpEntry.shouldShowAd()) {
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD(null);
                }
                if (mContext != null && showToast) {
                    com.daltedex.module_pixelpaint.util.ToastUtil.showToast(mContext, "看一小段广告视频即可抵达下一站~");
                }
            } else {
                ModelManager.getInstance().unlockCity(mCityName);
                if (mTicketClose != null) {
                    mTicketClose.ticketClose();
                }
                buyTicket();
            }
        }
    }

    /**
     * Posts the update event before dismissing, so subscribers hear about the new city even though
     * the dialog then goes away.
     */
    private void buyTicket() {
        EventBus.getDefault().post(new MessageEvent("home_update_city", mCityName));
        dismissAllowingStateLoss();
    }
}
