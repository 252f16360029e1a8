/*
 * RxJava subscriber for a coin-reward reply aimed at PuzzleActivity. A success stores a completion
 * preference, shows a reward dialog while the game clock is paused and refreshes the coin balance.
 * Any failure restarts the clock and may show an error toast. Every path that ends with no dialog
 * open calls restartClock, so the puzzle never stays frozen.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.Util;

import rx.Subscriber;

class CoinsSubscriber extends Subscriber<BaseResponse<SendCoins>> {

    final PuzzleActivity puzzle;

    CoinsSubscriber(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * A network or parsing error resumes play without any message.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        restartClock();
    }

    private void restartClock() {
        puzzle.hadFragmentShow = false;
        puzzle.startTime();
    }

    @Override
    public void onNext(BaseResponse<SendCoins> baseResponse) {
        // The "app_status" preference defaults to true when unset, and only gates the failure
        // toast below.
        boolean isAppStatus = PrefEssentialUtil.getKeyBoolean("app_status", true);
        // Success needs all three: a non-null reply, resultCode 2000 and a non-null payload.
        if (baseResponse != null && baseResponse.resultCode == 2000 && baseResponse.result != null) {
            // Keys on image id and level joined as text; for example realId 12 and level 3 give
            // "puzzle_complete_half_prefix123".
            PrefUtil.setKey("puzzle_complete_half_prefix" + puzzle.imageModel.realId
                    + puzzle.imageModel.level, true);
            // The dialog is only built while the activity is alive, because showing it on a
            // finished activity would fail. The balance refresh still runs either way.
            if (Util.activityIsAlive(puzzle)) {
                puzzle.mIvGiftBox.cancelAnim();
                GetDoubleCupsDialog dialog = new GetDoubleCupsDialog(puzzle,
                        baseResponse.result.coins,
                        baseResponse.result.showCash,
                        baseResponse.result.couponNum,
                        di -> {
                            puzzle.hadFragmentShow = false;
                            puzzle.startTime();
                        });
                // Showing the dialog sets hadFragmentShow and stops the clock. The dismiss lambda
                // above undoes both.
                dialog.show();
                puzzle.hadFragmentShow = true;
                puzzle.stopTime();
            }
            puzzle.refreshCoinInfo();
        } else {
            restartClock();
            // Result code 20001 is excluded from the toast. A null reply shows the message with an
            // empty code.
            if ((baseResponse == null || baseResponse.resultCode != 20001) && isAppStatus) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "获得奖励失败，错误码："
                        + (baseResponse != null ? baseResponse.resultCode : ""));
            }
        }
    }
}
