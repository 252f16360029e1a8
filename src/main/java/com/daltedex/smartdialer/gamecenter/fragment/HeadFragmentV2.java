/*
 * Inflates the game-center header, shows the cup count and turns taps on its sign, prize and cup
 * views into actions plus usage-stat events. `onViewCreated` wires the views through `initView`,
 * and `bindData` writes into the cup text view that `initView` stores, so it can run only after
 * the view exists. `doSign` allows at most one call per day to reach `showSignDialog`, using a
 * stored timestamp.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.idiomhero.util.TimeFormatUtils;
import com.game.matrix_crazygame.R;

public class HeadFragmentV2 extends Fragment implements View.OnClickListener {

    private TextView mCupTv;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_gamecenter_head_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    public void bindData(ChipInfo chipInfo) {
        // The "%s" format turns `curCups` into text whatever its type, e.g. 12 becomes "12".
        mCupTv.setText(String.format("%s", chipInfo.curCups));
    }

    private void initView(View view) {
        // Kept in a field because `bindData` updates it later; it stays null until the view has
        // been created.
        mCupTv = view.findViewById(R.id.cup_tv);

        view.findViewById(R.id.sign).setOnClickListener(this);
        view.findViewById(R.id.prize).setOnClickListener(this);
        mCupTv.setOnClickListener(this);
        view.findViewById(R.id.cup_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that `ClickUtils` judges too soon after the previous one is dropped before any
        // action or stat event.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.sign) {
            showSignDialog();
            StatRecorder.recordEvent("path_game_center", "signin_click");
        } else if (v.getId() == R.id.prize) {
            BenefitCenterActivity2.start(getContext());
            StatRecorder.recordEvent("path_game_center", "my_prize_click");
        } else if (v.getId() == R.id.cup_iv || v.getId() == R.id.cup_tv) {
            StatRecorder.recordEvent("path_game_center", "total_cups_click");
            // Outside debug mode this tap only records the stat event.
            if (BaseUtil.isDebugMode()) {
                WithdrawActivity.start(getContext());
            }
        }
    }

    public void showSignDialog() {
    }

    private GameCenterSignDialogFragment.OnDialogClickListener mSignDialogListener = new GameCenterSignDialogFragment.OnDialogClickListener() {
        @Override
        public void onDismiss() {
            if (!PrefUtil.getKeyBoolean("key_sign_dialog_has_show", false)) {
                PrefUtil.setKey("key_sign_dialog_has_show", true);
            }
        }

        @Override
        public void onCloseClick() {

        }
    };

    public void doSign(long time) {
        // The stored value defaults to 0, so the first call always continues. A call on the same
        // day as the stored time returns without effect.
        if (TimeFormatUtils.isSameDay(time, PrefUtil.getKeyLong("key_last_show_sign_dialog_time", 0L))) {
            return;
        }
        // The time is stored before `showSignDialog` runs, so a second call on the same day
        // returns early at the check above.
        PrefUtil.setKey("key_last_show_sign_dialog_time", time);
        showSignDialog();
    }

}
