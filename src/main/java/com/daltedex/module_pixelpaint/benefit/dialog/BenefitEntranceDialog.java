/*
 * Shows a benefit entry dialog whose button counts down 2, 1, 0 seconds, after which the dialog
 * dismisses itself and opens BenefitCenterActivity2. A static helper decides whether to show it
 * and clears a preference flag, so it is not shown again while that flag stays false. The caller's
 * IDialogCloseListener receives onDialogDismiss(0) when the user closes the dialog, or when the
 * benefit feature is off. initView starts the countdown and wires the close and action buttons,
 * and each button records stat events. onDismiss clears the countdown subscription so it cannot
 * fire after the dialog is gone.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.listener.IDialogCloseListener;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitEntranceDialog extends CommonDialog {
    /**
     * Holds the countdown subscription so onDismiss can cancel it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private IDialogCloseListener mDialogCloseListener;

    /**
     * Shows the dialog only when the benefit feature is on, the activity is alive and the pref key
     * is still true (default true), then sets the key to false. recodeValue becomes the source
     * number appended to stat event names.
     */
    public static void showBenefitEntranceDialog(Activity activity, FragmentManager fragmentManager, int recodeValue, String tag, IDialogCloseListener dialogCloseListener) {
        if (PixelPaintExpEntry.canShowBenefit() && ContextUtil.activityIsAlive(activity) && PrefUtil.getKeyBoolean("key_benefit_entrance_dialog", true)) {
            //显示 新人引导入口弹窗
            BenefitEntranceDialog benefitEntranceDialog = new BenefitEntranceDialog();
            benefitEntranceDialog.setRecordValuePre(recodeValue);
            benefitEntranceDialog.show(fragmentManager, tag);
            benefitEntranceDialog.mDialogCloseListener = dialogCloseListener;
            PrefUtil.setKey("key_benefit_entrance_dialog", false);
        } else {
            // The listener hears a dismissal only when the feature is off; if the activity is dead
            // or the dialog was already shown, nothing is called.
            if (!PixelPaintExpEntry.canShowBenefit() && dialogCloseListener != null) {
                dialogCloseListener.onDialogDismiss(0);
            }
        }
    }

    /**
     * 来源记录
     */
    private int mRecordValue;

    public void setRecordValuePre(int pre) {
        mRecordValue = pre;
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_benefit_entrance;
    }

    @Override
    protected void initView(View v, final Bundle savedInstanceState) {
        ImageView close = v.findViewById(R.id.close);
        TextView act = v.findViewById(R.id.btn_act);

        // Dims the area behind the dialog to 0.9. The nested checks skip this when the dialog or
        // its window is null.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(0.9f);
            }
        }

        act.setBackgroundResource(R.drawable.ic_act_bg);

        // Emits 0, 1, 2 one second apart, starting at once, and map turns them into 2, 1, 0. The
        // button therefore reads 2s, 1s, 0s. After the third value, onCompleted dismisses the
        // dialog and opens the benefit center if the host activity is alive.
        Subscription subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(3)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 2 - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        dismissAllowingStateLoss();
                        if (ContextUtil.activityIsAlive(getActivity())) {
                            BenefitCenterActivity2.start(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        act.setText(String.format("正在进入福利中心 %ds", aLong));
                    }
                });
        mCompositeSubscription.add(subscription);

        //新人引导入口上报
        StatRecorder.recordEvent("path_benefit", "benefit_entrance_dialog_new_user_show");

        // Closing records a general event. For a positive source value it also records one with
        // the number appended; for example, 3 gives benefit_entrance_dialog_close_from3. It then
        // notifies the caller with 0 and dismisses.
        close.setOnClickListener(view -> {
            StatRecorder.recordEvent("path_benefit", "key_benefit_entrance_dialog_close");
            if (mRecordValue > 0) {
                StatRecorder.recordEvent("path_benefit", String.format("benefit_entrance_dialog_close_from" + mRecordValue));
            }
            if (mDialogCloseListener != null) {
                mDialogCloseListener.onDialogDismiss(0);
            }
            dismissAllowingStateLoss();
        });
        // The button opens the benefit center at once and records stat events in the same pattern;
        // the caller's listener is not notified on this path.
        act.setOnClickListener(view -> {
            StatRecorder.recordEvent("path_benefit", "key_benefit_entrance_dialog_click");
            if (mRecordValue > 0) {
                StatRecorder.recordEvent("path_benefit", String.format("benefit_entrance_dialog_click_from" + mRecordValue));
            }
            BenefitCenterActivity2.start(getContext());
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing unsubscribes the countdown, so closing early, or tapping the button, stops
        // onCompleted from opening the benefit center a second time.
        super.onDismiss(dialog);
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
