/*
 * On view creation it loads the wheel from GameCenterService and draws one text cell per prize,
 * plus the count of spins left. The debounced play button asks for a spin only when a wheel is
 * loaded, no spin is in flight and spins remain. The returned prize lowers the local count,
 * highlights the matching cell by id and notifies the listener. Both requests run on the network
 * executor and deliver on the main thread. They are held in one CompositeSubscription that
 * onDestroyView clears, so no reply reaches a destroyed view.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.smartdialer.gamecenter.model.WheelPanItem;
import com.daltedex.smartdialer.gamecenter.model.WheelPanList;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_crazygame.R;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The turntable of the coupon centre: its prizes and today's spins left; a spin asks the server for
 * the prize, marks it on the turntable and tells the listener, whose balances have changed.
 */
public class WheelPanDialogFragment extends BaseDialogFragment {

    /**
     * Holds both the load and play subscriptions. clear() unsubscribes them but leaves the set
     * usable, so a recreated view can add new ones.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OnWheelListener mListener;
    private LinearLayout mItemsView;
    private TextView mLeftTimesView;
    /**
     * The last wheel from the server. It is null until load succeeds, which keeps play blocked.
     * Its leftTimes is lowered locally after each prize rather than reloaded.
     */
    private WheelPanList mWheel;
    /**
     * True while a spin request is in flight. It is reset on both the error path and the reply
     * path.
     */
    private boolean mPlaying;

    public static WheelPanDialogFragment newInstance() {
        return new WheelPanDialogFragment();
    }

    public void setListener(OnWheelListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(R.layout.dialog_wheel_pan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mItemsView = view.findViewById(R.id.wheel_items);
        mLeftTimesView = view.findViewById(R.id.wheel_left_times);
        view.findViewById(R.id.wheel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.wheel_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    play();
                }
            }
        });
        // Loads once per view with no retry. If this fails, mWheel stays null and play does
        // nothing until the dialog is opened again.
        load();
    }

    private void load() {
        mSubscriptions.add(NetHandler.createService(GameCenterService.class)
                .wheelOfFortune(AccountUtil.getAuthToken(), "v3.5")
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WheelPanList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<WheelPanList> response) {
                        // Any reply other than code 2000 with a result is ignored silently,
                        // leaving the prize list empty.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bind(response.result);
                        }
                    }
                }));
    }

    private void bind(WheelPanList wheel) {
        mWheel = wheel;
        // The count is set before the null check on the list, so spins left still show when there
        // are no prizes.
        mLeftTimesView.setText(getString(R.string.wheel_left_times, wheel.leftTimes));
        // Clearing first makes a repeated bind replace the cells.
        mItemsView.removeAllViews();
        List<WheelPanItem> items = wheel.list;
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (WheelPanItem item : items) {
            TextView cell = (TextView) inflater.inflate(R.layout.item_wheel_prize, mItemsView, false);
            cell.setText(item.title);
            // The id goes into the tag so onPrize can find this cell again by comparing it with
            // the won prize's id.
            cell.setTag(item.id);
            mItemsView.addView(cell);
        }
    }

    private void play() {
        // Ignores a second spin while one is pending, and any spin before the wheel has loaded.
        if (mPlaying || mWheel == null) {
            return;
        }
        // With no spins left the server is not asked; a come-back-tomorrow toast shows instead.
        if (mWheel.leftTimes <= 0) {
            ToastUtil.showMessageInCenter(getContext(), getString(R.string.cc_lottery_tomorrow));
            return;
        }
        // Set before the request so taps during the round trip are dropped.
        mPlaying = true;
        StatRecorder.recordEvent("path_coupon_center", "turntable_play_click");
        mSubscriptions.add(NetHandler.createService(GameCenterService.class)
                .wheelPlay(AccountUtil.getAuthToken(), "v3.5")
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WheelPanItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPlaying = false;
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<WheelPanItem> response) {
                        // Cleared before the result is checked, so a failed reply still unlocks
                        // the button.
                        mPlaying = false;
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessageInCenter(getContext(), "网络繁忙，请稍后重试");
                            return;
                        }
                        onPrize(response.result);
                    }
                }));
    }

    private void onPrize(WheelPanItem prize) {
        // Counts the spin locally; for example, 3 left becomes 2 and the label is redrawn without
        // another request.
        mWheel.leftTimes--;
        mLeftTimesView.setText(getString(R.string.wheel_left_times, mWheel.leftTimes));
        // Every cell's selected state is written. Only the cell whose tag equals the prize id
        // stays highlighted, and an earlier win is unmarked.
        for (int i = 0; i < mItemsView.getChildCount(); i++) {
            View cell = mItemsView.getChildAt(i);
            cell.setSelected(Integer.valueOf(prize.id).equals(cell.getTag()));
        }
        ToastUtil.showMessageInCenter(getContext(), getString(R.string.wheel_prize, prize.title));
        // An unset listener only skips the notification; the dialog stays open either way.
        if (mListener != null) {
            mListener.onPrizeGot();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending load or spin replies from touching views that no longer exist.
        mSubscriptions.clear();
    }

    public interface OnWheelListener {
        void onPrizeGot();
    }
}
