/*
 * Shows a dialog with a Lottie animation that tells how many universal pieces were received; the
 * get button dismisses it. The count passed to show is stored on the new instance and written into
 * the label when the view is built.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

/**
 * Description: 获得碎片弹窗
 */
public class GetMagicPieceDialog extends CommonDialog {
    private int mMagicPieceCount ;

    public static void show(FragmentManager fragmentManager,int count) {
        GetMagicPieceDialog dialog = new GetMagicPieceDialog();
        dialog.mMagicPieceCount = count;
        // Uses the same fragment tag as GetBenefitPrizeDialog's show.
        dialog.show(fragmentManager, "benefitEntranceDialog");
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_get_magic_piece;
    }

    /**
     * DefaultLocale is suppressed because String.format below formats %d with the device's default
     * locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void initView(View v, final Bundle savedInstanceState) {
        View tvGet = v.findViewById(R.id.tv_get);
        tvGet.setOnClickListener(view -> dismissAllowingStateLoss());
        TextView tvPieceCount = v.findViewById(R.id.tv_piece_count);
        // Puts the count into the label; for example, 5 gives 万能碎片x5.
        tvPieceCount.setText(String.format("万能碎片x%d", mMagicPieceCount));
        LottieAnimationView animationView = v.findViewById(R.id.lottieAnimationView);
        LottieAnimUtils.startLottieAnim(animationView, "sp2_json", true);
    }

    @Override
    public void onClick(View view) {

    }

}
