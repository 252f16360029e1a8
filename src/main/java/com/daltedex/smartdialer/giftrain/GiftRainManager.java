/*
 * Process-wide singleton that counts down to the moment gift rain is allowed and passes each tick
 * and the finish to registered listeners. updateTimer starts an Android CountDownTimer, which
 * records the time left on each tick. On finish it sets the enable flag, clears the timer and
 * notifies the listeners. resetTimer cancels any running timer and marks that none is running.
 */
package com.daltedex.smartdialer.giftrain;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class GiftRainManager{

  /**
   * Time left from the last tick, in milliseconds; 0 means no timer is running, which lets
   * updateTimer start a new one.
   */
  private long mCurMillisLeft = 0;

  private CountDownTimer mTimer;
  private List<IRedRainStateChange> mStateCallbacks = new ArrayList<>();

  private GiftRainManager() {
  }

  public static GiftRainManager getInstance() {
    if (sInstance == null) {
      sInstance = new GiftRainManager();
    }
    return sInstance;
  }

  public void updateState(){

  }


  /**
   * The argument goes to CountDownTimer as milliseconds, so updateTimer(5000) counts five seconds
   * with a tick about once a second. A call while a timer runs only clears the enable flag. A
   * value of zero or less enables rain, cancels any timer and notifies onFinish at once.
   */
  public void updateTimer(long second) {
    if (second > 0) {
      mGiftRainEnable = false;
      if (mCurMillisLeft == 0) {
        mCurMillisLeft = second;
        mTimer = new CountDownTimer(second, 1000) {
          @Override
          public void onTick(long currentMillisFinished) {
            mCurMillisLeft = currentMillisFinished;
            //回调通知回调接口
            onTimeChange(currentMillisFinished);
          }

          @Override
          public void onFinish() {
            mGiftRainEnable = true;
            resetTimer();
            // The qualified call reaches the manager's onFinish, which notifies the listeners, not
            // the timer's own method.
            GiftRainManager.this.onFinish();
          }
        };
        mTimer.start();
      }
    } else {
      mGiftRainEnable = true;
      resetTimer();
      onFinish();
    }
  }

  private void onTimeChange(long second){
    for (IRedRainStateChange stateChange : mStateCallbacks){
      stateChange.onTimeChange(second);
    }
  }

  private void onFinish(){
    for (IRedRainStateChange stateChange : mStateCallbacks){
      stateChange.onFinish();
    }
  }

  private static GiftRainManager sInstance ;

  /**
   * False until a countdown finishes or updateTimer gets a value of zero or less.
   */
  private boolean mGiftRainEnable;

  public boolean isGiftRainEnable() {
    return this.mGiftRainEnable;
  }

  public void resetTimer(){
    mCurMillisLeft = 0;
    if (mTimer!=null){
      mTimer.cancel();
      mTimer = null;
    }
  }

  /**
   * Duplicates are not filtered, so a listener added twice gets each callback twice;
   * removeStateListener drops only the first matching entry.
   */
  public void addStateListener(IRedRainStateChange stateChange){
    mStateCallbacks.add(stateChange);
  }

  public void removeStateListener(IRedRainStateChange stateChange){
    mStateCallbacks.remove(stateChange);
  }

  public interface IRedRainStateChange {
    void onTimeChange(long second);
    void onFinish();
  }
}
