/*
 * Lays out seven SignInItemView cells in a horizontal row, one per consecutive day, with flexible
 * spacers between them. render() builds the children once from each constructor, and bind() maps
 * day numbers from startDay onto those fixed cells using a SignResult.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.SignResult;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class SigninRowView extends LinearLayout {

    private static final int SIZE = 7;
    /**
     * Holds only the day cells, in day order; child indices differ because spacers sit between the
     * cells.
     */
    private List<SignInItemView> views;

    public SigninRowView(Context context) {
        super(context);
        render(context);
    }

    public SigninRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public SigninRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    public void bind(SignResult result, int startDay) {
        for (int i = 0; i < SIZE; i++) {
            SignInItemView itemView = views.get(i);
            int day = startDay + i;
            // A day is signed when it is at or before result.signin and signable only when it is
            // the next day; with signin 3 and startDay 1, days 1 to 3 are signed, day 4 is
            // signable and days 5 to 7 are neither. rewardDoubleDays must not be null.
            itemView.bind(day <= result.signin, day == result.signin + 1, day, result.rewardDoubleDays.contains(day));
        }
    }

    private void render(Context context) {
        // Clearing both the children and the list keeps them in step if render() runs on a view
        // that already has cells.
        removeAllViews();

        if (views == null) {
            views = new ArrayList<SignInItemView>();
        } else {
            views.clear();
        }

        setOrientation(HORIZONTAL);

        for (int i = 0; i < SIZE; i++) {
            SignInItemView signInItemView = new SignInItemView(context);
            views.add(signInItemView);
            addView(signInItemView, DimentionUtil.getDimen(R.dimen.benefit_signin_item_img_height), DimentionUtil.getDimen(R.dimen.benefit_signin_item_height));

            if (i < SIZE - 1) {
                // Six spacers for seven cells, none at the ends, so the first and last cells touch
                // the row edges and the leftover width is shared evenly.
                addView(generateSpaceView(context));
            }
        }
    }

    private View generateSpaceView(Context context) {
        View view = new View(context);
        // Zero width with weight 1 gives each spacer an equal share of the space left by the
        // fixed-size cells.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        view.setLayoutParams(layoutParams);

        return view;
    }
}
