/*
 * Shows a confirmation dialog for withdrawing a cash amount to an account. It uses WeChat wording
 * when the pay type is 1 and otherwise shows an underlined hint link. newInstance packs the pay
 * type, the preformatted amount and the account name into arguments, and onViewCreated reads them
 * back into views found in onCreateView. Each button reports to the DialogOnClickListener and
 * dismisses the dialog, with confirm checking the network first. onResume sizes the window to the
 * screen width minus 40 dp on each side.
 */
package com.game.baseutil.withdraw.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DisplayUtil;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.matrix_crazygame.R;

/**
 * 提现 到支付宝的dialog
 */
public class AlipayDialogFragment extends BaseDialogFragment {

    private static final String EXTRA_PAY_TYPE = "extra_pay_type";
    private static final String EXTRA_COIN_AMOUNT = "extra_coin_amount";
    private static final String EXTRA_ACCOUNT_DISPLAY_NAME = "extra_account_display_name";

    /**
     * CashFormatter runs here and the result is stored as a string, so the view only appends the
     * yuan sign. The listener lives in a field, not in the arguments, so it is null after the
     * system recreates the fragment, which is why every click handler checks it.
     */
    public static AlipayDialogFragment newInstance(int payType, int coinAmount, String accountDisplayName, DialogOnClickListener listener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_PAY_TYPE, payType);
        args.putString(EXTRA_COIN_AMOUNT, CashFormatter.format(coinAmount));
        args.putString(EXTRA_ACCOUNT_DISPLAY_NAME, accountDisplayName);
        AlipayDialogFragment fragment = new AlipayDialogFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    private DialogOnClickListener listener;

    private TextView subtitleView;
    private View coinAmountContainer;
    private TextView coinAmountView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        View view = inflater.inflate(R.layout.withdraw_dlg_alipay, container, false);
        // The subtitle id comes from another module's R class, so the layout must contain a view
        // with that id, or subtitleView is null and onViewCreated fails.
        subtitleView = view.findViewById(com.daltedex.business.R.id.subtitle);
        coinAmountContainer = view.findViewById(R.id.coin_amount_container);
        coinAmountView = view.findViewById(R.id.coin_amount_tv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView hintView = view.findViewById(R.id.hint);
        // setFlags replaces every paint flag with underline alone, so the next line turns
        // anti-aliasing back on after the replacement cleared it.
        hintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hintView.getPaint().setAntiAlias(true);//抗锯齿
        hintView.setOnClickListener(this::onHintClick);

        // Pay type 1 switches the title to WeChat wording and hides the hint; INVISIBLE keeps its
        // space in the layout. Any other value keeps the layout's own title. getArguments must be
        // non-null, which holds when the fragment is built through newInstance.
        if (getArguments().getInt(EXTRA_PAY_TYPE) == 1) {
            TextView title = view.findViewById(com.compat.R.id.title);
            title.setText("提现到微信，昵称为");
            hintView.setVisibility(View.INVISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }

        String accountDisplayName = getArguments().getString(EXTRA_ACCOUNT_DISPLAY_NAME);
        subtitleView.setText(accountDisplayName);

        coinAmountContainer.setVisibility(View.VISIBLE);
        String coinAmount = getArguments().getString(EXTRA_COIN_AMOUNT);
        // Appends 元 to the already formatted string, so an argument of "1.5" shows as 1.5元.
        coinAmountView.setText(String.format("%s元", coinAmount));

        view.findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        view.findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Reports a middle-button click, then closes the dialog.
     */
    private void onHintClick(View v) {
        if (listener != null) {
            listener.onMidButtonOneClick();
        }
        dismissAllowingStateLoss();
    }

    /**
     * When offline it shows a toast and keeps the dialog open so the user can retry. Otherwise it
     * dismisses first and then notifies the listener, the reverse of the close and hint handlers.
     */
    private void onConfirmClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            return;
        }
        dismissAllowingStateLoss();


        if (listener != null) {
            listener.onBottomClick();
        }
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onCloseClick();
        }
        dismissAllowingStateLoss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so sizing happens here. Width is the screen width
        // minus 80 dp in total; for example, a 1080 px screen at density 3 gives 1080 - 120 * 2 =
        // 840 px.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(40) * 2;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }


}
