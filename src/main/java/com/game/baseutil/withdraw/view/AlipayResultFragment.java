/*
 * Shows the outcome of a withdrawal request as a page, choosing its text from two arguments:
 * whether the request succeeded and the pay type. A failure hides the hint and the bottom text and
 * shows a warning title. A success with pay type 1 retitles the page for WeChat and says where to
 * find the bill. Any other success keeps the layout's title and bottom text and shows the Alipay
 * hint.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.matrix_crazygame.R;

public class AlipayResultFragment extends BaseFragment {
    private static final String EXTRA_RES = "extra_res";
    private boolean success;
    private static final String EXTRA_PAY_TYPE = "extra_pay_type";
    private int payType;
    public static AlipayResultFragment newInstance(boolean success,int payType){
        AlipayResultFragment fragment = new AlipayResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_RES,success);
        args.putInt(EXTRA_PAY_TYPE, payType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The defaults apply only when a key is absent: success becomes true and the pay type
        // becomes 2, so a missing pay type gets the Alipay text.
        success = args.getBoolean(EXTRA_RES, true);
        payType = args.getInt(EXTRA_PAY_TYPE, 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_frag_alipay_result,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hint = view.findViewById(R.id.hint);
        if (payType==1){
            hint.setText("提现秒到账，注意查收微信钱包");
        }else {
            hint.setText("提现秒到账，注意查收支付宝钱包");
        }

        // This block and the next can never both run, because the next one needs success to be
        // true.
        if (success == false){
            hint.setVisibility(View.GONE);
            TextView title = view.findViewById(R.id.result_main_title_tv);
            title.setText("异常提现！请合规获取金币！");
            TextView bottom = view.findViewById(com.gbmx.aw.R.id.bottom);
            bottom.setVisibility(View.GONE);
        }

        if (success==true && payType==1){
            TextView title = view.findViewById(R.id.result_main_title_tv);
            title.setText("微信提现申请已提交");
            TextView bottom = view.findViewById(com.gbmx.aw.R.id.bottom);
            // Html.fromHtml turns each &gt; entity into a > sign between the menu steps.
            bottom.setText(Html.fromHtml("微信查询方式：微信 &gt; 我 &gt; 支付 &gt; 钱包 &gt; 账单"));
        }

    }
}
