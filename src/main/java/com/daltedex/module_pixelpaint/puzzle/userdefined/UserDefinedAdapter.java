/*
 * Binds each ImageModel in the user-picture grid to a tile. A real picture shows its preview,
 * name, completion tag and star rating, while the placeholder with realId "-1" shows only the add
 * icon. checkValid separates the two cases in both convert and initStars. The first time a
 * completed picture is shown, its tag plays an animation; a preference keyed by imageId records
 * that it has been shown.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import android.animation.Animator;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;

public class UserDefinedAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {
    public UserDefinedAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * False only for the placeholder tile that the activity appends.
     */
    private boolean checkValid(ImageModel imageModel) {
        return !"-1".equals(imageModel.realId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageModel imageModel) {
        if (imageModel == null) {
            return;
        }

        if (checkValid(imageModel)) {
            // Visibility is set on both branches because tiles are recycled: a holder that last
            // showed the placeholder may now show a picture, and the other way round.
            helper.getView(R.id.ivAdd).setVisibility(View.GONE);
            helper.getView(R.id.ivPhoto).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvTitle).setVisibility(View.VISIBLE);
            // 处理图片名字、图片
            ImageLoader.get().uri(Uri.parse(SourceWrapper.file(ResManager.getPreview(imageModel.realId)))).override(DimentionUtil.dp2px(148), DimentionUtil.dp2px(148)).show((ImageView) helper.getView(R.id.ivPhoto));
            ((TextView) helper.getView(R.id.tvTitle)).setText(StringUtils.isEmpty(imageModel.name)? mContext.getString(R.string.make_name) : imageModel.name);
        } else {
            helper.getView(R.id.ivAdd).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivPhoto).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the title's space, so the placeholder tile keeps
            // the same layout as the picture tiles.
            helper.getView(R.id.tvTitle).setVisibility(View.INVISIBLE);
        }

        // 游戏状态
        showTagDone(helper.getView(R.id.lav_done), helper.getView(R.id.iv_tag_done), imageModel);

        //设置难度
         initStars(helper.getView(R.id.iv_notch), helper.getView(R.id.iv_star), imageModel);

    }

    private void initStars(ImageView mIvNotch, ImageView mIvStart, ImageModel bigCardModel) {
        if(!checkValid(bigCardModel)){
            mIvStart.setVisibility(View.INVISIBLE);
            mIvNotch.setVisibility(View.INVISIBLE);
            return;
        }
        mIvStart.setVisibility(View.VISIBLE);
        mIvNotch.setVisibility(View.VISIBLE);
        String grade = bigCardModel.star;
        // Any star value other than "2" or "3", null included, shows one star.
        if (TextUtils.equals(grade, "2")) {
            mIvStart.setImageResource(R.drawable.user_dialog_star_two);
        } else if (TextUtils.equals(grade, "3")) {
            mIvStart.setImageResource(R.drawable.user_dialog_star_three);
        } else {
            mIvStart.setImageResource(R.drawable.user_dialog_star_one);
        }
    }

    private void showTagDone(LottieAnimationView mLavDone, ImageView mIvTagDone, ImageModel bigCardModel) {
        // A picture counts as completed when completeGameLevels is non-empty; null counts as not
        // completed.
        boolean isComplete = !TextUtils.isEmpty(bigCardModel.completeGameLevels);
        TLog.i("UserDefine", "name:" +bigCardModel.name+";isComplete:" + isComplete);
        if (!isComplete) {//未完成
            // Listeners and any running animation are cleared because a recycled view may still
            // carry the end listener and animation from the picture it showed before.
            mLavDone.removeAllAnimatorListeners();
            cancelRewardAnimation(mLavDone);
            mIvTagDone.setVisibility(View.GONE);
        } else {
            boolean visited = PrefUtil.getKeyBoolean(PrefKeys.IMAGE_VISITED_PRIFIX + bigCardModel.imageId, false);

            if (!visited) {
                mLavDone.setVisibility(View.VISIBLE);
                LottieAnimUtils.startLottieAnim(mLavDone, "lottie_tag_done");
                // The visited flag is written when the animation starts, so it plays at most once
                // per imageId. Any later bind, even before the animation ends, takes the
                // static-tag branch.
                PrefUtil.setKey(PrefKeys.IMAGE_VISITED_PRIFIX + bigCardModel.imageId, true);
                mLavDone.addAnimatorListener(new AnimationUtil.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // When the animation ends, the static tag replaces it.
                        mLavDone.setVisibility(View.GONE);
                        mIvTagDone.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                mLavDone.setVisibility(View.GONE);
                mIvTagDone.setVisibility(View.VISIBLE);
            }


        }
    }
    private void cancelRewardAnimation(LottieAnimationView mLavDone) {
        if (mLavDone.isAnimating()) {
            mLavDone.cancelAnimation();
        }
        mLavDone.setVisibility(View.GONE);
    }
}
