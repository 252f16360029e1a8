/*
 * Shows a reward dialog that plays a Lottie animation and lists each received prize on its own
 * line of text. Tapping the get button closes it through a DismissClickListener. The static show
 * method stores the list on a new instance before showing it, and initView reads that list when
 * building the view.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import java.util.List;

/**
 * Description: 获得碎片弹窗
 */
public class GetBenefitPrizeDialog extends CommonDialog {
    /**
     * Set only by show; a null or empty list leaves the prize area blank.
     */
    private List<BenefitRewardPrize> mList ;

    /**
     * Uses the same fragment tag as GetMagicPieceDialog's show.
     */
    public static void show(FragmentManager fragmentManager,List<BenefitRewardPrize> list) {
        GetBenefitPrizeDialog dialog = new GetBenefitPrizeDialog();
        dialog.mList = list;
        dialog.show(fragmentManager, "benefitEntranceDialog");
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_get_benefit_prize;
    }

    @Override
    protected void initView(View v, final Bundle savedInstanceState) {
        View tvGet = v.findViewById(R.id.tv_get);
        tvGet.setOnClickListener(new DismissClickListener(this));
        LottieAnimationView animationView = v.findViewById(R.id.lottieAnimationView);
        LottieAnimUtils.startLottieAnim(animationView, "puzzle_award_piece_get", true);
        LinearLayout llPrizeList = v.findViewById(R.id.ll_prize_list);
        if (mList != null && mList.size() >0){
            // Adds one white 18sp TextView per prize, in list order; for example, a two-item list
            // yields two lines, each taken from generateRewardContent.
            for (int i = 0; i < mList.size(); i++) {
                BenefitRewardPrize prize = mList.get(i);
                TextView textView = new TextView(mContext);
                textView.setText(prize.generateRewardContent());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18f);
                llPrizeList.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

}
