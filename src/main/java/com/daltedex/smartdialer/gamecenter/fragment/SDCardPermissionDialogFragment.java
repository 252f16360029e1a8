/*
 * Dialog that asks for storage read and write permission and switches to a second persuading state
 * after a cancel or a denial. The first cancel changes the message and cancel icon and rewires
 * cancel to close the dialog. Confirm requests both permissions, and only when both are granted
 * does the dialog close and notify the listener given to newInstance. Stats events record which
 * state each show and tap came from.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_crazygame.R;

import java.util.List;

public class SDCardPermissionDialogFragment extends BaseDialogFragment {
    /**
     * Both entries must be granted; onRequestComplete compares the granted count with this length
     * of 2.
     */
    public static String[] sdCardPermission = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Starts false, and showDetainment sets it true; nothing sets it back.
     */
    private boolean isSecondDialogUI = false;

    private TextView mTvMsg;

    private ImageView mIvCancel;
    private ImageView mIvConfirm;

    private ISDCardPermissionDialogListener mPermissionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is hidden before the layout is inflated.
        super.hideTitle();
        return inflater.inflate(R.layout.home_dialog_sd_permission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mTvMsg = view.findViewById(com.daltedex.permission.R.id.tv_msg);
        mIvCancel = view.findViewById(R.id.iv_cancel);
        mIvConfirm = view.findViewById(R.id.iv_confirm);

        // First-state cancel; showDetainment replaces this listener.
        mIvCancel.setOnClickListener(v -> {
            showDetainment();
            StatRecorder.recordEvent("path_game_center", "authority_1_cancel");
        });

        mIvConfirm.setOnClickListener(v -> {
            requestPermission();
            // The event name reflects the state at the moment of the tap.
            StatRecorder.recordEvent("path_game_center", isSecondDialogUI ? "authority_2_confirm" : "authority_1_confirm");
        });

        StatRecorder.recordEvent("path_game_center", "authority_1_show");
    }

    private void showDetainment() {
        if (getContext() == null) {
            return;
        }

        // The second-state show event is logged only on the first switch, although showDetainment
        // can run again after each cancel or denial.
        if (!isSecondDialogUI) {
            StatRecorder.recordEvent("path_game_center", "authority_2_show");
        }

        isSecondDialogUI = true;

        mTvMsg.setText(getString(R.string.home_sd_crad_permission_msg_detainment));

        mIvCancel.setImageResource(R.drawable.home_ic_abandon_1000);
        // Replacing the listener makes the next cancel close the dialog instead of switching
        // state.
        mIvCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_game_center", "authority_2_cancel");
        });
    }

    private void requestPermission() {
        PermissionUtil.requestPermission(sdCardPermission, new PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {

            }

            @Override
            public void onPermissionDenied(String permission) {
                // A single denial already switches state; a later call from onRequestComplete only
                // sets the same text, icon and listener again.
                showDetainment();
            }

            @Override
            public void onRequestComplete(List<String> granted, List<String> denied) {
                // For example, granting read but denying write gives 1 of 2, so the dialog stays
                // open in the second state.
                if (granted.size() == sdCardPermission.length) {
                    // Allowing state loss avoids an exception if the result arrives after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss();
                    if (mPermissionListener != null) {
                        mPermissionListener.onPermissionGranted();
                    }

                    StatRecorder.recordEvent("path_game_center", "sd_agree");
                } else {
                    showDetainment();

                    StatRecorder.recordEvent("path_game_center", "sd_refuse");
                }
            }
        });
    }

    public static SDCardPermissionDialogFragment newInstance(ISDCardPermissionDialogListener listener) {
        SDCardPermissionDialogFragment fragment = new SDCardPermissionDialogFragment();
        // The listener lives only in a field, not in the arguments, so a fragment the system
        // recreates has none; the null check above covers that case.
        fragment.mPermissionListener = listener;
        return fragment;
    }

    interface ISDCardPermissionDialogListener {
        void onPermissionGranted();
    }
}
