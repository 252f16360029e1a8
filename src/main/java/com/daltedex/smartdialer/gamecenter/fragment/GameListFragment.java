/*
 * Renders the game list held by GameBodyManager when the view is created, and rebuilds it from a
 * fresh fetch when refresh is called. Each bind clears the container and inflates one row per
 * cell, with its title, reward text and a Glide-loaded icon. Taps are debounced by ClickUtils and
 * then go either to a toast or to GameCellUtil. A failed fetch leaves the current rows as they
 * are.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.model.GameBodyInfo;
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager;
import com.game.idiomhero.util.AmountFormatter;
import com.game.matrix_crazygame.R;

/**
 * The game list of the game-centre home: one row per game of the server's game list, with the
 * reward of its next win; a tap starts the game (status 2 and 3 are games still to come).
 */
public class GameListFragment extends BaseFragment {

    /**
     * A plain LinearLayout that holds every row at once, with no recycling. It is null until
     * onCreateView runs.
     */
    private LinearLayout mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_game_list, container, false);
        mListView = root.findViewById(R.id.game_list);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only binds what the manager already holds; nothing is fetched here. If there is no
        // cached info, the list stays empty until refresh is called.
        if (GameBodyManager.getInstance().getGameBodyInfo() != null) {
            bind(GameBodyManager.getInstance().getGameBodyInfo());
        }
    }

    public void refresh() {
        // ctx() hands the manager getContext(), which can be null after detach. For that reason
        // bind checks the context again before touching views.
        GameBodyManager.getInstance().fetchGameInfo(new GameBodyManager.IGameInfoFetchListener() {
            @Override
            public void onSuccessful(GameBodyInfo bodyInfo) {
                bind(bodyInfo);
            }

            @Override
            public void onFailed() {
            }

            @Override
            public Context ctx() {
                return getContext();
            }
        });
    }

    private void bind(GameBodyInfo info) {
        // Guards against a reply arriving before onCreateView or after detach. A null gameList
        // returns early and keeps the old rows, while an empty list clears them all.
        if (mListView == null || getContext() == null || info.gameList == null) {
            return;
        }
        // Removing old rows first makes a repeated bind replace the list rather than append to it.
        mListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final GameBodyCell cell : info.gameList) {
            View row = inflater.inflate(R.layout.item_game_cell, mListView, false);
            ((TextView) row.findViewById(R.id.game_title)).setText(cell.apkTitle);
            ((TextView) row.findViewById(R.id.game_hint)).setText(rewardText(cell));
            Glide.with(this).load(cell.imageUrl).into((ImageView) row.findViewById(R.id.game_icon));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounces rapid taps so a game is not launched twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (cell.status == 2 || cell.status == 3) {
                        ToastUtil.showMessage(v.getContext(), R.string.home_game_click_coming_toast);
                    } else {
                        GameCellUtil.onGameCellClicked(getActivity(), cell);
                    }
                }
            });
            mListView.addView(row);
        }
    }

    /**
     * Builds the hint line: the cell's hint (empty when null) followed by a reward.
     * isWithdrawCoupon is checked first, so it wins over showCash. Example: hint "Win " with
     * showCash 0 and nexCoins 50 gives "Win 50金币". With showCash 1, the amount goes through
     * AmountFormatter.formatAmount and ends in 元.
     */
    static String rewardText(GameBodyCell cell) {
        String hint = cell.hint == null ? "" : cell.hint;
        if (cell.isWithdrawCoupon) {
            return hint + "提现券x" + cell.nextCouponNum;
        }
        return hint + (cell.showCash == 1 ? AmountFormatter.formatAmount(cell.nexCoins) + "元" : cell.nexCoins + "金币");
    }
}
