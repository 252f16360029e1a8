/*
 * Opens the player's profile screen from a profile passed in the launching intent, or from the one
 * kept in local storage if none was passed. start() packs the profile and the entry source into
 * the intent. onCreate() records the visit and stores the page-entered flag. It then fills the
 * nickname, the info line, the formatted coin and cash balances and the round avatar, and wires
 * the back and withdraw buttons.
 */
package com.daltedex.smartdialer.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;

/**
 * The player's page: avatar, nickname, gender and age, and the coin and cash balance with the way
 * to withdraw. Opening it clears the red dot of the home header.
 */
public class PersonalCenterActivity extends BaseAppCompatActivity {

    /**
     * Intent extra keys. start() writes both and onCreate() reads them back, so the two must stay
     * in step.
     */
    private static final String EXTRA_PROFILE = "extra_profile";
    private static final String EXTRA_FROM = "extra_from";

    public static void start(Context context, UserProfile profile, String from) {
        Intent intent = new Intent(context, PersonalCenterActivity.class)
                .putExtra(EXTRA_PROFILE, profile)
                .putExtra(EXTRA_FROM, from);
        // A context that is not an activity, such as the application, has no task to start into,
        // so Android requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        PrefUtil.setKey("key_has_enter_personal_enter_page", true);
        // The source is whatever the caller passed to start(). It is recorded as null when the
        // caller gave none.
        StatRecorder.recordExtraEvent("path_game_center", "personal_page_show", "from",
                getIntent().getStringExtra(EXTRA_FROM));

        UserProfile profile = (UserProfile) getIntent().getSerializableExtra(EXTRA_PROFILE);
        // A launch without a profile extra falls back to the locally stored profile, so the code
        // below treats profile as non-null.
        if (profile == null) {
            profile = UserProfile.generateUserProfileFromLocalStorage();
        }
        findViewById(R.id.personal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.personal_nick)).setText(
                TextUtils.isEmpty(profile.nick) ? getString(R.string.personal_default_nick) : profile.nick);
        ((TextView) findViewById(R.id.personal_info)).setText(profile.getSampleInfo());
        ((TextView) findViewById(R.id.personal_coins)).setText(
                getString(R.string.personal_coins, PropertyExchangeUtil.formatCoinCount(profile.coins)));
        ((TextView) findViewById(R.id.personal_cash)).setText(
                getString(R.string.personal_cash, PropertyExchangeUtil.formatCashCount(profile.cash)));
        // The default head shows while the picture loads, and GlideRoundTransform rounds the
        // loaded image.
        Glide.with(this).load(profile.profilePic).placeholder(R.drawable.icon_default_head)
                .transform(new GlideRoundTransform(this, 360))
                .into((ImageView) findViewById(R.id.personal_head));
        findViewById(R.id.personal_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawActivity.start(PersonalCenterActivity.this);
            }
        });
    }
}
