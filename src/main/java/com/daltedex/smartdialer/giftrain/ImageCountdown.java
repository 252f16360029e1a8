/*
 * Shows a series of drawables in one ImageView, one per second, and reports when the last one
 * appears. start stores the array and subscribes to an RxJava interval observed on the main
 * thread. Each tick picks an image by its index, and the final tick calls the listener.
 * Subscriptions are cleared when the view is detached, so no late image or callback follows.
 */
package com.daltedex.smartdialer.giftrain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.game.matrix_crazygame.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageCountdown extends FrameLayout {
  private ImageView imageView;
  private int[] mResArray;

  public ImageCountdown(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public ImageCountdown(@NonNull Context context) {
    this(context, null);
  }

  public ImageCountdown(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  private CompositeSubscription mSubscriptions = new CompositeSubscription();

  private void initView() {
    View v = inflate(getContext(), R.layout.view_image_countdown, this);
    imageView = v.findViewById(R.id.iv_countdown);

  }

  public void start(int[] countRes) {
    this.mResArray = countRes;
    startCountdown();
  }

  private void startCountdown() {
    // A null or empty array starts nothing, and the listener is never called.
    if (mResArray == null || mResArray.length < 1) {
      return;
    }
    final int count = mResArray.length;
    // The first value arrives after one second, and take(count) stops after count values; for
    // three images, indexes 0, 1 and 2 arrive at 1 s, 2 s and 3 s.
    Subscription sub = Observable
        .interval(1, 1, TimeUnit.SECONDS)
        .take(count)
        .subscribeOn(BackgroundExecutor.postui())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Long second) {
            int index = second.intValue();
            // The bounds check covers a later start call that has replaced the array with a
            // shorter one while this sequence still runs.
            if (mResArray != null && index >= 0 && index < mResArray.length) {
              imageView.setImageResource(mResArray[index]);
            }

            // The listener fires on the same tick that shows the last image, such as index 2 of 3,
            // without waiting another second.
            if (index >=  count - 1) {
              if (mListener != null) {
                mListener.onFinish();
              }
            }
          }
        });
    mSubscriptions.add(sub);
  }

  private void cancelCountdown() {
    if (mSubscriptions != null) {
      mSubscriptions.clear();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the sequence and its listener call if the view leaves the window during the countdown.
    cancelCountdown();
  }

  public static interface OnCountdownListener {
    void onFinish();
  }

  /**
   * May be null, in which case the final tick only shows the image.
   */
  private OnCountdownListener mListener;

  public void setOnCountdownListener(OnCountdownListener listener) {
    mListener = listener;
  }
}
