/*
 * Shows a reward receipt dialog for coins, cash, withdrawal coupons or a hint prop, depending on
 * which constructor supplied the values. Each constructor stores its values and calls
 * setupContent(), which inflates the layout and fills the icon and text. When there is nothing to
 * show, setupContent() closes the dialog on the spot. The dismissed flag turns any later show()
 * into a no-op. Each dismiss() call opens the calendar reminder if setRemindInfo asked for it,
 * then calls the dismiss listener with a null dialog.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.gamecenter.util.CalendarReminderManager;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.model.ChipInfo2;
import com.game.matrix_crazygame.R;

public class GetDoubleCupsDialog2 extends Dialog {
	/**
	 * Coin amount, or a cash amount when isCash is set; zero or less hides the coin row.
	 */
	private int coinAmount;
	/**
	 * Withdrawal coupon count; only a value above zero reveals the coupon row.
	 */
	private int couponAmount;
	private boolean isCash;
	/**
	 * Prop key compared in setupContent; only three keys are recognised, and null or any other key
	 * falls through to the amount checks.
	 */
	private String propName;
	private int propCount;
    private DialogInterface.OnDismissListener dismissListener;
	public GetDoubleCupsDialog2(@NonNull Context context, ChipInfo2 data, DialogInterface.OnDismissListener listener) {
		super(context, R.style.dialog_scale);
        // The owner activity is set only for an Activity context, and dismiss() needs it to show
        // the calendar reminder.
        if(context instanceof Activity) {
            setOwnerActivity((Activity)context);
        }
        // A null data object closes the dialog before anything is inflated, so a later show() does
        // nothing.
        if(data==null) {
            dismiss();
            return;
        }
        dismissListener = listener;
		coinAmount = data.coins;
		couponAmount = data.withdrawCouponNum;
		isCash = data.showCash;
		setupContent(context);
	}

	public GetDoubleCupsDialog2(@NonNull Context context, int coinAmount, int couponAmount, boolean isCash, DialogInterface.OnDismissListener listener) {
		super(context, R.style.dialog_scale);
        if(context instanceof Activity) {
            setOwnerActivity((Activity)context);
        }
        dismissListener = listener;
		this.coinAmount = coinAmount;
		this.isCash = isCash;
		this.couponAmount = couponAmount;
		setupContent(context);
	}

	/**
	 * Defaults isCash to true, so coinAmount is shown as cash.
	 */
	public GetDoubleCupsDialog2(@NonNull Context context, int coinAmount, int couponAmount, DialogInterface.OnDismissListener listener) {
		this(context, coinAmount, couponAmount, true, listener);
    }

	/**
	 * Both amounts stay 0 here, so a prop name outside the three known keys leads setupContent to
	 * close the dialog.
	 */
	public GetDoubleCupsDialog2(@NonNull Context context, String propName, int propCount, DialogInterface.OnDismissListener dismissListener) {
		super(context, R.style.dialog_scale);
        if(context instanceof Activity) {
            setOwnerActivity((Activity)context);
        }
        this.dismissListener = dismissListener;
		this.propName = propName;
		this.propCount = propCount;
		setupContent(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the first show; a null window skips both the layout changes and the
		// receive_show event.
		Window win = getWindow();
		if (null == win) {
			return;
		}
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = win.getAttributes();
		// Full width and content height, centred, with the background dimmed to 0.67.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT ;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);
		win.setDimAmount(0.67f);

		StatRecorder.recordEvent("path_idiomhero_game", "receive_show");
	}

	private void setupContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_double_cups, null);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		ImageView coinImageView = contentView.findViewById(R.id.iv_coin);
		TextView coinTextView = contentView.findViewById(R.id.tv_coin);
		View coinBgView = contentView.findViewById(R.id.iv_coin_bg);

		View getBtnView = contentView.findViewById(R.id.iv_get);
		getBtnView.setOnClickListener(new GetDoubleCupsClickListener(this));

		// Prop keys are checked before amounts; for example, prop_hint_idiom with propCount 2
		// shows the idiom hint icon and a count of 2.
		if (TextUtils.equals("prop_hint_puzzle", propName)) {
			coinImageView.setImageResource(R.drawable.ic_reward_prop_hint_puzzle);
			coinTextView.setText("提示道具x" + propCount);
		} else if (TextUtils.equals("prop_hint_idiom", propName)) {
			coinImageView.setImageResource(R.drawable.ic_reward_prop_hint_idiom);
			coinTextView.setText("提示道具x" + propCount);
		} else if (TextUtils.equals("prop_perspective_puzzle", propName)) {
			coinImageView.setImageResource(R.drawable.ic_reward_prop_perspective_puzzle);
			coinTextView.setText("透视道具x" + propCount);
		} else if (coinAmount > 0 || couponAmount > 0){
			//金币
			if (coinAmount > 0) {
				// With isCash, coinAmount is formatted by AmountFormatter and suffixed with yuan;
				// otherwise the raw number follows a coin label.
				if (isCash) {
					coinImageView.setImageResource(R.drawable.ic_reward_red_packet_large);
					coinTextView.setText(String.format("+%s元", AmountFormatter.formatAmount(coinAmount)));
				} else {
					coinImageView.setImageResource(R.drawable.coins_dialog_coin_icon);
					coinTextView.setText(String.format("金币+%s", coinAmount));
				}
			} else {
				// Example: coinAmount 0 and couponAmount 3 hides the coin row and its background,
				// so only the coupon row reading +3 is shown.
				coinTextView.setVisibility(View.GONE);
				coinImageView.setVisibility(View.GONE);
				coinBgView.setVisibility(View.GONE);
			}
			//提现券
			if (couponAmount > 0) {
				TextView couponTextView = contentView.findViewById(R.id.tv_coupon);
				ImageView couponImageView = contentView.findViewById(R.id.iv_coupon);
				View couponBgView = contentView.findViewById(R.id.iv_coupon_bg);
				couponTextView.setVisibility(View.VISIBLE);
				couponImageView.setVisibility(View.VISIBLE);
				couponBgView.setVisibility(View.VISIBLE);
				couponTextView.setText(String.format("提现券+%s", couponAmount));
			}
		} else {
			//什么都没有，直接关掉
			dismiss();
		}
	}

    /** Not shown once closed, e.g. when there was nothing to show; the listener has heard already. */
    @Override
    public void show() {
        if (!dismissed) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Set before closing so that show() refuses to reopen; each call still runs the reminder
        // check and notifies the listener.
        dismissed = true;
        super.dismiss();
		// signinDay is passed through AmountFormatter before it reaches the calendar dialog; the
		// reminder needs setRemindInfo(true, day) and an owner activity.
		if(shouldRemind && getOwnerActivity() != null)
			CalendarReminderManager.getInstance().showCalendarDialog(getOwnerActivity(), AmountFormatter.formatAmount(signinDay), "signin");
        if(dismissListener!=null)
            dismissListener.onDismiss(null);
    }

    private boolean dismissed;
    private boolean shouldRemind = false;
	private int signinDay;
	/**
	 * Only dismiss() reads these fields, so this must be called before dismiss() to have any
	 * effect.
	 */
	public void setRemindInfo(boolean shouldRemind, int signinDay) {
		this.shouldRemind = shouldRemind;
		this.signinDay = signinDay;
	}
}
