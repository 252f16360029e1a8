/*
 * Shows a countdown badge that hides itself when time runs out and, when tapped, opens
 * BenefitCenterActivity2 and records a "path_benefit" stat. bind creates one TimerUtil with this
 * view as its ITaskTimeListener and starts it. Attaching to a window resumes the timer and
 * detaching pauses it, so the countdown only runs while the view is on screen. Each tick arrives
 * in onTimeChanged, which either hides the view or writes the remaining time as HH:MM:SS.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.listener.ITaskTimeListener;
import com.daltedex.module_pixelpaint.util.TimerUtil;

public class BoomEntryView extends ConstraintLayout implements ITaskTimeListener {
  private TextView mTimerTextView;
  private TimerUtil mTimerUtil;

  public BoomEntryView(Context context) {
    super(context);
    initView();
  }

  public BoomEntryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public BoomEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_boom_entry, this);
    mTimerTextView = findViewById(R.id.txt_timer);

    setOnClickListener(v -> {
      BenefitCenterActivity2.start(getContext());
      StatRec.record("path_benefit", new Pair("event", "boom_entry_view_click"));
    });
  }

  /**
   * The timer is created only on the first call, so a later totalSec is ignored and the call just
   * restarts the existing timer.
   */
  public void bind(int totalSec) {
    if (mTimerUtil == null) {
      mTimerUtil = new TimerUtil(this, totalSec);
    }
    mTimerUtil.doTimeStart();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mTimerUtil != null) {
      mTimerUtil.doTimeStart();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mTimerUtil != null) {
      mTimerUtil.doTimePause();
    }
  }

  @Override
  public void onTimeChanged(int sec) {
    // Zero or negative seconds mean the countdown has ended, so the view is removed from layout
    // instead of showing 00:00:00.
    if (sec <= 0) {
      setVisibility(GONE);
    } else {
      mTimerTextView.setText(String.format("%s后失效", secToTime(sec)));
    }
  }

  /**
   * Splits seconds into zero-padded hours, minutes and seconds; for example 3725 gives minute 62,
   * then hour 1, minute 2 and second 3725 - 3600 - 120 = 5, so "01:02:05", while 125 gives
   * "00:02:05".
   */
  private String secToTime(int time) {
    String timeStr = null;
    int hour = 0;
    int minute = 0;
    int second = 0;
    if (time <= 0) {
      return "00:00:00";
    } else {
      minute = time / 60;
      if (time < 60) {
        second = time;
        timeStr = "00:00:" + unitFormat(second);
      } else if (minute < 60) {
        second = time % 60;
        timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
      } else {
        hour = minute / 60;
        minute = minute % 60;
        second = time - hour * 3600 - minute * 60;
        timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
      }
    }
    return timeStr;
  }

  /**
   * Pads 0 to 9 with a leading zero; larger values, such as hours above 99, keep all their digits.
   */
  private String unitFormat(int i) {
    String retStr = null;
    if (i >= 0 && i < 10)
      retStr = "0" + i;
    else
      retStr = "" + i;
    return retStr;
  }
}
