/*
 * Binds each BenefitCityModel to a city row showing its icon, its name, its received count against
 * the city's total of benefit-piece images, a progress bar and an action button. The total is read
 * from ModelManager on every bind. The button shows the greyed received style only when
 * benefitReceived equals 6, and a stat is recorded each time such a row is bound.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitCityModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.MathExtend;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.module_pixelpaint.util.ResUtils;

public class BenefitNewBeePrizeCityAdapter extends BaseQuickAdapter<BenefitCityModel, BaseViewHolder> {

    public BenefitNewBeePrizeCityAdapter() {
        super(R.layout.layout_benefit_new_bee_city_item);
    }

    /**
     * DefaultLocale is suppressed for the String.format call, which formats with the device's
     * default locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, BenefitCityModel item) {
        if (item == null) {
            return;
        }

        ImageLoader.get().uri(Uri.parse(item.cityIconUrl)).show((ImageView) holder.getView(R.id.ivPhoto));

        // The total is looked up on each bind rather than held in the model. It drives the
        // progress text, such as 2/6 for two received out of six, the description and the bar,
        // which gets the received share of the total times 100.
        int total = ModelManager.getInstance().getBenefitPiecesImageModelCountByCity(item.cityName);

        //查看进度数字
        ((TextView) holder.getView(R.id.tvProgress)).setText(String.format("%d/%s", item.benefitReceived, total));
        //可获得的碎片数
        ((TextView) holder.getView(R.id.tvDesc)).setText(ResUtils.getString(R.string.puzzle_pieces_get_num, total));
        //name
        ((TextView) holder.getView(R.id.tvTitle)).setText(item.cityName == null ? "" : item.cityName);
        //进度
        ((ProgressBar) holder.getView(R.id.progressBar)).setProgress(ValueOf.toInt(MathExtend.divide(item.benefitReceived, total) * 100));

        //btn
        holder.addOnClickListener(R.id.btn);
        // The greyed state depends on benefitReceived being exactly 6, whatever the total is.
        if (item.benefitReceived == 6) {
            //全部领完，按钮变灰色
            ((TextView) holder.getView(R.id.btn)).setText(R.string.puzzle_benefit_received);
            ((TextView) holder.getView(R.id.btn)).setBackgroundResource(R.drawable.benefit_button_bg_2);
            // This is recorded on every bind of a completed row, so scrolling the row back into
            // view records it again.
            StatRec.record("path_benefit", "benefit_pieces_received_show", new Pair("city", item.cityName));
        } else {
            //继续领取
            ((TextView) holder.getView(R.id.btn)).setText(R.string.puzzle_benefit_pieces);
            ((TextView) holder.getView(R.id.btn)).setBackgroundResource(R.drawable.benefit_button_bg);
        }
    }
}
