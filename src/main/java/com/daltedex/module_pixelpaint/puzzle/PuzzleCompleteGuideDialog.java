/*
 * Shows the puzzle-complete guide dialog and reports its display and each button press to StatRec
 * under the path_puzzle group. An optional listener is told which of the two buttons was pressed.
 * The OK button then dismisses the dialog, while the close button leaves it open.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.os.Bundle;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;

public class PuzzleCompleteGuideDialog extends CommonDialog {

    /**
     * May stay null; both click handlers check it before calling.
     */
    OnPuzzleCompleteGuideDialogBtnClickListener onPuzzleCompleteGuideDialogBtnClickListener;

    public void setOnPuzzleCompleteGuideDialogBtnClickListener(OnPuzzleCompleteGuideDialogBtnClickListener onPuzzleCompleteGuideDialogBtnClickListener) {
        this.onPuzzleCompleteGuideDialogBtnClickListener = onPuzzleCompleteGuideDialogBtnClickListener;
    }

    public static PuzzleCompleteGuideDialog newInstance() {
        PuzzleCompleteGuideDialog puzzleCompleteGuideDialog = new PuzzleCompleteGuideDialog();

        return puzzleCompleteGuideDialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_layout_puzzle_complete_guide;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {

        // The listener runs before dismissAllowingStateLoss, so it receives a dialog that is still
        // showing. The state-loss variant avoids the exception a plain dismiss throws once the
        // host's state has been saved.
        getView(R.id.ibOK).setOnClickListener(v -> {
            StatRec.record("path_puzzle", "puzzle_complete_guide_dialog_ok_click");

            if (null != onPuzzleCompleteGuideDialogBtnClickListener) {
                onPuzzleCompleteGuideDialogBtnClickListener.onBtnOkClick(this, v);
            }
            dismissAllowingStateLoss();
        });

        // Unlike the OK handler, this one does not dismiss the dialog.
        getView(R.id.ibClose).setOnClickListener(v -> {
            StatRec.record("path_puzzle", "puzzle_complete_guide_dialog_close_click");

            if (null != onPuzzleCompleteGuideDialogBtnClickListener) {
                onPuzzleCompleteGuideDialogBtnClickListener.onBtnCloseClick(this, v);
            }
        });
    }


    @Override
    protected void init() {
        StatRec.record("path_puzzle", "puzzle_complete_guide_dialog_show");
    }

    // Button clicks are handled by the listeners set in initView.
    @Override
    public void onClick(View v) {
    }


    /**
     * Package-private, so only classes in this package can implement it and register a listener.
     */
    interface OnPuzzleCompleteGuideDialogBtnClickListener {
        void onBtnOkClick(PuzzleCompleteGuideDialog puzzleCompleteGuideDialog, View view);

        void onBtnCloseClick(PuzzleCompleteGuideDialog puzzleCompleteGuideDialog, View view);
    }
}
