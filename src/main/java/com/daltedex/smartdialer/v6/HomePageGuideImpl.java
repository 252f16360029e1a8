/*
 * Lays a two-step guide view over the home page's root layout. Progress is kept in essential
 * preferences, so a restart resumes at step two and a finished guide is not added again. doGuide()
 * inflates the view and picks the step, and bind() swaps the text, button label and listener on
 * that single view. finishGuide() stores the done flag, removes the view and posts true on the
 * LiveDataBus skip channel. The owning activity forwards onResume() and onDestroy().
 */
package com.daltedex.smartdialer.v6;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.idiomhero.livedata.LiveDataBus;
import com.game.matrix_crazygame.R;

/**
 * The new-user guide over the home page, in two steps: signing the user in, then the
 * coupon-centre hint with a skip. Finishing it marks the guide done and tells
 * the home page, which then offers the dialogs it holds back for new users.
 */
public class HomePageGuideImpl {

    /**
     * Package-visible preference keys and bus channel. Changing a key's value makes the guide show
     * again for users who already saw or finished it.
     */
    static final String KEY_STEP_1_SHOWN = "key_home_page_has_show_guide_step_1";
    static final String KEY_GUIDE_FINISHED = "key_has_guide_finished";
    static final String MSG_GUIDE_SKIP = "msg_guide_2_skip";

    private final TPDTabActivity mActivity;
    private final RelativeLayout mRootView;
    private View mGuideView;

    public HomePageGuideImpl(TPDTabActivity activity, RelativeLayout rootView) {
        mActivity = activity;
        mRootView = rootView;
    }

    public void doGuide() {
        if (mRootView == null || PrefEssentialUtil.getKeyBoolean(KEY_GUIDE_FINISHED, false)) {
            return;
        }
        mGuideView = LayoutInflater.from(mActivity).inflate(R.layout.home_page_guide, mRootView, false);
        mRootView.addView(mGuideView);
        if (PrefEssentialUtil.getKeyBoolean(KEY_STEP_1_SHOWN, false)) {
            showStep2();
        } else {
            showStep1();
        }
    }

    private void showStep1() {
        // Marked as shown before any tap, so leaving the page during step one makes the next
        // doGuide() open at step two.
        PrefEssentialUtil.setKey(KEY_STEP_1_SHOWN, true);
        StatRecorder.recordEvent("path_game_center", "guide_step_1_show");
        bind(R.string.home_guide_step_1, R.string.home_guide_step_1_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step two is bound right after the login call, with no check that the user is now
                // signed in.
                if (!AccountUtil.isLogged()) {
                    AccountUtil.login(mActivity, "home_guide");
                }
                showStep2();
            }
        });
    }

    private void showStep2() {
        StatRecorder.recordEvent("path_game_center", "guide_step_2_show");
        bind(R.string.home_guide_step_2, R.string.home_guide_step_2_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    /**
     * Needs mGuideView set by doGuide(). After removeGuideView() has cleared it, this would throw
     * a NullPointerException.
     */
    private void bind(int text, int button, View.OnClickListener listener) {
        ((TextView) mGuideView.findViewById(R.id.guide_text)).setText(text);
        TextView next = mGuideView.findViewById(R.id.guide_next);
        next.setText(button);
        next.setOnClickListener(listener);
    }

    private void finishGuide() {
        PrefEssentialUtil.setKey(KEY_GUIDE_FINISHED, true);
        removeGuideView();
        StatRecorder.recordEvent("path_game_center", "guide_finish");
        LiveDataBus.get().with(MSG_GUIDE_SKIP, Boolean.class).setValue(true);
    }

    /** Keeps the guide above fragments and dialogs added while the page was away. */
    public void onResume() {
        if (mGuideView != null) {
            mGuideView.bringToFront();
        }
    }

    public void onDestroy() {
        removeGuideView();
    }

    /**
     * Clearing the field makes a second call, such as onDestroy() after finishGuide(), do nothing.
     * It also stops onResume() from raising a detached view.
     */
    private void removeGuideView() {
        if (mGuideView != null) {
            mRootView.removeView(mGuideView);
            mGuideView = null;
        }
    }
}
