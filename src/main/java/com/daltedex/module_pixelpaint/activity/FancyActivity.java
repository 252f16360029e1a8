/*
 * Shows a card for one picture and routes the player onward: into the puzzle screen, back to the
 * caller with a result, or through a reward ad that unlocks the picture. onCreate reads the
 * picture model and caller details from the intent, unlocks the picture when its saved progress is
 * complete, and builds the ad presenter and a preview bitmap before binding the card. The card
 * reports button presses through onStatusBtnClick and onClosebtn. Every exit goes through back, or
 * through the ad close handler, which unlock and persist the picture first. Calls from a mission
 * finish without a result; other callers get result code 0 with a position.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.data.ImageWorkInfoHelper;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.google.gson.Gson;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

public class FancyActivity extends BaseAppCompatActivity implements
        FancyCard.OnStatusBtnClickListener {
    public static final String PARAM_DATA = "imageBean";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_MISSION = "mission";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_DIRECT_LEVEL = "direct_level";

    private FancyCard mFancyCard;
    ImageModel mBean;
    private TextView mFirstLevel;
    private TextView mSecondLevel;
    private TextView mThirdLevel;

    private Canvas canvas;

    private Bitmap bitmap;
    /**
     * Holds the three level labels in first, second, third order, filled once in onCreate.
     */
    private List<TextView> levels = new ArrayList<>();

    private FrameLayout mContainer;
    /**
     * Index handed back to the caller in the result; -1 when the intent lacks it, and -1 is also
     * what plain dismissals send.
     */
    int mPosition;
    /**
     * When true, every exit finishes with no result, and the ad path opens the puzzle directly.
     */
    boolean mIsFromMission;
    private RewardAdPresenter rewardAdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_fancy);
        mBean = getIntent().getParcelableExtra(PARAM_DATA);
        mPosition = getIntent().getIntExtra(PARAM_POSITION, -1);
        mIsFromMission = getIntent().getBooleanExtra(PARAM_MISSION, false);

        // The background and text size set here override the card's own layout defaults.
        mFancyCard = findViewById(R.id.fancy);
        ((View) mFancyCard.findViewById(R.id.bg)).setBackgroundResource(R.drawable.rich_card_bg);
        ((HanRoundedTextView) mFancyCard.findViewById(R.id.content)).setTextSize(DimentionUtil.dp2px(7));
        mFirstLevel = mFancyCard.findViewById(R.id.one_level);
        mSecondLevel = mFancyCard.findViewById(R.id.two_level);
        mThirdLevel = mFancyCard.findViewById(R.id.three_level);
        levels.add(mFirstLevel);
        levels.add(mSecondLevel);
        levels.add(mThirdLevel);
        mContainer = findViewById(R.id.fl);
        // A tap on the container outside the card dismisses like the back key.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(-1);
            }
        });
        // A picture whose progress is complete is unlocked at once. Setting unlockType to 0 makes
        // the card bind as unlocked, and makes the stat below log a finished-picture dialog rather
        // than an unlock dialog.
        float progress = ImageWorkInfoHelper.getImageProgress(mBean.preImageId);
        if (progress >= 1) {
            ModelManager.getInstance().unlockImage(mBean.realId);
            mBean.unlockType = 0;
        }
        // Done before bind so the presenter exists by the time the card can report an unlock
        // press.
        initAd();
        genAnimData();
        mFancyCard.bind(mBean);
        mFancyCard.setOnStatusBtnClickListener(this);
        // Stat failures are swallowed so they cannot stop the dialog from opening.
        try {
            if (mBean.unlockType == 1) {
                StatRecorder.record("path_homepage", "home_unlock_dialog_show", mBean.imageId);
            } else if (progress >= 1) {
                StatRecorder.record("path_homepage", "home_fin_dialog_show", mBean.imageId);
            }
        } catch (Exception e) {
        }
    }

    private void initAd() {
        rewardAdPresenter = new RewardAdPresenter(this, Constants.TU_UNLOCK_IMAGE, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onReward(List<Object> materialList) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClick() {

            }

            // The unlock is done in memory first, then written to the database on an IO thread
            // without waiting, so the next screen already sees the unlocked model.
            @Override
            public void onAdClose(List<Object> materialList) {
                ModelManager.getInstance().unlockImage(mBean.realId);
                mBean.unlock();
                RxUtils.io(unused -> {
                    DbImageModel.updateUnlockStatusSync(mBean.realId, mBean.levelsUnLockStatus);
                    return true;
                }, null);
                if (mIsFromMission) {
                    PuzzleActivity.startActivity(FancyActivity.this, mBean);
                    finish();
                } else {
                    // Result type 1 with the updated bean marks this exit as an unlock, unlike
                    // back, which sends only a position.
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_POSITION, mPosition);
                    intent.putExtra(PARAM_TYPE, 1);
                    intent.putExtra(PARAM_DATA, mBean);
                    setResult(0, intent);
                    finish();
                }
            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    private void setCloseBtn() {
        // Stat errors are caught so the close always reaches back(-1).
        try {
            float progress = ImageWorkInfoHelper.getImageProgress(mBean.realId);
            if (mBean.unlockType == 1) {
                StatRecorder.record("path_homepage", "home_unlock_dialog_close", mBean.imageId);
            } else if (progress >= 1) {
                StatRecorder.record("path_homepage", "home_fin_dialog_close", mBean.imageId);
            }
        } catch (Exception e) {
        }
        back(-1);
    }

    private OpStreamManager opStreamManager;
    private RoundData roundData;
    private int size;

    /**
     * Reads the saved grid from the picture's cache.json and paints a preview bitmap: one square
     * per cell, with a sign in the corner. Gson gives null for a missing or empty file, and then
     * no bitmap is made.
     */
    private void genAnimData() {
        opStreamManager = new OpStreamManager(this, mBean.realId);
        String path = Util.getAppRoot(this) + mBean.realId + "/cache.json";
        String readSdCardFile = Util.readSdCardFile(path);
        roundData = new Gson().fromJson(readSdCardFile, RoundData.class);
        if (roundData == null) {
            return;
        }
        // Integer division fits the grid to at most 1200 px wide. For example, 50 columns give 24
        // px cells and 1200 px; 70 columns give 17 px cells and 1190 px.
        size = 1200 / roundData.col;

        float width = roundData.col * size;
        float height = roundData.row * size;
        bitmap = Bitmap.createBitmap((int) (width), (int) (height), Bitmap.Config.ARGB_4444);

        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#ffffff"));
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // unfilled cells are drawn faded, filled cells with their chosen color
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                if (!roundData.map.get(i).get(j).selected) {
                    // Each color entry is an array. Index 1 is the faded shade used at alpha 100
                    // for unfilled cells; index 0 is the full color for the cell's current id.
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).id)[1]));
                    paint.setAlpha(100);
                } else {
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).curId)[0]));
                    paint.setAlpha(255);
                }
                canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
            }
        }

        // stamp the sign in the bottom-right corner
        Matrix matrix = new Matrix();
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.sign);
        float percent = 0.3f;
        int logoMargin = 10;
        // Scales the logo to 30% of the bitmap width. For example, a 1200 px bitmap and a 200 px
        // logo give a scale of 1.8, so the logo is drawn 360 px wide, with its left edge at 1200 -
        // 360 - 10 = 830.
        float widthScale = (float) ((roundData.col * size) * percent / (logo.getWidth()));
        matrix.postScale(widthScale, widthScale);
        matrix.postTranslate(width - logo.getWidth() * widthScale - logoMargin, height
                - logo.getHeight() * widthScale - logoMargin);
        canvas.drawBitmap(logo, matrix, null);

        // After drawing, each cell is reset to unselected, with curId equal to its target id, so
        // roundData is left in the blank starting state.
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                roundData.map.get(i).get(j).selected = false;
                roundData.map.get(i).get(j).curId = roundData.map.get(i).get(j).id;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // back sets the result with position -1, then finishes.
        back(-1);
    }

    /**
     * Mission callers just finish. Other callers get result code 0 with the given position, and
     * the exit runs any shared-element transition.
     */
    final void back(int position) {
        if (mIsFromMission) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(PARAM_POSITION, position);
            setResult(0, intent);
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * Both branches open the puzzle and return mPosition to the caller. Only the branch without an
     * ad unlocks the bean before starting.
     */
    private void tryGoInActivity() {
        if (shouldShowAdBeforeGo()) {
            PuzzleActivity.startActivity(this, mBean);
            back(mPosition);
        } else {
            mBean.unlock();
            PuzzleActivity.startActivity(this, mBean);
            back(mPosition);
        }
    }

    // true on every third opening of the drawing screen while online
    private boolean shouldShowAdBeforeGo() {
        boolean netConnected = NetworkUtil.isConnected(this);
        if (!netConnected) {
            return false;
        }
        // The count is read but not stored here, so the +1 predicts the next opening. A stored 2
        // gives 3, which returns true.
        long drawActivityCount = PrefUtil.getKeyLong("OPEN_DRAWACTIVITY_COUNT", 0L) + 1;
        return drawActivityCount % 3 == 0;
    }

    @Override
    public boolean onStatusBtnClick(int status, ImageModel imageBean) {
        // Status 1 starts the reward ad, whose close handler does the unlock. Status 2 goes to the
        // puzzle. Status 0 is a replay.
        switch (status) {
            case 1:
                StatRecorder.record("path_homepage", "home_unlock_dialog_open", mBean.imageId);
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD(null);
                }
                break;
            case 2:
                tryGoInActivity();
                break;
            case 0:
                StatRecorder.record("path_homepage", "home_fin_dialog_replay", mBean.imageId);
                // Returns true only the first time a replay is pressed for this realId, because
                // the flag is saved before returning. Later presses and all other statuses return
                // false.
                boolean showedThisImage = PrefUtil.getKeyBoolean("rich_show_draw_id_"
                        + mBean.realId, false);
                if (!showedThisImage) {
                    PrefUtil.setKey("rich_show_draw_id_" + mBean.realId, true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClosebtn() {
        setCloseBtn();
    }

    @Override
    public void onBackHome() {
    }

    @Override
    public void onRewardClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and nulled so the status click check at 290 skips it after
        // destroy.
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
    }
}
