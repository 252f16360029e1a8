/*
 * Reacts to the red-packet lottery dialog in PuzzleActivity. Closing the red-packet ad leads to
 * the finish page, after a database step when benefit pieces apply. A won lottery shows a success
 * dialog whose dismiss choice picks between the finish page and the benefit center. Stat events
 * are recorded only when an image model is present.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.util.Pair;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;

class RedPacketCallback implements LotteryRedPacketPuzzleDialog.RedPacketAdClose {

    final PuzzleActivity puzzle;

    RedPacketCallback(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void redPacketAdCloseListener() {
        if (puzzle.imageModel != null) {
            StatRec.record("path_puzzle", "puzzle_red_packet_close",
                   new Pair<>("place_id", puzzle.imageModel.realId),
                   new Pair<>("hard_level", puzzle.imageModel.level));
        }
        // With the benefit experiment on and a benefit piece present,
        // DbImageModel.benefitAvailable is handed to RxUtils.io. The finish-page lambda is passed
        // as its second argument.
        if (PixelPaintExpEntry.canShowBenefit() && puzzle.imageModel.existBenefitPiece()) {
            RxUtils.io(v -> DbImageModel.benefitAvailable(puzzle.imageModel),
                    v -> puzzle.gotoFinishPage(true));
        } else {
            puzzle.gotoFinishPage(true);
        }
    }

    @Override
    public void showSuccessDialog(BenefitLotteryResult result) {
        LotteryRedPacketSuccessDialog dialog = LotteryRedPacketSuccessDialog
                .newInstance(puzzle.imageModel, result);
        // The dismiss code decides the route: 0 opens the finish page, and 1 opens the benefit
        // center and finishes this activity. Any other value does nothing further.
        dialog.setOnDismissListener(which -> {
            if (puzzle.imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_red_packet_success_receive",
                       new Pair<>("place_id", puzzle.imageModel.realId),
                       new Pair<>("hard_level", puzzle.imageModel.level));
            }
            if (which == 0) {
                puzzle.gotoFinishPage(true);
            } else if (which == 1) {
                BenefitCenterActivity2.start(puzzle);
                puzzle.finish();
            }
        });
        // The "show" stat is recorded before dialog.show, so it is logged even if showing the
        // dialog then fails.
        if (puzzle.imageModel != null) {
            StatRec.record("path_puzzle", "puzzle_red_packet_success_show",
                   new Pair<>("place_id", puzzle.imageModel.realId),
                   new Pair<>("hard_level", puzzle.imageModel.level));
        }
        dialog.show(puzzle.getSupportFragmentManager(), "success");
    }
}
