/*
 * Displays the user's coin balance, its cash equivalent, daily and total coins, and a history
 * list, using a PropertyInfoResult passed in the arguments as a Serializable. onViewCreated finds
 * the views and then binds the initial data. bindPropertyInfo can be called again later to
 * refresh, but only once the views exist. The withdraw button opens the withdrawal screen and
 * records a statistics event, ignoring fast repeated taps.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.model.PropertyInfoResult;
import com.game.matrix_crazygame.R;

public class CoinHomeFragment extends Fragment implements View.OnClickListener {

    private TextView coinAmountView;
    private TextView coinCashView;
    private TextView dailyCoinView;
    private TextView totalCoinView;

    private PropertyHistoryRecyclerView historyRecycler;
    private View withdrawButton;

    public static CoinHomeFragment newInstance(PropertyInfoResult userData) {
        CoinHomeFragment fragment = new CoinHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_user_data", userData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters declared on the XML root are not
        // applied.
        return inflater.inflate(R.layout.coin_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        withdrawButton = view.findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);

        coinAmountView = view.findViewById(R.id.coin_amount_tv);
        coinCashView = view.findViewById(R.id.coin_cash_tv);
        dailyCoinView = view.findViewById(R.id.daily_coin_amount_tv);
        totalCoinView = view.findViewById(R.id.total_coin_amount_tv);
        historyRecycler = view.findViewById(R.id.recycler);

        // Needs the fragment to have been made with newInstance; without arguments, getArguments
        // returns null and this line throws.
        bindPropertyInfo(((PropertyInfoResult) getArguments().getSerializable("extra_user_data")));
    }

    private PropertyInfoResult propertyInfo;

    /**
     * Stores the model and writes its fields into the views. A null model is logged as "null" and
     * then fails at the first field read. A call made before onViewCreated fails because the views
     * are still null.
     */
    public void bindPropertyInfo(PropertyInfoResult model) {
        propertyInfo = model;
        TLog.i("withdraw", String.valueOf(propertyInfo));
        coinAmountView.setText(String.valueOf(propertyInfo.coin));
        coinCashView.setText(String.format("≈%s元", CashFormatter.format(propertyInfo.redPackage)));
        dailyCoinView.setText(String.valueOf(propertyInfo.dailyCoins));
        totalCoinView.setText(String.valueOf(propertyInfo.allCoins));
        // The history list reloads on its own; the model is not passed to it.
        historyRecycler.refresh();
    }

    @Override
    public void onClick(View v) {
        // Debounces taps so a quick double tap does not start the withdrawal screen twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.withdraw_btn) {
            WithdrawActivity.start(getContext());
            StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_button_click");
        }
    }
}
