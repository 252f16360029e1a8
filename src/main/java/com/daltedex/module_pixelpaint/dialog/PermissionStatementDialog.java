/*
 * Builds a full-screen, non-cancelable statement that lists the permissions the app is about to
 * request, one row per string. The static helper builds and shows it only while the activity is
 * alive. The constructor inflates the layout, adds the rows and records a show event in one pass.
 * The close and go buttons both route through onClick to the ClickCallback and then dismiss.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

public class PermissionStatementDialog extends Dialog implements View.OnClickListener {

    private ClickCallback mListener;
    private String[] mPermissionList;

    /**
     * Nothing is built or recorded when the activity is no longer alive, so callers get no
     * callback in that case.
     */
    public static void showPermissionStatementDialog(Activity activity, String[] permissionList, ClickCallback listener) {
        if (ContextUtil.activityIsAlive(activity)) {
            PermissionStatementDialog dialog = new PermissionStatementDialog(activity, permissionList);
            dialog.setListener(listener);
            dialog.show();
        }
    }

    public void setListener(ClickCallback listener) {
        this.mListener = listener;
    }

    public PermissionStatementDialog(@NonNull Context context, String[] permissionList) {
        this(context, 0, permissionList);
    }

    public PermissionStatementDialog(@NonNull Context context, int themeResId, String[] permissionList) {
        // The dialog_ad style is applied whatever themeResId is passed.
        super(context, R.style.dialog_ad);
        mPermissionList = permissionList;
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window the size and gravity setup is skipped and the platform defaults apply.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void initDialog(Context context) {
        // A null or empty list returns before setContentView, so the dialog then has no content
        // view, no listeners and no recorded show event.
        if (mPermissionList == null || mPermissionList.length < 1) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_statement, null);
        setContentView(view);
        // Back presses and outside touches cannot close it; only the two buttons in the layout
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        LinearLayout llPermissionList = view.findViewById(R.id.ll_permission_list);

        View ivGoPermission = view.findViewById(R.id.iv_go_permission);
        ivGoPermission.setOnClickListener(this);

        // count only tells the first row apart: with three permissions the first row gets no left
        // padding and the second and third get 20 dp.
        int count = 0;
        for (String permission : mPermissionList) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);

            ImageView ivDot = new ImageView(context);
            // Each row is an 8 dp dot image followed by 13 sp text, padded 12 dp from the dot.
            ivDot.setLayoutParams(new LinearLayout.LayoutParams(DimentionUtil.dp2px(8), DimentionUtil.dp2px(8)));
            ivDot.setImageResource(R.drawable.ic_permission_dialog_dot);
            linearLayout.addView(ivDot);

            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setText(permission);
            textView.setTextColor(Color.parseColor("#31240A"));
            linearLayout.addView(textView);
            textView.setPadding(DimentionUtil.dp2px(12), 0, 0, 0);
            llPermissionList.addView(linearLayout);
            if (count != 0) {
                linearLayout.setPadding(DimentionUtil.dp2px(20), 0, 0, 0);
            }
            count++;
        }

        // The event is logged during construction, before show() is called.
        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "show_permission_statement_dialog");
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    public interface ClickCallback {
        void onClosed();

        void onGoPermission();
    }

    @Override
    public void onClick(View v) {
        // With no callback set, either button just closes the dialog.
        if (mListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.iv_close) {
            mListener.onClosed();
        } else if (v.getId() == R.id.iv_go_permission) {
            mListener.onGoPermission();
        }
        // Each click on either button dismisses after the callback has run.
        dismiss();
    }
}
