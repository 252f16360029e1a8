/*
 * Shows a card for one image model passed in through the dialog arguments: its preview, star
 * rating, a done tag and up to three difficulty tiles. Each tile is labelled with its piece count
 * and masked when that level is completed. Tapping a tile highlights it and writes the chosen
 * level into the model. Tapping open looks up the stored copy of the image, resets the model's
 * progress if the stored level differs from the chosen one, and then starts the puzzle screen and
 * dismisses. init fills views that initView looks up, so it depends on initView having run first.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFancyCardDialog extends CommonDialog {

    private static final String KEY_IMAGE_MODEL = "imageModel";

    private ImageModel mBean;
    /**
     * One flag per tile, set when that tile's level is completed; it is only used to build the
     * stat event name on a tile tap.
     */
    private boolean[] levelStatus = new boolean[3];
    /**
     * levels and levelMasks are filled in tile order by initLevels, so index i in each lines up
     * with game level i.
     */
    private List<TextView> levels = new ArrayList<>();
    private List<ImageView> levelMasks = new ArrayList<>();

    private View mBtnOpen;
    private ImageView mStar;
    private View mClose;
    private ImageView mImageCardView;
    private ViewGroup mLevelShow;
    private ImageView mIvTagDone;

    private TextView firstLevel;
    private TextView secondLevel;
    private TextView thirdLevel;
    private ImageView firstLevelMask;
    private ImageView secondLevelMask;
    private ImageView thirdLevelMask;


    /**
     * The model goes into the arguments bundle, where init reads it back under the same key.
     */
    public static UserFancyCardDialog getInstance(ImageModel bean) {
        UserFancyCardDialog instance = new UserFancyCardDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_IMAGE_MODEL, bean);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_user_fancy_card;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mLevelShow = rootView.findViewById(R.id.level_show);

        firstLevel = rootView.findViewById(R.id.one_level);
        secondLevel = rootView.findViewById(R.id.two_level);
        thirdLevel = rootView.findViewById(R.id.three_level);
        firstLevelMask = rootView.findViewById(R.id.one_mark);
        secondLevelMask = rootView.findViewById(R.id.two_mark);
        thirdLevelMask = rootView.findViewById(R.id.three_mark);

        mBtnOpen = rootView.findViewById(R.id.btn_open);
        mStar = rootView.findViewById(R.id.stars);
        mClose = rootView.findViewById(R.id.close);
        mImageCardView = rootView.findViewById(R.id.iv_card);
        mIvTagDone = rootView.findViewById(R.id.iv_tag_done);

        mBtnOpen.setOnClickListener(this);
        mClose.setOnClickListener(this);
        firstLevel.setOnClickListener(this);
        secondLevel.setOnClickListener(this);
        thirdLevel.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // With no arguments or no model, init stops before any view is filled.
        if (getArguments() != null) {
            mBean = getArguments().getParcelable(KEY_IMAGE_MODEL);
        }
        if (mBean == null) {
            return;
        }
        initStars();
        initLevels();
        ImageLoader.get()
                .url(ResManager.getPreview(mBean.imageId))
                .override(DimentionUtil.dp2px(210), DimentionUtil.dp2px(210))
                .show(mImageCardView);
        // Any non-empty record of completed levels shows the done tag.
        if (!TextUtils.isEmpty(mBean.completeGameLevels)) {
            mIvTagDone.setVisibility(View.VISIBLE);
        } else {
            mIvTagDone.setVisibility(View.GONE);
        }
    }

    /**
     * A star value other than "1", "2" or "3", including null, leaves the image as the layout set
     * it.
     */
    private void initStars() {
        String starStr = mBean.star;
        if (TextUtils.equals(starStr, "1")) {
            mStar.setImageResource(R.drawable.user_dialog_star_one);
        } else if (TextUtils.equals(starStr, "2")) {
            mStar.setImageResource(R.drawable.user_dialog_star_two);
        } else if (TextUtils.equals(starStr, "3")) {
            mStar.setImageResource(R.drawable.user_dialog_star_three);
        }
    }

    private void initLevels() {
        levels.add(firstLevel);
        levels.add(secondLevel);
        levels.add(thirdLevel);

        levelMasks.add(firstLevelMask);
        levelMasks.add(secondLevelMask);
        levelMasks.add(thirdLevelMask);

        // The suggested next level is applied only when its index is in range; for example, index
        // 1 with three levels sets the model's level to the second level's value, and an
        // out-of-range index keeps the current level.
        int nextLevelIndex = mBean.nextLevelIndex();
        List<GameLevel> allGameLevel = mBean.getAllGameLevel();
        if (nextLevelIndex >= 0 && allGameLevel != null && nextLevelIndex < allGameLevel.size() && allGameLevel.get(nextLevelIndex) != null) {
            mBean.level = allGameLevel.get(nextLevelIndex).level;
        }
        String completeGameLevels = mBean.completeGameLevels;
        // The loop expects at most three game levels, one per tile, because levels and levelMasks
        // hold three entries each.
        if (allGameLevel != null && allGameLevel.size() > 0) {
            for (int i = 0; i < allGameLevel.size(); i++) {
                GameLevel gameLevel = allGameLevel.get(i);

                ImageView imageView = levelMasks.get(i);
                // Completion is a substring test on the stored text; for example, level 2 is
                // masked when completeGameLevels contains "2".
                if (!TextUtils.isEmpty(completeGameLevels) && completeGameLevels.contains(String.valueOf(gameLevel.level))) {
                    levelStatus[i] = true;
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.fancy_card_finish_mask);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // The label is the total piece count, the per-side count squared; pieces 4 shows
                // "16".
                int count = (int) Math.pow(gameLevel.pieces,2);

                TextView textView = levels.get(i);
                if(textView != null) {
                    textView.setText(String.valueOf(count));
                }
                // The tile matching the model's current level is highlighted, which writes that
                // same level back.
                if (gameLevel.level == mBean.level) {
                    updateLevelView(levels.get(i));
                }
            }
        } else {
            // Without levels the whole tile row is hidden.
            mLevelShow.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the tapped tile by its position in levels, enlarges and recolours it, and resets the
     * others. A view that is not in the list gives index -1, so every tile goes back to normal and
     * the level is left as it was.
     */
    private void updateLevelView(TextView textView) {
        if (levels == null || levels.size() == 0) {
            return;
        }
        List<GameLevel> gameLevels = mBean.getAllGameLevel();
        if(gameLevels == null || gameLevels.size()==0) {
            return;
        }
        int index = levels.indexOf(textView);
        for (int i = 0; i < levels.size(); i++) {
            TextView textView1 = levels.get(i);
            if (i == index) {
                textView1.setTextColor(getContext().getResources().getColor(R.color.fancy_select_level_text_color));
                textView1.setTextSize(24);
                // Tile i lines up with game level i; a tile past the last level picks none.
                if (i < gameLevels.size()) {
                    mBean.level = gameLevels.get(i).level;
                }
            } else {
                textView1.setTextColor(getContext().getResources().getColor(R.color.fancy_normal_level_text_color));
                textView1.setTextSize(16);
            }
        }

    }

    /**
     * Delegates the highlight and level choice to updateLevelView.
     */
    private void openBtnStatus(boolean finish, TextView textView) {
        updateLevelView(textView);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on views other than the level tiles go through the fast double-click check,
        // so tiles can be switched rapidly.
        if (v != firstLevel && v != secondLevel && v != thirdLevel && FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if (v == mBtnOpen) {
            // The puzzle opens only when the callback reports true; the sound and stat below fire
            // immediately, before the lookup ends.
            resetProgressIfNeed((isAble) -> {
                if (isAble) {
                    gotoPuzzle(v, mBean);
                }

            });
            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            StatRecorder.recordEvent("path_upload", "upload_start_play");
        } else if (v == mClose) {
            dismissAllowingStateLoss();
            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            StatRecorder.recordEvent("path_upload", "upload_difficulty_close");
        } else if (v == firstLevel) {
            openBtnStatus(levelStatus[0], firstLevel);
            // Concatenating the boolean gives event names ending in "true" or "false", such as
            // "upload_difficulty_choose_true".
            StatRecorder.recordEvent("path_upload", "upload_difficulty_choose_" + levelStatus[0]);
        } else if (v == secondLevel) {
            openBtnStatus(levelStatus[1], secondLevel);
            StatRecorder.recordEvent("path_upload", "upload_difficulty_choose_" + levelStatus[1]);
        } else if (v == thirdLevel) {
            openBtnStatus(levelStatus[2], thirdLevel);
            StatRecorder.recordEvent("path_upload", "upload_difficulty_choose_" + levelStatus[2]);
        }
    }

    /**
     * The only caller passes mBean, so both branches open the same model and then dismiss.
     */
    private void gotoPuzzle(View v, ImageModel bean) {
        if (shouldShowAdBeforeGo()) {
            PuzzleActivity.startActivity(getActivity(), mBean);
            dismissAllowingStateLoss();
        } else {
            PuzzleActivity.startActivity(getActivity(), bean);
            dismissAllowingStateLoss();
        }

    }

    // true on every third opening when online and ads are enabled
    private boolean shouldShowAdBeforeGo() {
        if (!(NetworkUtil.isConnected(getContext()))) {
            return false;
        }
        if (!(PixelPaintExpEntry.shouldShowAd())) {
            return false;
        }
        // The stored counter is read and one is added, but it is not written here; a stored 2
        // gives 3, so the method returns true.
        long count = PrefUtil.getKeyLong("OPEN_DRAWACTIVITY_COUNT", 0) + 1;
        if (count % 3 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no model the callback gets false at once, without a background lookup.
     */
    private void resetProgressIfNeed(@Nullable Callback<Boolean> callback) {
        if (mBean == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        // The level is captured before the background step, so it is compared with the value
        // chosen when open was tapped.
        final int level = mBean.level;
        RxUtils.io((result) -> {
            // With no stored record the result is false and the puzzle does not open.
            ImageModel model = DbImageModel.findByIdSync(mBean.realId);
            if (model == null) {
                return false;
            }
            // For example, a stored level 2 with level 3 chosen resets the in-memory model's
            // progress before it is opened.
            if (model.level != level) {
                mBean.resetProgress();
            }
            return true;
        }, (isAble) -> {
            if (callback != null) {
                callback.call(isAble);
            }
        });
    }

}
