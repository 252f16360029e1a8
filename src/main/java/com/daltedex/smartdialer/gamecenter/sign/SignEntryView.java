/*
 * A helper bound to an existing home view rather than a View subclass. The constructor wires the
 * entry's tap. fetchSignInfo, called with the owner's subscription set, loads the sign-in info
 * into mSigninInfo and updates the state label. Both the tap and the automatic open go through
 * showDialog, which marks DialogManager as showing before showing the fragment. The once-a-day
 * rule reads a stored time that is passed on to the dialog, not written here.
 */
package com.daltedex.smartdialer.gamecenter.sign;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.idiomhero.util.TimeFormatUtils;
import com.game.matrix_crazygame.R;

import rx.subscriptions.CompositeSubscription;

/**
 * The daily sign-in entry of the home page. It shows whether today is signed, opens the sign-in
 * dialog on a tap, and opens it by itself once a day while today is not signed yet (after the
 * new-user guide).
 */
public class SignEntryView {

    private final FragmentManager mFragmentManager;
    private final TextView mStateView;
    private GameCenterSignDialogFragment.OnDialogClickListener mListener;
    /**
     * Null until a fetch succeeds, and again after clear(). While it is null, taps are ignored.
     */
    private SigninInfo mSigninInfo;

    public SignEntryView(View root, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mStateView = root.findViewById(R.id.sign_entry_state);
        root.findViewById(R.id.sign_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick() || mSigninInfo == null) {
                    return;
                }
                StatRecorder.recordEvent("path_benefit_signin", "home_sign_entry_click");
                // A manual open passes 0 as the show time, while the automatic open passes the
                // current time.
                showDialog(0);
            }
        });
    }

    public void setOnDialogClickListener(GameCenterSignDialogFragment.OnDialogClickListener listener) {
        mListener = listener;
    }

    public void fetchSignInfo(CompositeSubscription subscriptions) {
        // Without a subscription set nothing is fetched, and the entry stays inert.
        if (subscriptions == null) {
            return;
        }
        subscriptions.add(NetApiManager.getInstance().getSigninInfo(
                new NetApiManager.ObserverCallBack<BaseResponse<SigninInfo>>() {
                    @Override
                    public void onNext(BaseResponse<SigninInfo> response) {
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            return;
                        }
                        mSigninInfo = response.result;
                        mStateView.setText(mSigninInfo.hasSignToday() ? R.string.home_sign_entry_signed
                                : R.string.home_sign_entry_to_sign);
                        // The automatic open needs all four conditions: today unsigned, not
                        // already shown on the same day as now, the new-user guide finished, and
                        // no other dialog flagged by DialogManager. For example, an unsigned day
                        // with the dialog last shown yesterday opens it.
                        long now = System.currentTimeMillis();
                        long lastShown = PrefUtil.getKeyLong("key_last_show_sign_dialog_time", 0L);
                        if (!mSigninInfo.hasSignToday() && !TimeFormatUtils.isSameDay(lastShown, now)
                                && PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false)
                                && !DialogManager.getInstance().isDialogShow()) {
                            showDialog(now);
                        }
                    }

                    // Errors are dropped, so the label and mSigninInfo keep their previous values.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    private void showDialog(long showDialogTime) {
        // Flags the shared DialogManager first, so its isDialogShow check, including this class's
        // own automatic check, sees a dialog as open.
        DialogManager.getInstance().setDialogShow(true);
        GameCenterSignDialogFragment.newInstance(mSigninInfo, showDialogTime, mListener)
                .show(mFragmentManager, "sign_dialog");
    }

    /**
     * Taps are ignored until the next successful fetch; the label is left as it was.
     */
    public void clear() {
        mSigninInfo = null;
    }
}
