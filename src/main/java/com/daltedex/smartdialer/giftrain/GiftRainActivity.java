/*
 * Runs one red-packet rain round on a single screen. Round data arrives as a serializable extra,
 * and onCreate binds the views, wires the listeners and starts a three-image countdown. When that
 * countdown finishes, the rules built from the data go to RedPacketViewHelper. The helper's
 * callbacks move the state through PLAYING and FINISH, add opened packets to the coin and coupon
 * totals, and at the end trigger one reward request, whose answer opens a reward dialog or a tips
 * dialog. Back presses are ignored while counting down or raining, and pending requests are
 * dropped in onDestroy.
 */
package com.daltedex.smartdialer.giftrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.giftrain.data.CollectResult;
import com.daltedex.smartdialer.giftrain.data.GetRewardResult;
import com.daltedex.smartdialer.giftrain.data.RainService;
import com.daltedex.smartdialer.giftrain.data.RainStartResult;
import com.daltedex.smartdialer.giftrain.dialog.GiftRainGetRewardDialog;
import com.daltedex.smartdialer.giftrain.dialog.GiftRainTipsDialog;
import com.game.idiomhero.util.StatusBarHelper;
import com.game.matrix_crazygame.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 红包雨页面
 */
public class GiftRainActivity extends AppCompatActivity {

  /**
   * Same object as this activity, set in onCreate, and used as the context for views and toasts
   * created inside callbacks.
   */
  private Activity mContext;


  private FrameLayout flGiftrainContainer;
  private ImageCountdown imageCountDown;

  private CountDownTextView giftRainTvPlayingCountdwon;
  private ImageView giftRainImageview;
  private View giftRainReady;

  private TextView tvCoin;
  private TextView tvCoupon;

  /**
   * Round configuration read from the launch intent; it stays null if there is no intent, and it
   * is passed to RuleUtils.getRule when the image countdown ends.
   */
  private RainStartResult mRainStartData;
  /**
   * Current round phase; only switchState writes it, and that method also sets which views are
   * visible for each phase.
   */
  private GiftRainPlayingState state = GiftRainPlayingState.IDLE;

  private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
  /**
   * Drives the falling packets and reaches the activity only through a weak reference.
   */
  private RedPacketViewHelper mRedPacketViewHelper = new RedPacketViewHelper(new WeakReference<>(this));
  private LinearLayout animLayout;
  /**
   * Running totals for this round; they are cleared before each countdown and sent by
   * reqGetReward.
   */
  private CollectResult mCollectResult = new CollectResult();
  /**
   * Holds the reward request subscription so that onDestroy can drop it.
   */
  private CompositeSubscription mSubscriptions = new CompositeSubscription();
  /**
   * True while a reward request is in flight; onNext or onError set it back to false.
   */
  private boolean isLoading;

  /**
   * A null rainStartData opens nothing, so this entry point never shows the screen without round
   * data.
   */
  public static void start(Context ctx, RainStartResult rainStartData) {
    if (rainStartData == null) {
      return;
    }
    Intent intent = new Intent(ctx, GiftRainActivity.class);
    intent.putExtra("rain_start_data", rainStartData);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      mRainStartData = (RainStartResult) getIntent().getSerializableExtra("rain_start_data");
    }
    mContext = this;
    setContentView(R.layout.activity_gift_rain);
    flGiftrainContainer = findViewById(R.id.fl_giftrain_container);
    imageCountDown = findViewById(R.id.image_countdown);
    giftRainTvPlayingCountdwon = findViewById(R.id.gift_rain_tv_playing_countdwon);
    giftRainReady = findViewById(R.id.gift_rain_ready);
    giftRainImageview = findViewById(R.id.gift_rain_imageView2);
    tvCoin = findViewById(R.id.tv_coin);
    tvCoupon = findViewById(R.id.tv_coupon);
    // Listeners are set before the countdown starts so that the image countdown's finish reaches
    // rain().
    initListeners();
    startPlayCountDown();
  }

  /**
   * Ends any rain still running, then launches a new one after a 500 ms delay on the decor view;
   * the listener links the helper's phases to this screen's states.
   */
  private void rain(final List<RedPacketInfo> redPacketInfo) {
    if (mRedPacketViewHelper.isIsGiftRaining()) {
      mRedPacketViewHelper.endGiftRain();
    }
    getWindow().getDecorView().postDelayed(new Runnable() {
      @Override
      public void run() {
        mRedPacketViewHelper
            .launchGiftRainRocket(redPacketInfo, new RedPacketViewHelper.GiftRainListener() {
                                    @Override
                                    public void onRedPackOpen(final RedPacket redPacket) {
                                      onCollect(redPacket);
                                    }

                                    @Override
                                    public void startLaunch() {
                                      // The overlay is created and added to the decor view once
                                      // per activity, and its touch listener returns false so that
                                      // touches pass through to the views beneath it.
                                      if (animLayout == null) {
                                        animLayout = new LinearLayout(mContext);
                                        animLayout.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                          }
                                        });
                                        if (getWindow().getDecorView() instanceof ViewGroup) {
                                          ((ViewGroup) getWindow().getDecorView())
                                              .addView(animLayout);
                                        }
                                      }
                                    }

                                    @Override
                                    public void startRain() {
                                      // Switching state changes views, so the work is posted to
                                      // the UI thread; the 10-second text countdown then ends the
                                      // rain through its finish listener.
                                      runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                          switchState(GiftRainPlayingState.PLAYING);
                                          giftRainTvPlayingCountdwon.startCountDown(10);
                                        }
                                      });

                                    }

                                    @Override
                                    public void endRain(
                                        List<RedPacketInfo> restRedPacketInfo) {
                                      runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                          switchState(GiftRainPlayingState.FINISH);
                                        }
                                      });

                                      // Called directly rather than inside the posted Runnable;
                                      // the isLoading guard drops repeat calls while a request is
                                      // in flight.
                                      reqGetReward();
                                    }
                                  }, flGiftrainContainer,
                new GiftRainViewParam(StatusBarHelper.getStatusBarHeight(mContext), 0));
      }
    }, 500);
  }

  /**
   * Slides giftRainImageview down by its own full height, from 0 to 1 relative to itself, over 500
   * ms; the listener does nothing.
   */
  private void closeAnim() {
    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 1);
    translateAnimation.setDuration(500);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    giftRainImageview.startAnimation(translateAnimation);
  }

  private void initListeners() {
    imageCountDown.setOnCountdownListener(new ImageCountdown.OnCountdownListener() {
      @Override
      public void onFinish() {
        rain(RuleUtils.getRule(mRainStartData));
      }
    });


    // The surrounding text is empty and clicks are off, so the view shows only the formatted
    // seconds; with the %ds pattern, 7 formats as 7s.
    giftRainTvPlayingCountdwon.setNormalText("");
    giftRainTvPlayingCountdwon.setCountDownText("", "");
    giftRainTvPlayingCountdwon.setCloseKeepCountDown(false);
    giftRainTvPlayingCountdwon.setCountDownClickable(false);

    giftRainTvPlayingCountdwon.setShowFormatTime(true);
    giftRainTvPlayingCountdwon.setTimeFormatSS("%ds");
    // When the playing countdown runs out, the helper's rain is ended.
    giftRainTvPlayingCountdwon.setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
      @Override
      public void onFinish() {
        mRedPacketViewHelper.endGiftRain();
      }
    });
  }

  /**
   * Clears the totals and refreshes their labels before the three countdown images are shown, one
   * per second.
   */
  private void startPlayCountDown() {
    mCollectResult.clear();
    tvCoin.setText(mCollectResult.coins + "");
    tvCoupon.setText(mCollectResult.coupons + "");

    switchState(GiftRainPlayingState.COUNT_DOWN);
    imageCountDown
        .start(new int[]{R.drawable.rain_countdown_three, R.drawable.rain_countdown_two,
            R.drawable.rain_countdown_one});
  }

  /**
   * Stores the new phase and sets visibility for it: COUNT_DOWN shows the countdown, ready view
   * and image, PLAYING shows only the text countdown and slides the image away, and FINISH hides
   * all four views.
   */
  private void switchState(GiftRainPlayingState newState) {
    state = newState;
    switch (state) {
      case IDLE:
        resetGameState();
        imageCountDown.setVisibility(View.VISIBLE);
        giftRainReady.setVisibility(View.VISIBLE);
        giftRainImageview.setVisibility(View.GONE);
        giftRainTvPlayingCountdwon.setVisibility(View.GONE);
        break;
      case COUNT_DOWN:
        imageCountDown.setVisibility(View.VISIBLE);
        giftRainReady.setVisibility(View.VISIBLE);
        giftRainImageview.setVisibility(View.VISIBLE);
        giftRainTvPlayingCountdwon.setVisibility(View.GONE);
        break;
      case PLAYING:
        giftRainImageview.setVisibility(View.GONE);
        giftRainTvPlayingCountdwon.setVisibility(View.VISIBLE);
        giftRainReady.setVisibility(View.GONE);
        imageCountDown.setVisibility(View.GONE);
        closeAnim();
        break;
      case FINISH:
        imageCountDown.setVisibility(View.GONE);
        giftRainReady.setVisibility(View.GONE);
        giftRainImageview.setVisibility(View.GONE);
        giftRainTvPlayingCountdwon.setVisibility(View.GONE);
        break;
      default:
    }
  }

  private void resetGameState() {

  }

  @Override
  public void onBackPressed() {
    if (mRedPacketViewHelper.isIsGiftRaining() || state == GiftRainPlayingState.PLAYING
        || state == GiftRainPlayingState.COUNT_DOWN) {
      // back is ignored while the rain is counting down or running
    } else {
      super.onBackPressed();
    }
  }


  /**
   * 领取金币 和 优惠券
   * @param info
   */
  private void onCollect(RedPacket info) {
    // Only the prize keys coin_red and coupon_golden count, and any other key is ignored; a
    // matching key adds its prize to one total, refreshes that label and records a stat event.
    if (info != null && info.getPrizeInfo() != null) {
      RedPacketInfo prizeInfo = info.getPrizeInfo();
      if (prizeInfo.getPrizeKey().equals("coin_red")) {
        mCollectResult.addCoins(prizeInfo.getPrize());
        tvCoin.setText(mCollectResult.coins + "");
        StatRecorder.recordEvent("path_coupon_center", "rain_normal_click");

      } else if (prizeInfo.getPrizeKey().equals("coupon_golden")) {
        mCollectResult.addCoupons(prizeInfo.getPrize());
        tvCoupon.setText(mCollectResult.coupons + "");
        StatRecorder.recordEvent("path_coupon_center", "rain_gold_click");
      }
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The reward request is held in mSubscriptions: a late answer must not show a dialog here.
    if (mCompositeSubscription != null) {
      mCompositeSubscription.clear();
    }
    mSubscriptions.clear();
  }

  /**
   * Phases of a round on this screen; IDLE is the starting value.
   */
  enum GiftRainPlayingState {
    IDLE,
    COUNT_DOWN,
    PLAYING,
    FINISH
  }

  /**
   * 上报领取的结果
   */
  public void reqGetReward() {
    if (isLoading) {
      return;
    }

    isLoading = true;
    // The body carries the round type and both totals, and the coupon total goes under the key
    // count.
    Map<String, Object> params = new HashMap<>();
    params.put("type", "red_packet_rain");
    params.put("coins", mCollectResult.coins);
    params.put("count", mCollectResult.coupons);
    // The request time is sent in whole seconds, so 12,345 ms becomes 12.
    long time = System.currentTimeMillis() / 1000;

    // Results are observed on the main thread because onNext shows dialogs and toasts.
    Subscription sub = NetHandler.createService(RainService.class).getRainReward(
        AccountUtil.getAuthToken(),
        time,
        params,
        "v3.5")
        .subscribeOn(BackgroundExecutor.postui())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<BaseResponse<GetRewardResult>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            isLoading = false;
            ToastUtil.showMessage(mContext, "网络异常，请重试");
          }

          @Override
          public void onNext(BaseResponse<GetRewardResult> response) {
            isLoading = false;
            // Only resultCode 2000 with a non-null result counts as success; any other answer
            // shows the retry toast.
            if (response != null
                && response.resultCode == 2000
                && response.result != null) {
              GetRewardResult result = response.result;
              // A round that collected anything shows the reward dialog with the totals, and an
              // empty round shows tips built from the response's rainBean.
              if (mCollectResult.coins > 0 || mCollectResult.coupons > 0) {
                GiftRainGetRewardDialog.getInstance(mCollectResult)
                    .show(getSupportFragmentManager(), "GiftRainGetRewardDialog");
              } else {
                GiftRainTipsDialog.getInstance(result.rainBean)
                    .show(getSupportFragmentManager(), "GiftRainTipsDialog");
              }

            } else {
              ToastUtil.showMessage(mContext, "网络异常，请重试");
            }
          }

        });

    // Kept here so that onDestroy can unsubscribe before a late answer arrives.
    mSubscriptions.add(sub);
  }
}
