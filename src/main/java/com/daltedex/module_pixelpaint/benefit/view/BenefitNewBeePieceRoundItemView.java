/*
 * Shows one bubble of the new-user piece-round grid in one of three states: bind shows a claimable
 * piece, bindProps shows a random hints or glass prop that starts a reward ad when clicked, and
 * bindBlur shows an already-claimed bubble. Claims are recorded through putRoundsPosition in the
 * SharedPreferences keys "piece_round_position", "piece_round" and "piece_round_props_left_count".
 * BenefitNewBeePieceRoundView reads those same keys to decide which state each slot gets. After
 * every claim, onPieceGot, propsHints or propsGlass makes the parent clickable again and calls
 * refresh on it, so the whole grid is rebuilt from the updated preferences.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.dialog.PieceSuccessDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BenefitNewBeePieceRoundItemView extends BenefitNewBeeBoombItemView {

    /**
     * Label under the bubble. Claimable and prop bubbles clear it, and blurred bubbles show the
     * claimed count.
     */
    private TextView textView;
    /**
     * Button image: the get-pieces art for live bubbles, and the plain background art for claimed
     * ones.
     */
    private ImageButton imageBtn;

    public BenefitNewBeePieceRoundItemView(Context context) {
        super(context);
    }

    public BenefitNewBeePieceRoundItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BenefitNewBeePieceRoundItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void render(Context context) {
        // The base class must run first so its own children, including imgIv, exist before the
        // lookups below.
        super.render(context);

        textView = findViewById(R.id.tv);
        imageBtn = findViewById(R.id.imageBtn);

    }

    @Override
    protected int layoutResId() {
        return R.layout.benefit_view_new_bee_piece_round_item;
    }

    @Override
    public void bind(BenefitNewBeeBoombView boombView, @NonNull BenefitNewBeeBoomb info) {
        // The base binding handles the piece itself. This override only swaps the button art and
        // blanks the label.
        super.bind(boombView, info);

        //实际上是领取碎片
        ImageLoader.get()
                .drawable(R.drawable.benefit_new_bee_btn_get_pieces)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imageBtn);

        textView.setText("");

    }

    @SuppressLint("DefaultLocale")
    public void bindProps(BenefitNewBeeBoombView boombView) {
        this.benefitNewBeeBoombView = boombView;
        // Clearing info marks this bubble as a prop rather than a piece.
        info = null;
        setVisibility(VISIBLE);

        // The choice is made again on every bind, so after each refresh a prop slot may show the
        // other prop. An even value picks hints.
        boolean hints = RandomUtils.getInt(0, 10) % 2 == 0;

        ImageLoader.get()
                .drawable(hints ? R.drawable.benefit_new_bee_icon_hints : R.drawable.benefit_new_bee_icon_glass)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imgIv);

        ImageLoader.get()
                .drawable(R.drawable.benefit_new_bee_btn_get_pieces)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imageBtn);

        textView.setText("");

        startShakeAnimator();

        setOnClickListener(view -> {
            // The parent stays unclickable until onPieceGot, propsHints or propsGlass re-enables
            // it. This blocks a second tap while the ad is pending.
            boombView.setClickable(false);
            List<Object> params = new ArrayList<>();
            // This tag tells the reward flow which prop the ad is for.
            params.add(hints ? "props_hints" : "props_glass");
            if (rewardAdPresenter != null) {
                rewardAdPresenter.startRewardAD(params);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public void bindBlur(BenefitNewBeeBoombView boombView, @NonNull BenefitNewBeeBoomb info, int pieceRound, int max) {

        this.benefitNewBeeBoombView = boombView;
        this.info = info;
        setVisibility(VISIBLE);

        // For example, with three claimed slots and a maximum of 6, the label reads "已领3/6".
        textView.setText(String.format("已领%d/%d", pieceRound, max));

        ImageLoader.get()
                .drawable(R.drawable.ic_benefit_newbee_piece_round_blur)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imgIv);

        ImageLoader.get()
                .drawable(R.drawable.benefit_new_bee_btn_get_pieces_bg)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imageBtn);

        startShakeAnimator();

        setOnClickListener(view -> {
            // Claimed bubbles only show a toast. They are refreshed once every slot has been
            // claimed.
            ToastUtil.showMessage(getContext(), "领完全部6个气泡即可刷新奖品");
        });
    }

    private boolean putRoundsPosition() {
        // Appends this view's id to the stored comma list. With an empty store the result is ",4",
        // and the blank entry is skipped below.
        String position = SPUtil.getString(getContext(), "piece_round_position", "") + "," + getId();
        String[] positionSplit = position.split(",");
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (positionSplit.length > 0) {
            for (String tmp : positionSplit) {
                if (!StringUtils.isEmptyOrNullStr(tmp)) {
                    set.add(tmp);
                }
            }
        }
        // Duplicates are counted once because of the set. For example, a stored "1,3" plus id 4
        // gives three distinct entries. Unless that reaches MAX_SIZE, the raw joined string is
        // saved and false is returned.
        if (set.size() >= BenefitNewBeeBoombView.MAX_SIZE) {
            int pieceRound = SPUtil.getInt(getContext(), "piece_round", 0);
            // A full grid starts a new round: the claimed list is emptied, the prop allowance is
            // reset to 2, and the round counter goes up by one.
            SPUtil.putString(getContext(), "piece_round_position", "");
            SPUtil.putInt(getContext(), "piece_round_props_left_count", 2);
            SPUtil.putInt(getContext(), "piece_round", pieceRound + 1);
            return true;
        } else {
            SPUtil.putString(getContext(), "piece_round_position", position);
            return false;
        }
    }

    @Override
    protected void onPieceGot(boolean fromReward, @Nullable BaseResponse<BenefitLotteryResult> response) {
        // The claim is recorded before refresh so the rebuilt grid shows this slot as claimed.
        putRoundsPosition();

        benefitNewBeeBoombView.setClickable(true);
        benefitNewBeeBoombView.refresh();

        if (fromReward) {
            Context context = getContext();
            if (context instanceof BenefitCenterActivity2) {
                BenefitCenterActivity2 activity2 = (BenefitCenterActivity2) context;
                FragmentManager manager = fragmentManager();
                if (response != null && response.result != null && manager != null) {
                    PieceSuccessDialog.newInstance(response.result).show(manager, "onPieceGotPieceSuccessDialog");
                }
                // The host reloads its data whether or not the dialog could be shown.
                activity2.fetchData();
            } else {
                ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
            }
        }
    }

    @Override
    protected void propsHints() {
        // If this claim completed the round, the allowance has just been reset to 2, so the
        // decrement is skipped to keep the new round at its full allowance.
        boolean upperLimitMet = putRoundsPosition();
        if (!upperLimitMet) {
            int propsLeftCount = SPUtil.getInt(getContext(), "piece_round_props_left_count", 2);
            SPUtil.putInt(getContext(), "piece_round_props_left_count", --propsLeftCount);
        }
        benefitNewBeeBoombView.setClickable(true);
        benefitNewBeeBoombView.refresh();
        // Adds one unit of prop 9 to the local prop counts. The dialog gets a one-entry result
        // with title "-1" and count 1.
        GamePropsCountHelper.getInstance().addAwardProp(9, 1);
        BenefitLotteryResult result = new BenefitLotteryResult();
        result.list = new ArrayList<>();
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.title = "-1";
        prize.count = 1;
        result.list.add(prize);
        FragmentManager manager = fragmentManager();
        if (manager != null) {
            PieceSuccessDialog.newInstance(result).show(manager, "propsHintsPieceSuccessDialog");
        }
    }

    @Override
    protected void propsGlass() {
        // Same flow as propsHints, except that it credits prop 8 and uses title "-2".
        boolean upperLimitMet = putRoundsPosition();
        if (!upperLimitMet) {
            int propsLeftCount = SPUtil.getInt(getContext(), "piece_round_props_left_count", 2);
            SPUtil.putInt(getContext(), "piece_round_props_left_count", --propsLeftCount);
        }
        benefitNewBeeBoombView.setClickable(true);
        benefitNewBeeBoombView.refresh();
        GamePropsCountHelper.getInstance().addAwardProp(8, 1);
        BenefitLotteryResult result = new BenefitLotteryResult();
        result.list = new ArrayList<>();
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.title = "-2";
        prize.count = 1;
        result.list.add(prize);
        FragmentManager manager = fragmentManager();
        if (manager != null) {
            PieceSuccessDialog.newInstance(result).show(manager, "propsGlassPieceSuccessDialog");
        }
    }

    /**
     * Returns null when the host is not a FragmentActivity or is finishing or destroyed. Callers
     * skip the dialog in that case.
     */
    private FragmentManager fragmentManager() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (!(activity.isDestroyed() || activity.isFinishing())) {
                return activity.getSupportFragmentManager();
            }
        }
        return null;
    }
}
