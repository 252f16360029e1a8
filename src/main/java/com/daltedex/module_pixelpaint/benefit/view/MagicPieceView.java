/*
 * A card that plays a looping-style Lottie animation and offers two buttons, one to play the next
 * level and one to exchange. Both taps are forwarded to an OnActionListener, and bind sets the
 * play button's text from the shared MagicPieceHelper state. Every constructor reaches the
 * three-argument one, so init always builds the views and binds once.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.listener.OnActionListener;
import com.daltedex.module_pixelpaint.benefit.util.MagicPieceHelper;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

public class MagicPieceView extends FrameLayout {

    private LottieAnimationView mLavPiece;
    private TextView mTvGoPlay;
    private TextView mTvGoChange;

    private OnActionListener mOnActionListener;

    public MagicPieceView(@NonNull Context context) {
        this(context, null);
    }

    public MagicPieceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicPieceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // The layout is inflated straight into this FrameLayout, so the findViewById calls below
        // search its own children.
        inflate(context, R.layout.layout_magic_piece, this);
        mLavPiece = findViewById(R.id.lav_piece);
        LottieAnimUtils.startLottieAnim(mLavPiece, "sp3_json", true);
        mTvGoPlay = findViewById(R.id.tv_go_play);
        mTvGoChange = findViewById(R.id.tv_go_change);

        mTvGoPlay.setOnClickListener(v -> {
            // When every level has been played and nothing can be claimed, the play tap is
            // swallowed, which matches the finished label set in bind.
            if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume()) return;
            if (mOnActionListener != null) mOnActionListener.onPlayClick();
        });

        mTvGoChange.setOnClickListener(v -> {
            if (mOnActionListener != null) mOnActionListener.onChangeClick();
        });

        bind();
    }

    @SuppressLint("DefaultLocale")
    public void bind() {
        // If a claim is possible the label is the claim text; otherwise it shows the next level
        // out of 10, so a current count of 2 shows 3/10. The check below then overrides both with
        // the finished text once all levels are played and nothing can be claimed.
        String btnText = MagicPieceHelper.getInst().canConsume() ? "\u9886\u53d6" : String.format("\u53bb\u95ef\u5173%d/10", MagicPieceHelper.getInst().getCurrentCount() + 1);
        if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume()) btnText = "\u5df2\u901a\u5173";
        if (mTvGoPlay != null)
            mTvGoPlay.setText(btnText);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }
}
