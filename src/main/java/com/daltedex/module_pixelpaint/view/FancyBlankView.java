/*
 * Overlays a fading blank layer and a FancyCard that can be positioned and scaled over it.
 * bindImage loads the card and hides it, showBlank reveals both with a 200 ms fade on the blank
 * layer, and hideBlank hides both again, so callers bind before showing. Taps on this view, and on
 * the card once setBtnClickListener has run, go through AutoTrackTracer to listeners that only
 * write a log line. The caller's own handler for blank taps is attached through
 * setBlankClickListener.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class FancyBlankView extends FrameLayout {

  private View mBlank;
  private FancyCard mContent;
  private View mAction;

  public FancyBlankView(@NonNull Context context) {
    super(context);
    init();
  }

  public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_fancy_blank, this);
    mBlank = findViewById(R.id.blank_view);
    mAction = findViewById(R.id.btn);
    mContent = findViewById(R.id.blank_content);
    View backFactory = mContent.findViewById(R.id.bg);
    backFactory.setBackgroundResource(R.drawable.rich_card_bg);
    setOnClickListener(new BlankClickListener(this));
  }

  /**
   * x becomes the card's top margin, truncated to whole pixels, and size scales the card on both
   * axes. The card's layout params must be ConstraintLayout params or the cast throws, and the
   * card ends up hidden until showBlank.
   */
  public void bindImage(ImageModel model, float x, int width, int height, float size) {
    // Stops any shake on the card before it is rebound to a new model.
    mContent.stopShakeCard();
    mContent.bind(model);
    mContent.setScaleX(size);
    mContent.setScaleY(size);
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mContent.getLayoutParams();
    params.topMargin = (int) x;
    params.width = width;
    params.height = height;
    mContent.setLayoutParams(params);
    mContent.setVisibility(GONE);
  }

  public void showBlank() {
    mBlank.setVisibility(VISIBLE);
    mContent.setVisibility(VISIBLE);
    // Only the blank layer fades in from transparent to opaque; the card appears at once.
    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(200L);
    mBlank.startAnimation(animation);
  }

  public void hideBlank() {
    // The blank layer becomes invisible and keeps its space, while the card is removed from
    // layout.
    mBlank.setVisibility(INVISIBLE);
    mContent.setVisibility(GONE);
  }

  public void setBtnClickListener(FancyCard.OnStatusBtnClickListener listener) {
    mContent.setOnStatusBtnClickListener(listener);
    // Giving the card its own click listener makes it clickable, so taps on it are consumed by the
    // card and logged instead of reaching this view's listener.
    mContent.setOnClickListener(new ContentClickListener(this));
  }

  public void setBlankClickListener(View.OnClickListener listest) {
    mBlank.setOnClickListener(listest);
  }

  static class BlankClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and reused to make each click's join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
      initJoinPoints();
    }

    /**
     * The passed view is not kept; the listener holds no state.
     */
    BlankClickListener(FancyBlankView blankView) {}

    private static void initJoinPoints() {
      Factory factory = new Factory("FancyBlankView.java", BlankClickListener.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.FancyBlankView$1", "android.view.View", "v", "", "void"), 48);
    }

    static final void onClickBody(BlankClickListener listener, View view, JoinPoint point) {
      TLog.i(FancyBlankView.class, "click blank view");
    }

    // Reports the click to the trackers, which then run onClickBody.
    @Override
    public void onClick(View view) {
      com.bytedance.applog.b.a.a(view);
      JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
      AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = clickPoint;
      tracer.aroundOnClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    public static class AjcClosure1 extends AroundClosure {
      public AjcClosure1(Object[] args) {
        super(args);
      }

      @Override
      public Object run(Object[] args) {
        Object[] state = this.state;
        // The run argument is unused; state is unpacked in the order onClick stored it: listener,
        // tapped view, then the join point.
        BlankClickListener.onClickBody((BlankClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
      }
    }
  }

  static class ContentClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    static {
      initJoinPoints();
    }

    ContentClickListener(FancyBlankView blankView) {}

    private static void initJoinPoints() {
      Factory factory = new Factory("FancyBlankView.java", ContentClickListener.class);
      // Built once when the class loads; it gives the tracer a separate description from the blank
      // listener's.
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.FancyBlankView$2", "android.view.View", "v", "", "void"), 84);
    }

    static final void onClickBody(ContentClickListener listener, View view, JoinPoint point) {
      TLog.i(FancyBlankView.class, "click blank view");
    }

    // Reports the click to the trackers, which then run onClickBody.
    @Override
    public void onClick(View view) {
      com.bytedance.applog.b.a.a(view);
      JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
      AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = clickPoint;
      tracer.aroundOnClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    public static class AjcClosure1 extends AroundClosure {
      public AjcClosure1(Object[] args) {
        super(args);
      }

      @Override
      public Object run(Object[] args) {
        Object[] state = this.state;
        // Relies on the same state order that onClick stores: listener, tapped view, then the join
        // point.
        ContentClickListener.onClickBody((ContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
      }
    }
  }
}
