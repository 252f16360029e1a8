/*
 * Shows a full-screen dialog that the back key and outside touches cannot dismiss, and whose OK
 * button stays disabled while a six-second countdown runs. The constructor builds the content,
 * onCreate stretches the window, and show() starts the shared timer and records a show event. Each
 * tick writes the remaining whole seconds to the label. Pressing the enabled button runs
 * OkClickListener, which dismisses the dialog and forwards the click to the listener set through
 * setOnCloseListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;

public class BackConfirmDialog extends Dialog{
    private Context mContext;
    private ImageView imgOKBtn;
    private TextView txtCountDown;
    /**
     * Package-private so OkClickListener can call it after dismissing; it may stay null.
     */
    View.OnClickListener mListener;

    public BackConfirmDialog(@NonNull Context context) {
        super(context, R.style.dialog_ad);
        mContext = context;
        initDialog();
    }

    public void setOnCloseListener(View.OnClickListener l){
        mListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getContext().getResources().getDisplayMetrics();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void initDialog() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_backconfirm, null);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        imgOKBtn = root.findViewById(R.id.dialog_backconfirm_okbtn);
        txtCountDown = root.findViewById(R.id.dialog_backconfirm_countdown);
        // Only the timer enables it again, either on a tick at or under 4000 ms or in onFinish.
        imgOKBtn.setEnabled(false);
        imgOKBtn.setOnClickListener(new OkClickListener(BackConfirmDialog.this));
    }

    @Override
    public void show() {
        super.show();
        // Because the timer starts here and not in the constructor, the countdown begins when the
        // dialog becomes visible.
        timer.start();
        StatRecorder.record(StatConst.MATRIX_PATH, "key_backconfirmdialog_show", 1);
    }

    CountDownTimer timer = new CountDownTimer(6000,1000) {
        @Override
        public void onTick(long l) {
            // Integer division truncates, so a tick with l = 4500 shows "4s", and because 4500 is
            // above 4000 the button is still disabled.
            txtCountDown.setText(String.format("%ds",l/1000));
            // the OK button becomes usable once two seconds have passed
            if(l <= 4000){
                imgOKBtn.setEnabled(true);
                imgOKBtn.setImageResource(R.drawable.dialog_backconfirm_okbtn);
            }
        }

        @Override
        public void onFinish() {
            // Runs whichever ticks arrived, so the countdown always ends with the button enabled
            // and the label hidden.
            txtCountDown.setVisibility(View.INVISIBLE);
            imgOKBtn.setEnabled(true);
            imgOKBtn.setImageResource(R.drawable.dialog_backconfirm_okbtn);
        }
    };

}
