package com.daltedex.smartdialer.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.matrix_crazygame.R;

/**
 * The Kuaishou short-video task of the coupon centre. The video feed comes from the Kuaishou
 * content SDK, which is not rebuilt: this screen stands in for it and shows the task's progress
 * for today.
 */
public class KuaishouActivity extends BaseAppCompatActivity {

    private static final String EXTRA_DETAIL = "extra_task_detail";

    /**
     * detail travels as a Serializable extra and may be null.
     */
    public static void start(Context context, CouponCenterTaskInfoBean.TaskDetailBean detail) {
        Intent intent = new Intent(context, KuaishouActivity.class).putExtra(EXTRA_DETAIL, detail);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaishou);
        CouponCenterTaskInfoBean.TaskDetailBean detail =
                (CouponCenterTaskInfoBean.TaskDetailBean) getIntent().getSerializableExtra(EXTRA_DETAIL);
        // Without the detail extra, the progress text keeps what the layout sets.
        if (detail != null) {
            ((TextView) findViewById(R.id.kuaishou_progress)).setText(
                    getString(R.string.kuaishou_progress, detail.alreadyNum, detail.dailyLimit));
        }
        findViewById(R.id.kuaishou_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
