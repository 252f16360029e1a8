/*
 * Text label for one city on the track; its background drawable and text colour follow one of
 * three states, and clicks reach a listener field of its own. init shows the locked look and
 * installs a touch listener that consumes every event and reports a click on each ACTION_UP. When
 * the parent intercepts a drag, the child gets a cancel instead of ACTION_UP, so the drag does not
 * count as a tap.
 */
package com.daltedex.module_pixelpaint.track.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;

public class CityView extends HanRoundedTextView {

    public static final int STATE_UNLOCK = 1;
    public static final int STATE_SELECTED = 2;
    public static final int STATE_LOCK = 3;

    private static final int BG_UNLOCK = R.drawable.bg_city_unlock;
    private static final int BG_SELECTED = R.drawable.bg_city_selected;
    private static final int BG_LOCK = R.drawable.bg_city_lock;

    /**
     * Packed ARGB colour values passed straight to setTextColor, not resource ids.
     */
    private static final int COLOR_UNLOCK = -8362174;
    private static final int COLOR_SELECTED = -5682432;
    private static final int COLOR_LOCK = -7574727;

    private CityModel mCityModel;
    private int mState;
    private OnClickListener mOnClickListener;

    public CityView(Context context) {
        this(context, null);
    }

    public CityView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        setState(STATE_LOCK);

        // The touch listener below consumes every touch, so this path runs only when performClick
        // is called directly.
        super.setOnClickListener((view) -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this);
            }
        });

        setOnTouchListener((view, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this);
                }
            }

            return true;
        });
    }

    public void setCityModel(CityModel model) {
        this.mCityModel = model;

        // The model is stored before this check, so a call that throws still replaces mCityModel.
        if (model.width <= 0 || model.height <= 0) {
            throw new RuntimeException("CityModel must set width and height first.");
        }
    }

    public void setState(int state) {
        this.mState = state;
        int bgResId = 0;
        int colorResId = 0;
        switch (mState) {
            case STATE_UNLOCK:
                bgResId = BG_UNLOCK;
                colorResId = COLOR_UNLOCK;
                break;
            case STATE_LOCK:
                bgResId = BG_LOCK;
                colorResId = COLOR_LOCK;
                break;
            case STATE_SELECTED:
                bgResId = BG_SELECTED;
                colorResId = COLOR_SELECTED;
                break;
            default:
                break;
        }

        setTextColor(colorResId);
        setBackgroundResource(bgResId);
    }

    public CityModel getCityModel() {
        return mCityModel;
    }

    /**
     * This only stores the listener; both handlers in init call it with this view as the argument.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnClickListener = l;
    }
}
