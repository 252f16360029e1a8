/*
 * Shows the withdraw result screen: it places AlipayResultFragment in the container with the
 * success flag and pay type from the intent, broadcasts that cash changed, and records a stat
 * event. When the intent carries a positive auto-coupon count, a coupon notice dialog is added on
 * top. start builds the intent, and both the title-bar back button and the system back key go
 * through onBackPressed, which records a back event.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.withdraw.WithdrawConstants;
import com.game.idiomhero.util.StatusBarHelper;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WithdrawResultActivity extends BaseFragmentActivity {
    /**
     * Read from the intent in onCreate; recordEvent maps 2 to alipay and any other value to
     * weipay.
     */
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
        setContentView(R.layout.withdraw_frag_base);
        ((TextView)findViewById(R.id.func_bar_title)).setText("提现");
        findViewById(R.id.func_bar_back).setOnClickListener(new BackClickListener(this));

        boolean success = getIntent().getBooleanExtra("extra_res", true);
        // Missing extras default to success true and pay type 2.
        payType = getIntent().getIntExtra("extra_pay_type", 2);
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container, AlipayResultFragment.newInstance(success, payType));
        sendBroadcast(new Intent(WithdrawConstants.cashChangedAction));

        recordEvent("Withdraw_cash_success");

        int coupon_number = getIntent().getIntExtra("extra_auto_coupon_number", 0);
        if (coupon_number > 0){
            GetCouponNotifyDialogFragment getCouponDialog = GetCouponNotifyDialogFragment.newInstance(coupon_number);
            // commitAllowingStateLoss lets the dialog be added even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(getCouponDialog, "get_coupon_hint").commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first; payType is still readable for the stat after the activity starts
        // finishing.
        super.onBackPressed();
        recordEvent("withdraw_submit_success_page_back_click");

    }

    public static void start(Context context, boolean success, int payType, int coupon_number) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_res", success);
        intent.putExtra("extra_pay_type", payType);
        intent.putExtra("extra_auto_coupon_number",coupon_number);

        context.startActivity(intent);
    }


    private void recordEvent(String eventName){
        Map<String, Object> map = new HashMap<>();
        map.put("event", eventName);
        map.put("pay_mothod", payType == 2 ? "alipay" : "weipay");
        StatRecorder.record("Path_withdraw_cash",map);
    }

    /**
     * Static nested listener that holds the activity in a field; handleClick forwards the back
     * button to onBackPressed, so it records the same event as the system back key.
     */
    static class BackClickListener implements View.OnClickListener {
        //点击埋点切面的连接点
        private static JoinPoint.StaticPart clickStaticPart = null;
        final WithdrawResultActivity activity;

        static {
            Factory factory;
            factory = new Factory("WithdrawResultActivity.java", BackClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.view.WithdrawResultActivity$1", "android.view.View", "v", "", "void"), 43);
        }

        static final void handleClick(BackClickListener self, View v, JoinPoint jp) {
            self.activity.onBackPressed();
        }

        BackClickListener(WithdrawResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            // Same pattern as the dialog's click: this listener, the view and a join point go into
            // a closure, and the back-press itself is done by handleClick.
            com.cloud.autotrack.tracer.aspect.b.a().a(new WithdrawResultBackClickClosure(new Object[]{this, v, Factory.makeJP(clickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        }
    }
}
