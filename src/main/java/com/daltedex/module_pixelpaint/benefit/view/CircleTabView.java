/*
 * Draws a horizontal row of small dot views as a page indicator and marks one of them selected.
 * render rebuilds the row from scratch and keeps the dots, without the spacers, in views, which
 * selectTab walks to set each dot's selected state.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTabView extends LinearLayout {
    /**
     * Read once when the class loads; SIZE is the square side of each dot and SPACE_SIZE the width
     * of each gap.
     */
    private static final int SIZE = DimentionUtil.getDimen(R.dimen.dimen_5);
    private static final int SPACE_SIZE = DimentionUtil.getDimen(R.dimen.dimen_6);
    /**
     * Dots only, in order, so an index passed to selectTab counts dots, not spacers; null until
     * the first render.
     */
    private List<View> views;

    public CircleTabView(Context context) {
        super(context);
    }

    public CircleTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the dot at index and deselects the rest; an index outside 0..count-1 leaves every
     * dot deselected. Needs render to have run, since views is null before it.
     */
    public void selectTab(int index) {
        int size = views.size();
        for (int i = 0; i < size; i++) {
            views.get(i).setSelected(i == index);
        }
    }

    /**
     * Spacers go only between dots: count 3 adds dot, space, dot, space, dot, five children; a
     * count of 0 or less leaves the row empty.
     */
    public void render(int count) {
        removeAllViews();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }

        for (int i = 0; i < count; i++) {
            View empty = generateItem(getContext());
            views.add(empty);
            addView(empty);
            if (i < count - 1) {
                addView(generateSpace(getContext()));
            }
        }
    }

    private View generateSpace(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LayoutParams(SPACE_SIZE, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    private View generateItem(Context context) {
        View view = new View(context);
        LayoutParams params = new LayoutParams(SIZE, SIZE);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.benefit_circle_tab_item_bg);
        return view;
    }
}
