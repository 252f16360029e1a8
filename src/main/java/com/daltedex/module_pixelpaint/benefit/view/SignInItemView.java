/*
 * Builds one cell of a sign-in row: a square image whose selected flag marks a signed day, a day
 * label at the bottom, and, per bind, either a reward label or a double-value badge over the
 * image. render() runs once from the constructor and leaves the image at child index 0 and the
 * label at index 1. bind() can be called again on the same cell because it first strips every
 * child past those two. Tapping a signable cell records a stat event and opens a dialog fragment,
 * or shows a toast when the context is not a BaseAppCompatActivity.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

public class SignInItemView extends RelativeLayout {

    /**
     * Side of the square image in pixels; it also sets how far down the reward label starts.
     */
    private static final int IMG_HEIGHT = DimentionUtil.getDimen(R.dimen.benefit_signin_item_img_height);

    private ImageView iv;
    private TextView tv;

    public SignInItemView(Context context) {
        super(context);
        render(context);
    }

    /**
     * The cell's extra icons are added here rather than in render(), so the ones of an earlier bind
     * are removed first; render() added only the image and the day text.
     */
    public void bind(boolean signed, boolean signable, int day, boolean doubleValue) {
        // The count is the child count minus two, so the first bind, with only the image and the
        // label present, removes nothing.
        removeViews(2, getChildCount() - 2);
        tv.setText(String.format("%s天", day));
        iv.setSelected(signed);

        // The row marks as signable only the day right after the last signed one, so such a cell
        // is never signed here; it gets the reward label and no double badge, even on a double
        // day.
        if (signable) {
            addRewardIcon();
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatRecorder.recordEvent("path_benefit", "sign_next_day_click");
                    if (getContext() instanceof BaseAppCompatActivity) {
                        BaseAppCompatActivity activity = (BaseAppCompatActivity) getContext();

                        BenefitDialogFragment dialogFragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "明天签到可继续领取碎片哦～", "");
                        // commitAllowingStateLoss lets the add go through after the activity has
                        // saved its state, where commit() would throw; the dialog may then be
                        // missing after a restore.
                        activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "reward_dialog").commitAllowingStateLoss();
                    } else {
                        ToastUtil.showToast(getContext(), "明天签到可继续领取碎片哦～");
                    }
                }

            });
        } else {
            // The double badge shows only on days not yet signed; once a day is signed it loses
            // the badge.
            if (!signed && doubleValue) {
                addDoubleIcon();
            }

            // No action; the listener only makes the item consume clicks
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The order is fixed because bind() counts on the image being child 0 and the label child 1
     * when it removes extras.
     */
    private void render(Context context) {
        ImageView imageView = new ImageView(context);
        // The id is what addDoubleIcon aligns its badge to, at the image's right and bottom edges.
        imageView.setId(R.id.benefit_signin_item_img);
        imageView.setBackgroundResource(R.drawable.benefit_signin_item_img_bg);

        addView(imageView, IMG_HEIGHT, IMG_HEIGHT);

        iv = imageView;

        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.benefit_signin_item_day_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(textView, layoutParams);
        tv = textView;

    }

    /**
     * Each call adds one more child; anything past the first two children is removed by the next
     * bind().
     */
    public void addRewardIcon() {
        final Context context = getContext();

        TextView textView = new TextView(context);
        textView.setText("领取");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.benefit_signin_item_reward_text_bg);
        LayoutParams layoutParams = new LayoutParams(DimentionUtil.getDimen(R.dimen.dimen_33), DimentionUtil.getDimen(R.dimen.dimen_14));
        // A margin of half the image height puts the label's top edge at the image's vertical
        // middle, e.g. a 40px image gives a 20px margin.
        layoutParams.topMargin = IMG_HEIGHT / 2;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(textView, layoutParams);
    }

    public void addDoubleIcon() {
        final Context context = getContext();

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.benefit_signin_item_double_ic);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_RIGHT, R.id.benefit_signin_item_img);
        layoutParams.addRule(ALIGN_BOTTOM, R.id.benefit_signin_item_img);
        addView(imageView, layoutParams);
    }
}
