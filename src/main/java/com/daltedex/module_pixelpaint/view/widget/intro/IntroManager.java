/*
 * Runs the first-use guide as a singleton bound to one activity at a time. The show methods pick
 * the next unfinished step from flags in prefs and lay an IntroView over the activity's decor
 * view. Home steps retry every 200 ms until the view they point at is laid out. A step ends
 * through finish, called from the overlay's touch or from the screen's click hooks: finish stores
 * the flag, removes the matching overlay and posts or stores what follows. Only one overlay shows
 * at a time.
 */
package com.daltedex.module_pixelpaint.view.widget.intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.puzzle.bean.OnIntroEvent;
import com.daltedex.module_pixelpaint.util.RxBus;

import java.lang.ref.WeakReference;

/**
 * The first-use guide. Each step dims the bound screen but for the view it points at and shows a
 * hint; a touch on that view passes through to it and ends the step (a touch anywhere when the
 * step points at no view). Finished steps are kept in prefs. The home guide goes: a city card,
 * the track toolbar, a city of the track, the benefit tab; entering the benefit centre from its
 * last step leads on to the benefit centre's guide. The puzzle screen has the drag guide.
 */
public class IntroManager {

    /**
     * Prefix of each step's done flag, joined with the step name.
     */
    private static final String KEY_DONE = "intro_done_";
    private static final String KEY_BENEFIT_GUIDE = "intro_benefit_guide";

    static final String HOME_CITY_ITEM = "home_city_item";
    static final String HOME_TOOLBAR = "home_toolbar";
    static final String HOME_TRACK_ITEM = "home_track_item";
    static final String HOME_BENEFIT = "home_benefit";
    static final String PUZZLE_DRAG = "puzzle_drag";
    static final String BENEFIT_CENTER = "benefit_center";
    static final String BENEFIT_BOTTOM = "benefit_bottom";

    private static final IntroManager INSTANCE = new IntroManager();

    /**
     * With the 200 ms retry delay, this allows about five seconds for a home anchor to appear.
     */
    private static final int MAX_WAITS = 25;

    /**
     * Weak, so the singleton does not keep a closed screen alive.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private IntroView mShowing;
    /**
     * Retries used by the current wait; reset when a step shows or another activity is bound.
     */
    private int mWaits;

    public static IntroManager getInst() {
        return INSTANCE;
    }

    private IntroManager() {
    }

    static boolean isDone(String step) {
        return PrefUtil.getKeyBoolean(KEY_DONE + step, false);
    }

    /** The benefit centre's guide follows the home guide's last step. */
    public static boolean isBenefitGuideShow() {
        return PixelPaintExpEntry.canShowBenefit() && PrefUtil.getKeyBoolean(KEY_BENEFIT_GUIDE, false);
    }

    public static boolean isCityTrackItemIntroNotWorked() {
        return !isDone(HOME_TRACK_ITEM);
    }

    public void bindActivity(Activity activity) {
        // Rebinding the same activity keeps the current overlay; binding a new one removes the old
        // overlay from its screen.
        if (mActivity.get() != activity) {
            dismiss();
            mActivity = new WeakReference<>(activity);
            mWaits = 0;
        }
    }

    public boolean isCityFragmentIntroNotAllWorked() {
        return !isDone(HOME_CITY_ITEM) || !isDone(HOME_TOOLBAR) || !isDone(HOME_TRACK_ITEM)
                || (PixelPaintExpEntry.canShowBenefit() && !isDone(HOME_BENEFIT));
    }

    public boolean isPuzzleActivityIntroNotAllWorked() {
        return !isDone(PUZZLE_DRAG);
    }

    public boolean isPuzzleIntroWorked() {
        return isDone(PUZZLE_DRAG);
    }

    public boolean isPuzzleFinishIntroWorked() {
        return isDone(PUZZLE_DRAG);
    }

    public boolean isBenefitCenterActivityIntroAllWorked() {
        return isDone(BENEFIT_CENTER) && isDone(BENEFIT_BOTTOM);
    }

    public boolean isPrepareBenefitBottomIntro() {
        return isDone(BENEFIT_CENTER) && !isDone(BENEFIT_BOTTOM);
    }

    /** Shows the next step of the bound screen's guide, if any is left. */
    public void startIntro() {
        Activity activity = mActivity.get();
        if (activity == null || mShowing != null) {
            return;
        }
        // Without the track toolbar, only the benefit centre step can start from here.
        View toolbar = activity.findViewById(R.id.city_track_toolbar);
        if (toolbar != null) {
            if (!isDone(HOME_CITY_ITEM)) {
                show(HOME_CITY_ITEM, findByTag(activity, R.string.intro_tag_home_city_item), "点一张卡片，开始拼图吧");
            } else if (!isDone(HOME_TOOLBAR)) {
                show(HOME_TOOLBAR, toolbar, "点这里，看看你的城市旅程");
            } else if (isDone(HOME_TRACK_ITEM) && PixelPaintExpEntry.canShowBenefit() && !isDone(HOME_BENEFIT)) {
                // This step is reached only after the track city step, which
                // showCityTrackItemIntro shows rather than startIntro.
                show(HOME_BENEFIT, activity.findViewById(R.id.iv_benefit), "福利中心，集碎片换大奖");
            }
        } else if (isBenefitGuideShow() && !isDone(BENEFIT_CENTER)) {
            show(BENEFIT_CENTER, null, "每天签到、闯关，都能领碎片");
        }
    }

    public void showCityTrackItemIntro() {
        Activity activity = mActivity.get();
        if (activity != null && mShowing == null && !isDone(HOME_TRACK_ITEM)) {
            show(HOME_TRACK_ITEM, findByTag(activity, R.string.intro_tag_city_track_item), "选一座城市，去那里拼图");
        }
    }

    public void showPuzzleDragIntro() {
        if (mActivity.get() != null && mShowing == null && !isDone(PUZZLE_DRAG)) {
            show(PUZZLE_DRAG, null, "把下方的碎片拖到图中正确的位置");
        }
    }

    public void showBenefitBottomIntro() {
        // Shown only after the benefit centre step is done and before this one is.
        if (mActivity.get() != null && mShowing == null && isPrepareBenefitBottomIntro()) {
            show(BENEFIT_BOTTOM, null, "限时福利，别错过");
        }
    }

    public void onToolbarIntroClick() {
        finish(HOME_TOOLBAR);
    }

    public void onCityTrackItemClick() {
        finish(HOME_TRACK_ITEM);
    }

    public void onHomeBenefitEntryClick() {
        // Same gate as startIntro's, so a tap on the entry before the guide reaches this step
        // leaves it pending.
        if (isDone(HOME_TRACK_ITEM) && !isDone(HOME_BENEFIT)) {
            finish(HOME_BENEFIT);
        }
    }

    private View findByTag(Activity activity, int tagRes) {
        // findViewWithTag compares with equals, so a view's tag must equal the resource's string.
        return activity.getWindow().getDecorView().findViewWithTag(BaseUtil.getAppContext().getString(tagRes));
    }

    /** A home step waits (a few seconds at most) for the view it points at to be laid out. */
    private void show(String step, View anchor, String hint) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Covers a missing, hidden or not yet measured anchor; non-home steps show even without
        // one.
        if (step.startsWith("home_") && (anchor == null || !anchor.isShown() || anchor.getWidth() == 0)) {
            // Once 25 tries are spent, further home attempts only return, until a step shows or a
            // new activity is bound.
            if (mWaits++ < MAX_WAITS) {
                // Retries through the same entry point: the track city step through its own
                // method, the others through startIntro.
                decor.postDelayed(HOME_TRACK_ITEM.equals(step) ? this::showCityTrackItemIntro : this::startIntro, 200);
            }
            return;
        }
        mWaits = 0;
        mShowing = new IntroView(activity, step, anchor, hint);
        // Added last to the decor view, so it draws above the screen's content and receives
        // touches before it.
        decor.addView(mShowing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        // mShowing is cleared even when the overlay is no longer attached, so the next step can
        // show.
        if (mShowing != null && mShowing.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShowing.getParent()).removeView(mShowing);
        }
        mShowing = null;
    }

    /** Ends a step: what follows it happens here. */
    void finish(String step) {
        // A second finish for the same step does nothing, so the follow-ups run once.
        if (isDone(step)) {
            return;
        }
        PrefUtil.setKey(KEY_DONE + step, true);
        // If another step's overlay is up, it stays up.
        if (mShowing != null && step.equals(mShowing.mStep)) {
            dismiss();
        }
        switch (step) {
            case HOME_CITY_ITEM:
                PrefUtil.setKey(PrefKeys.KEY_PIECE_INTRO, false);
                break;
            case HOME_BENEFIT:
                PrefUtil.setKey(KEY_BENEFIT_GUIDE, true);
                break;
            case PUZZLE_DRAG:
                RxBus.getIns().post(new OnIntroEvent(1));
                break;
            case BENEFIT_CENTER:
                RxBus.getIns().post(new OnIntroEvent(4));
                break;
            case BENEFIT_BOTTOM:
                RxBus.getIns().post(new OnIntroEvent(3));
                break;
            default:
                break;
        }
        // Only these two steps start the next step here; the others do not.
        if (HOME_CITY_ITEM.equals(step) || HOME_TRACK_ITEM.equals(step)) {
            startIntro();
        }
    }

    /** The dimmed screen with a clear hole over the step's view, and the hint under or over it. */
    private final class IntroView extends FrameLayout {
        /**
         * Read by finish to tell whether this overlay belongs to the step being finished.
         */
        final String mStep;
        private final View mAnchor;
        private final Rect mHole = new Rect();
        private final Paint mDim = new Paint();

        IntroView(Context context, String step, View anchor, String hint) {
            super(context);
            mStep = step;
            mAnchor = anchor;
            setWillNotDraw(false);
            mDim.setColor(0xB3000000);
            TextView text = new TextView(context);
            text.setText(hint);
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(18);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(0xFFE8733A);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            mHole.setEmpty();
            if (mAnchor != null && mAnchor.isShown()) {
                int[] at = new int[2];
                int[] me = new int[2];
                mAnchor.getLocationInWindow(at);
                getLocationInWindow(me);
                // The anchor's window position minus the overlay's own, so the hole is in this
                // view's coordinates.
                mHole.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + mAnchor.getWidth(), at[1] - me[1] + mAnchor.getHeight());
            }
            super.onLayout(changed, left, top, right, bottom);
            View hint = getChildAt(0);
            if (!mHole.isEmpty()) {
                // An anchor in the upper half gets the hint below it; any other gets the hint
                // above.
                boolean below = mHole.centerY() < getHeight() / 2;
                // Leaves half the hint's height as a gap. With the hole's bottom at 300 and a hint
                // 80 high, the hint's top moves to 340; above the hole, the hint's bottom ends 40
                // above the hole's top.
                int y = below ? mHole.bottom + hint.getHeight() / 2 : mHole.top - hint.getHeight() * 3 / 2;
                hint.offsetTopAndBottom(y - hint.getTop());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mHole.isEmpty()) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), mDim);
                return;
            }
            // Four bands around the hole (top and bottom at full width, left and right between
            // them) leave the hole undimmed.
            canvas.drawRect(0, 0, getWidth(), mHole.top, mDim);
            canvas.drawRect(0, mHole.bottom, getWidth(), getHeight(), mDim);
            canvas.drawRect(0, mHole.top, mHole.left, mHole.bottom, mDim);
            canvas.drawRect(mHole.right, mHole.top, getWidth(), mHole.bottom, mDim);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean inHole = mHole.contains((int) event.getX(), (int) event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (inHole || mAnchor == null)) {
                // Posted so the overlay is removed after this dispatch returns rather than during
                // it.
                post(() -> finish(mStep));
            }
            // Returning false inside the hole lets the decor view pass the touch on to the views
            // beneath, so the anchor gets it; everywhere else the overlay consumes the touch.
            return !inHole;
        }
    }
}
