/*
 * Shows a reward dialog with an image, a title and an optional subtitle, all passed through
 * fragment arguments. Either factory stores the values under the EXTRA_ keys, and onCreate reads
 * them back into fields. onViewCreated then binds those fields and adjusts text sizes and margins
 * to suit the text. The close and bottom buttons both dismiss the dialog, and onDismiss passes the
 * event on to an outside listener.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.ScreenSizeUtil;

public class BenefitDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by both factories and onCreate.
     */
    private static final String EXTRA_IMG_RES = "extra_img_res";
    private static final String EXTRA_IMG_URL = "extra_img_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUB_TITLE = "extra_sub_title";
    private int mImgRes;
    private String mImgUrl;
    private String mTitle;
    private String mSubTitle;
    /**
     * Held only as a field, not in the arguments, so it must be set again on any new instance.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Leaves EXTRA_IMG_RES unset, which getInt reads back as 0, so onViewCreated falls through to
     * loading the URL.
     */
    public static BenefitDialogFragment newInstance(String img, String title, String subTitle) {
        BenefitDialogFragment dialogFragment = new BenefitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMG_URL, img);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_SUB_TITLE, subTitle);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * A resource id here takes priority over any URL when the view is bound.
     */
    public static BenefitDialogFragment newInstance(int imgRes, String title, String subTitle) {
        BenefitDialogFragment dialogFragment = new BenefitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_IMG_RES, imgRes);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_SUB_TITLE, subTitle);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments=getArguments();
       if (arguments!=null){
           mImgRes=arguments.getInt(EXTRA_IMG_RES);
           mImgUrl=arguments.getString(EXTRA_IMG_URL);
           mTitle=arguments.getString(EXTRA_TITLE);
           mSubTitle=arguments.getString(EXTRA_SUB_TITLE);
       }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Width is the screen width less dimen_40, for example 1080 px minus 120 px gives 960 px;
        // height is a fixed dimension.
        Window window=getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        window.setLayout(ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.dimen_40),
                DimentionUtil.getDimen(R.dimen.benefit_signin_dialog_height));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View view=inflater.inflate(R.layout.dlg_benefit_reward,null);
        // Back presses and outside touches do not dismiss the dialog, so only the two buttons can
        // close it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);

        ImageView imageView=view.findViewById(R.id.top_img);
        // With no resource id and an empty URL, the image view keeps whatever the layout gives it.
        if (mImgRes!=0){
            imageView.setImageResource(mImgRes);
        }else if(!TextUtils.isEmpty(mImgUrl)){
            Glide.with(getContext()).load(mImgUrl).dontAnimate().into(imageView);
        }

        TextView title=view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)){
            title.setText(mTitle);
            // Titles over 10 characters drop to 19sp, so a 12-character title is shrunk and a
            // 10-character one is not.
            if (mTitle.length()>10){
                ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)title.getLayoutParams();
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);

            }
        }

        TextView sub_title=view.findViewById(R.id.sub_title);
        if (!TextUtils.isEmpty(mSubTitle)){
            sub_title.setText(mSubTitle);
            // True only when the subtitle has at least two newlines and the first is not at index
            // 0. "a\nb\nc" gives 1 < 3 and is shrunk to 13sp with a small top margin, while "a\nb"
            // gives 1 < 1 and is left as is.
            if (mSubTitle.indexOf("\n")>0&&mSubTitle.indexOf("\n")<mSubTitle.lastIndexOf("\n")){
                sub_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)sub_title.getLayoutParams();
                params.topMargin=DimentionUtil.getDimen(R.dimen.dimen_4);
                sub_title.setLayoutParams(params);
            }
        }else {
            // With no subtitle, its space is removed and the title is pushed down by dimen_34 to
            // stay centred.
            sub_title.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)title.getLayoutParams();
            params.topMargin=DimentionUtil.getDimen(R.dimen.dimen_34);
            title.setLayoutParams(params);
        }
        // The event is logged only when the title exactly equals this literal.
        if (TextUtils.equals(mTitle,"明天签到可继续领取碎片哦～")){
            StatRecorder.recordEvent("path_benefit","sign_next_day_dialog_show");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped, so one burst of taps cannot run
        // the handler twice.
        if (ClickUtils.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.close) {
                // Close clicks are logged only for this exact title; every other title dismisses
                // without a record.
                if (TextUtils.equals(mTitle,"签到成功")){
                    StatRecorder.recordEvent("path_benefit","sign_suc_dialog_close_click");
                }
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
        } else if (id == R.id.bottom_btn) {
                if (TextUtils.equals(mTitle,"签到成功")){
                    StatRecorder.recordEvent("path_benefit","sign_suc_dialog_bottom_click");
                }
                dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }
}
