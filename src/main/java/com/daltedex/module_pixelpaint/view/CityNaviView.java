/*
 * Keeps a previous/next navigation bar in step with a ViewPager of cities. bind stores the list,
 * registers as the pager's page-change listener and reads the current page; mCurrentPosition and
 * mCurrentCityModel then hold the shared state that updateUI draws. Button taps, swipes reported
 * to onPageSelected, and calls to changeByCityName or changeToPosition each move that position and
 * redraw. All of these except swipes also move the pager.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;

public class CityNaviView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

  /**
   * Describes onClick for the tracer; it is built once when the class loads and reused to make
   * each click's join point.
   */
  private static JoinPoint.StaticPart joinPoint = null;

  private ConstraintLayout mllPre;
  private ConstraintLayout mllNext;
  private ConstraintLayout mllMiddle;
  private ImageView mLocked;
  private HanRoundedTextView mTvPre;
  private HanRoundedTextView mTvNext;
  private List<CityModel> mCityList;
  private int mCurrentPosition;
  /**
   * Stays null until bind succeeds with a non-empty list, which is how onClickBody ignores taps
   * before then.
   */
  private CityModel mCurrentCityModel;
  private ViewPager mViewPager;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("CityNaviView.java", CityNaviView.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.CityNaviView", "android.view.View", "v", "", "void"), 125);
  }

  public CityNaviView(@NonNull Context context) {
    this(context, null);
  }

  public CityNaviView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CityNaviView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_city_navi, this);
    mllPre = findViewById(R.id.ll_pre);
    mllNext = findViewById(R.id.ll_next);
    mTvPre = findViewById(R.id.tv_pre);
    mTvNext = findViewById(R.id.tv_next);
    mllMiddle = findViewById(R.id.ll_m);
    mLocked = findViewById(R.id.iv_locked);
    mllNext.setOnClickListener(this);
    mllPre.setOnClickListener(this);
    mllMiddle.setOnClickListener(this);
  }

  /**
   * A null or empty list is stored, but the method returns before keeping the pager or
   * registering, so taps stay ignored. The pager's current item must be a valid index into the
   * list.
   */
  public void bind(ViewPager viewPager, List<CityModel> cityList) {
    mCityList = cityList;
    if (mCityList == null || mCityList.size() < 1) {
      return;
    }
    mViewPager = viewPager;
    mViewPager.addOnPageChangeListener(this);
    mCurrentPosition = viewPager.getCurrentItem();
    mCurrentCityModel = mCityList.get(mCurrentPosition);
    updateUI();
  }

  /**
   * The next button shows the current city's own name when that city has a non-zero lock type and
   * PixelPaintExpEntry.shouldShowAd() returns true. Otherwise it shows the next city's name, or
   * hides when there is none. The lock icon follows the next city, looked up by name, and shows
   * only for lock type 1; with no next name or no match the type stays 0.
   */
  private void updateUI() {
    String nextCityName = mCurrentCityModel.afterCityName;
    String preCityName = mCurrentCityModel.preCityName;
    String curCityName = mCurrentCityModel.cityName;
    int lockType = 0;
    if (!TextUtils.isEmpty(nextCityName)) {
      CityModel nextCity = ModelManager.getInstance().getCityByName(nextCityName);
      if (nextCity != null) {
        lockType = nextCity.cityLockType;
      }
    }
    if (!TextUtils.isEmpty(preCityName)) {
      mllPre.setVisibility(VISIBLE);
      mTvPre.setText(preCityName);
    } else {
      mllPre.setVisibility(INVISIBLE);
    }
    if (mCurrentCityModel.cityLockType != 0 && PixelPaintExpEntry.shouldShowAd()) {
      mllNext.setVisibility(VISIBLE);
      mTvNext.setText(curCityName);
      if (lockType == 1) {
        mLocked.setVisibility(VISIBLE);
      } else {
        mLocked.setVisibility(GONE);
      }
    } else if (!TextUtils.isEmpty(nextCityName)) {
      mllNext.setVisibility(VISIBLE);
      mTvNext.setText(nextCityName);
      if (lockType == 1) {
        mLocked.setVisibility(VISIBLE);
      } else {
        mLocked.setVisibility(GONE);
      }
    } else {
      mllNext.setVisibility(INVISIBLE);
      mLocked.setVisibility(GONE);
    }
  }

  /**
   * Moves one step within 0 to size minus 1, and the click sound plays even at either end. The
   * next and middle buttons both move forward but record different events.
   */
  static final void onClickBody(CityNaviView view, View v, JoinPoint point) {
    if (view.mCurrentCityModel == null) {
      return;
    }
    int id = v.getId();
    if (id == R.id.ll_pre) {
      if (view.mCurrentPosition > 0) {
        view.mCurrentPosition = view.mCurrentPosition - 1;
        view.mCurrentCityModel = view.mCityList.get(view.mCurrentPosition);
        view.updateUI();
        // The pager then reports the new page to onPageSelected, which repeats the same update.
        view.mViewPager.setCurrentItem(view.mCurrentPosition, true);
      }
      SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
    } else if (id == R.id.ll_next || id == R.id.ll_m) {
      if (id == R.id.ll_next) {
        StatRecorder.recordEvent("path_homepage", "home_click_city");
      } else {
        StatRecorder.recordEvent("path_homepage", "home_click_next");
      }
      if (view.mCurrentPosition < view.mCityList.size() - 1) {
        view.mCurrentPosition = view.mCurrentPosition + 1;
        view.mCurrentCityModel = view.mCityList.get(view.mCurrentPosition);
        view.updateUI();
        view.mViewPager.setCurrentItem(view.mCurrentPosition, true);
      }
      SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
    }
  }

  // Reports the click to the trackers, which then run onClickBody.
  @Override
  public void onClick(View v) {
    com.bytedance.applog.b.a.a(v);
    JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, v);
    AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
    Object[] args = {this, v, clickPoint};
    tracer.aroundOnClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Follows swipes, and needs bind to have set a list that covers every page.
   */
  @Override
  public void onPageSelected(int position) {
    mCurrentPosition = position;
    mCurrentCityModel = mCityList.get(mCurrentPosition);
    updateUI();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Uses the first city whose cityName matches; with no match the position stays -1, which
   * changeToPosition ignores. Needs bind to have set a non-null list.
   */
  public void changeByCityName(String cityName) {
    if (cityName == null) {
      return;
    }
    int position = -1;
    for (int i = 0; i < mCityList.size(); i++) {
      if (cityName.equals(mCityList.get(i).cityName)) {
        position = i;
        break;
      }
    }
    changeToPosition(position);
  }

  /**
   * Ignores out-of-range positions, including -1 and any position when the list is empty.
   */
  public void changeToPosition(int position) {
    if (position < 0 || position >= mCityList.size()) {
      return;
    }
    mCurrentPosition = position;
    mCurrentCityModel = mCityList.get(mCurrentPosition);
    updateUI();
    mViewPager.setCurrentItem(mCurrentPosition, true);
  }

  public interface OnClickNavListener {
    int TYPE_NEXT = 1;
    int TYPE_PRE = 0;

    void onClickNav(int type, String name);
  }

  public static class AjcClosure1 extends AroundClosure {
    public AjcClosure1(Object[] args) {
      super(args);
    }

    @Override
    public Object run(Object[] args) {
      // The run argument is unused; state must stay in the order onClick built it: this view, the
      // tapped view, then the join point.
      Object[] state = this.state;
      CityNaviView.onClickBody((CityNaviView) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
    }
  }
}
