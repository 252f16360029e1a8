/*
 * Shows the game-center head area: the user's avatar, a cash amount, and a red dot driven by a
 * preference flag. onViewCreated finds the views and renders the dot, onResume re-reads the flag,
 * and bindData, called with a UserProfile once the view exists, fills the cash text and loads the
 * avatar with Glide. Tapping the avatar records a stat and opens PersonalCenterActivity with the
 * last bound profile, or one read from local storage; tapping the cash area goes through
 * CashClickListener and its AspectJ closure to open WithdrawActivity.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.applog.b.a;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.personal.PersonalCenterActivity;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class InspireHeadFragment extends Fragment {
    private TextView mCoinTv;
    private TextView mChipTv;
    private ImageView mHeadIv;
    private TextView mCashTv;
    private View mRedDot;
    /**
     * Null until bindData runs; getUserProfile falls back to local storage in that case.
     */
    private UserProfile mUserProfile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_layout_inspire_home_head, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mRedDot is found before renderDot runs; initView calls renderDot again, and both calls
        // read the same preference.
        mRedDot = view.findViewById(R.id.red_dot);
        renderDot();
        initView(view);
    }


    @Override
    public void onResume() {
        a.a(this);
        super.onResume();
        // Re-reads the flag on every resume, so a change made while the fragment was paused shows
        // on return.
        renderDot();
    }

    public void bindData(UserProfile userProfile) {
        mUserProfile = userProfile;
        // Amounts up to and including 10000 go through PropertyExchangeUtil.formatCashCount; 10001
        // or more shows the fixed "100元+" text.
        if (userProfile.cash > 10000) {
            mCashTv.setText("100元+");
        } else {
            mCashTv.setText(String.format("%s元", PropertyExchangeUtil.formatCashCount(userProfile.cash)));
        }
        // Needs the fragment attached, since getContext feeds both Glide and the transform; the
        // placeholder shows until the picture loads.
        Glide.with(getContext())
                .load(userProfile.profilePic)
                .placeholder(R.drawable.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(getContext(), 360))
                .into(mHeadIv);

    }

    private void initView(View view) {
        mHeadIv = view.findViewById(R.id.iv_head);
        // Stat state is 1 when an account is logged in, else 0; the activity receives
        // getUserProfile, so it works before any bindData.
        mHeadIv.setOnClickListener(view1 -> {
            Map<String, Object> stat = new HashMap<>();
            stat.put("event", "personal_click");
            stat.put("state", AccountUtil.isLogged() ? 1 : 0);
            StatRecorder.record("path_game_center", stat);
            PersonalCenterActivity.start(getContext(), getUserProfile(), "gamecenter");
        });
        mCashTv = view.findViewById(R.id.cash_tv);
        view.findViewById(R.id.cash_container).setOnClickListener(new CashClickListener(this));
        renderDot();
    }

    private void renderDot() {
        // The dot is visible while the flag is false or absent, since the default is false, and
        // hidden once it is true.
        boolean keyBoolean = !PrefUtil.getKeyBoolean("key_has_enter_personal_enter_page", false);
        mRedDot.setVisibility(keyBoolean ? View.VISIBLE : View.GONE);
    }


    private UserProfile getUserProfile() {
        return mUserProfile != null ? mUserProfile : UserProfile.generateUserProfileFromLocalStorage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        a.b(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    static class CashClickListener implements View.OnClickListener {
        final InspireHeadFragment fragment;
        /**
         * Set by the static block below before any instance handles a click; each onClick passes
         * it to Factory.makeJP.
         */
        private static JoinPoint.StaticPart onClickJoinPoint;

        CashClickListener(InspireHeadFragment inspireHeadFragment) {
            this.fragment = inspireHeadFragment;
        }

        static final void onClick_aroundBody0(CashClickListener listener, View view, JoinPoint joinPoint) {
            // A fast double click returns without recording a stat or opening the withdraw screen.
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            } else {
                Map<String,Object> stat = new HashMap<>();
                stat.put("event", "personal_bonus_click");
                stat.put("personal_bonus_click", "coin");
                StatRecorder.record("path_game_center", stat);
                WithdrawActivity.start(view.getContext());

            }
        }

        // The click body runs through the tracking aspect via the woven closure.
        @Override
        public void onClick(final View view) {
            com.bytedance.applog.b.a.a(view);
            // Listener, view and join point are packed in the order AjcClosure1.run unpacks them.
            final JoinPoint joinPoint = Factory.makeJP(CashClickListener.onClickJoinPoint, this, this, view);
            final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            tracer.a(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("InspireHeadFragment.java", CashClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment$1", "android.view.View", "v", "", "void"), 88);

        }

        /**
         * Unpacks state as listener, view, join point, the same order CashClickListener.onClick packs
         * it. The two must stay in step.
         */
        public static class AjcClosure1 extends AroundClosure
        {
            public AjcClosure1(Object[] array)
            {
                super(array);
            }

            @Override
            public Object run(Object[] objects)
            {
                Object[] state = this.state;
                CashClickListener.onClick_aroundBody0((CashClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}
