/*
 * A plain Dialog created through start. start builds it with the prize picture URL, its title and
 * the count of pieces in hand, wires the close listener to dismissal, and shows it. onCreate fills
 * the layout afterwards. The OK button only dismisses, and because the listener hangs on dismissal
 * it fires however the dialog is closed.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.matrix_crazygame.R;

/**
 * A prize still being collected: its picture and how many of its pieces are in hand. Closing it
 * calls the listener.
 */
public class PrizeResultDialog extends Dialog {

    /** Pieces that make one prize. */
    static final int PIECES_PER_PRIZE = 10;

    /**
     * Set once in the constructor and read in onCreate, which runs when show is first called.
     */
    private final String mImg;
    private final String mTitle;
    private final int mCount;

    private PrizeResultDialog(Context context, String img, String title, int count) {
        super(context);
        mImg = img;
        mTitle = title;
        mCount = count;
    }

    public static void start(Context context, String img, String title, int count, int prizeId, String pageName,
                             final OnCloseListener listener) {
        PrizeResultDialog dialog = new PrizeResultDialog(context, img, title, count);
        // Wired before show, so the listener also runs when the dialog is closed by back or by an
        // outside touch rather than by the OK button.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prize_result);
        // The default prize icon shows while loading and when the picture fails. The count line
        // then gets the format arguments in this order: pieces held, pieces per prize, pieces
        // still missing, title. For example, 3 pieces in hand give 3, 10, 7.
        Glide.with(getContext()).load(mImg).placeholder(R.drawable.game_center_prize_default_ic)
                .error(R.drawable.game_center_prize_default_ic).into((ImageView) findViewById(R.id.prize_img));
        ((TextView) findViewById(R.id.prize_title)).setText(mTitle);
        ((TextView) findViewById(R.id.prize_count)).setText(getContext().getString(R.string.ranking_prize_pieces,
                mCount, PIECES_PER_PRIZE, PIECES_PER_PRIZE - mCount, mTitle));
        findViewById(R.id.prize_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Invoked from the dismiss listener that start installs.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
