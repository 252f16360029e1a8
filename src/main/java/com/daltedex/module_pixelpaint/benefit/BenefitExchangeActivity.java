/*
 * Reads the prize id, title and image URL from the launching intent and shows the title and image.
 * On submit it trims the four form fields and stops with a toast if any is empty. Otherwise it
 * posts them with type "benefit" and the prize id through ApiSevice. The submit button stays
 * disabled while the request is pending, and both the error and the answer callback re-enable it.
 * The request's subscription is kept in mSubscription and unsubscribed in onDestroy.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.ExchangeInfo;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Claims a completed prize: the player gives name, phone, address and ID number, which go to the
 * server; a claim it accepts closes the page with result 9001, so the benefit centre reloads.
 */
public class BenefitExchangeActivity extends BasicActivity {

    /**
     * The caller's onActivityResult sees this request code; the result code is RESULT_EXCHANGED
     * only after the server accepts the claim.
     */
    static final int REQUEST_CODE = 8001;
    static final int RESULT_EXCHANGED = 9001;
    private static final String KEY_PRIZE_ID = "prize_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMG_URL = "img_url";

    /**
     * Collects the pending request so onDestroy can unsubscribe it and no callback touches a
     * destroyed page.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private int mPrizeId;

    public static void startBenefitExchangeActivity(Activity activity, int prizeId, String title, String imgUrl) {
        Intent intent = new Intent(activity, BenefitExchangeActivity.class);
        intent.putExtra(KEY_PRIZE_ID, prizeId);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.benefit_activity_exchange;
    }

    @Override
    protected void initWidget() {
        // A missing extra gives prize id 0, which is still sent with the claim.
        mPrizeId = getIntent().getIntExtra(KEY_PRIZE_ID, 0);
        ((TextView) getView(R.id.title)).setText(getIntent().getStringExtra(KEY_TITLE));
        ImageLoader.get().url(getIntent().getStringExtra(KEY_IMG_URL)).show((ImageView) getView(R.id.img));
        getView(R.id.back).setOnClickListener(v -> finish());
        getView(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = text(R.id.et_name);
        String phone = text(R.id.et_phone);
        String address = text(R.id.et_address);
        String idNum = text(R.id.et_id_num);
        // The values are checked after trimming, so a field holding only spaces counts as empty
        // and no request is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(idNum)) {
            ToastUtil.showToast(this, "请填写完整的领奖信息");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("type", "benefit");
        body.put("prize_id", mPrizeId);
        body.put("name", name);
        body.put("phone", phone);
        body.put("address", address);
        body.put("id_num", idNum);
        // Disabling the button stops a second tap from sending a duplicate claim while the first
        // is pending.
        getView(R.id.btn_submit).setEnabled(false);
        mSubscription.add(ApiSevice.getInstance().postZeroLotteryExchange(body, new ApiSevice.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onError(Throwable error) {
                getView(R.id.btn_submit).setEnabled(true);
                ToastUtil.showToast(BenefitExchangeActivity.this, "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                getView(R.id.btn_submit).setEnabled(true);
                // Success needs four things: a response, resultCode 2000, a result body, and its
                // is_ok flag. Anything less falls through to the failure toast and the page stays
                // open.
                if (response != null && response.resultCode == 2000 && response.result != null && response.result.is_ok) {
                    ToastUtil.showToast(BenefitExchangeActivity.this, "兑换成功");
                    setResult(RESULT_EXCHANGED);
                    finish();
                } else {
                    // The server's own msg is shown when there is one. A null response, a null
                    // result or an empty msg gives the generic failure text instead.
                    String msg = response != null && response.result != null ? response.result.msg : null;
                    ToastUtil.showToast(BenefitExchangeActivity.this, TextUtils.isEmpty(msg) ? "兑换失败" : msg);
                }
            }
        }));
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed, so "  Li  " becomes
     * "Li".
     */
    private String text(int id) {
        return ((EditText) getView(id)).getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any request still pending, so its callbacks never run on the finished page.
        mSubscription.clear();
    }
}
