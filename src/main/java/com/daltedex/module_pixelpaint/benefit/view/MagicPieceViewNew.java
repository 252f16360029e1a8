package com.daltedex.module_pixelpaint.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.listener.OnActionListener;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;
import com.daltedex.module_pixelpaint.benefit.util.MagicPieceHelper;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.module_pixelpaint.view.widget.BoomTabView;

/**
 * A card for super chips with an animation, play and exchange buttons, a tab view, tip texts and a
 * progress bar. Taps go to an OnActionListener in the same way as in MagicPieceView, but init does
 * not bind. Calling bind sets the play button text, binds the tab view and starts a network fetch
 * whose callback fills in the chip count, tip and progress. Before bind is called the texts and
 * progress stay as the layout defines them.
 */
public class MagicPieceViewNew extends FrameLayout {

    private LottieAnimationView mLavPiece;
    private TextView mTvGoPlay;
    private TextView mTvGoChange;
    private TextView text1, text2, tvProgress;
    private ProgressBar progressBar;

    private OnActionListener mOnActionListener;
    private BoomTabView boomTabView;

    public MagicPieceViewNew(@NonNull Context context) {
        this(context, null);
    }

    public MagicPieceViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicPieceViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        inflate(context, R.layout.layout_magic_piece_new, this);
        mLavPiece = findViewById(R.id.lav_piece);
        LottieAnimUtils.startLottieAnim(mLavPiece, "benefit_magic_piece", true);
        mTvGoPlay = findViewById(R.id.tv_go_play);
        mTvGoChange = findViewById(R.id.tv_go_change);
        boomTabView = findViewById(R.id.bottomTab);
        text1 = findViewById(R.id.tv_tip1);
        text2 = findViewById(R.id.tv_tip2);
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.progress_bar_content);

        // Same guard as in MagicPieceView: a finished run with nothing to claim ignores the tap.
        mTvGoPlay.setOnClickListener(v -> {
            if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume())
                return;
            if (mOnActionListener != null) mOnActionListener.onPlayClick();
        });

        mTvGoChange.setOnClickListener(v -> {
            if (mOnActionListener != null) mOnActionListener.onChangeClick();
        });

    }

    @SuppressLint("DefaultLocale")
    private void getData() {
        ApiSevice.getInstance().getSuperPrizeList(new ApiSevice.ObserverCallBack<BaseResponse<UniversalPatchPrizeList>>() {
            @Override
            public void onNext(BaseResponse<UniversalPatchPrizeList> res) {
                if (res == null || res.resultCode != 2000 || res.result == null) {
                    ToastUtil.showToast(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff5e");
                    return;
                }
                UniversalPatchPrizeList body = res.result;
                if (body == null) return;
                // The chip count is saved to preferences before any view is touched, so it is
                // stored even if a later step fails.
                PrefUtil.setKey("key_total_tab_piece", body.cur_super_chips);
                // The rate is the chip count divided by 100, so 250 chips give 2.5, which the
                // string resource formats into the second tip.
                float rate = ValueOf.toFloat(body.cur_super_chips) / 100F;
                text1.setText(ValueOf.toString(body.cur_super_chips));
                String textTip = getResources().getString(R.string.super_chip_tips, rate);
                text2.setText(textTip);
                int max = 1000;
                // Integer math against a fixed total of 1000: 250 chips give 250 * 100 / 1000 =
                // 25, and 999 chips round down to 99.
                progressBar.setProgress((body.cur_super_chips * 100) / max);
                String content = String.format("%d/%d", body.cur_super_chips, max);
                SpannableString spannableString = new SpannableString(content);
                // The colour span runs from the start up to and including the slash, so "250/1000"
                // highlights "250/" and leaves the total in the default colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffFFEA26")), 0, content.indexOf("/") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvProgress.setText(spannableString);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff5e");
            }

        });
    }

    @SuppressLint("DefaultLocale")
    public void bind() {
        // Same label rule as MagicPieceView.bind: claim text if possible, otherwise the next level
        // out of 10, and the finished text once all levels are played with nothing to claim.
        String btnText = MagicPieceHelper.getInst().canConsume() ? "\u9886\u53d6" : String.format("\u53bb\u95ef\u5173%d/10", MagicPieceHelper.getInst().getCurrentCount() + 1);
        if (MagicPieceHelper.getInst().isAllPlay() && !MagicPieceHelper.getInst().canConsume())
            btnText = "\u5df2\u901a\u5173";
        if (mTvGoPlay != null)
            mTvGoPlay.setText(btnText);
        // Unlike mTvGoPlay, boomTabView is not null-checked, so the layout must contain
        // R.id.bottomTab.
        boomTabView.bind(null);
        // Each bind sends a fresh request, so calling it repeatedly starts overlapping fetches,
        // and whichever returns last sets the views.
        getData();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }
}
