/*
 * Shows a non-cancelable dialog naming a prize, with an embedded stream ad below it. The prize
 * name travels through the fragment arguments from newInstance to onCreate, and onCreateView
 * writes it to the prize view. onCreateView also binds both buttons and starts the ad request. The
 * ad presenter reports to a TenPieceResultAdListener, which writes into mMaterial and mAdContainer
 * here. Either button dismisses the dialog and opens the benefit entrance dialog; dismissal
 * notifies an optional listener and then destroys the presenter.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.dialog.BenefitEntranceDialog;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class TenPieceResultDialog extends AdDialogFragment implements View.OnClickListener {
    private TextView mPrize;
    private String mPrizeName;
    private ImageView mMoreBtn;
    /**
     * Written and destroyed by TenPieceResultAdListener when a new ad arrives.
     */
    IEmbeddedMaterial mMaterial;
    private ImageView mClose;
    AdContainer mAdContainer;
    DialogInterface.OnDismissListener onDismissListener;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;

    /**
     * The prize is stored in the arguments under the key "prize" so it survives the fragment being
     * recreated; onCreate reads it back under the same key.
     */
    public static TenPieceResultDialog newInstance(String prize) {
        TenPieceResultDialog dialog = new TenPieceResultDialog();
        Bundle bundle = new Bundle();
        bundle.putString("prize", prize);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only call this after onCreateView, because mPrize is bound there and is null before.
     */
    public void setPrize(String prize) {
        mPrizeName = prize;
        mPrize.setText(mPrizeName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, which leaves the buttons handled
        // in onClick as its own way out.
        setCancelable(false);
        Bundle args = getArguments();
        // Without arguments mPrizeName stays null, and the prize view then shows empty text.
        if (args != null) {
            mPrizeName = args.getString("prize");
        }
        StatRec.record("path_benefit", "ten_piece_result_dialog_show");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_user_patch_layout, container, false);
        mAdContainer = view.findViewById(R.id.ad_view_container);
        mPrize = view.findViewById(R.id.prize);
        mMoreBtn = view.findViewById(R.id.btn_bg);
        mClose = view.findViewById(R.id.close);
        mPrize.setText(mPrizeName);
        mMoreBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // Runs after mAdContainer is bound, because both the ad request and the listener use it.
        initSteamAd();
        return view;
    }

    @Override
    protected int getTu() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss and open the same entrance dialog with 0 and the tag
        // "BenefitEntranceDialog"; they differ only in the stat event recorded.
        if (v == mMoreBtn) {
            StatRec.record("path_benefit", "ten_piece_result_dialog_click_more");
            dismissAllowingStateLoss();
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), getFragmentManager(), 0,
                    "BenefitEntranceDialog", null);
        } else if (v == mClose) {
            dismissAllowingStateLoss();
            StatRec.record("path_benefit", "ten_piece_result_dialog_click_close");
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), getFragmentManager(), 0,
                    "BenefitEntranceDialog", null);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener is told first. The presenter is then destroyed and nulled, so a
        // second dismiss does not destroy it again.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    private void initSteamAd() {
        if (PixelPaintExpEntry.shouldShowAd()) {
            // The view and presenter are created only while null. After onDismiss nulls the
            // presenter, a later call builds a new one.
            if (adCustomMaterialView == null) {
                adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_ten_piece_result_dialog);
            }
            if (embededAdPresenter == null) {
                embededAdPresenter = new EmbededAdPresenter(Constants.AD_NATIVE_TEN_PIECE);
            }
            requestStreamAd();
        } else {
            // With ads off no presenter exists, so onDismiss finds it null and skips teardown.
            mAdContainer.setVisibility(View.GONE);
        }
    }


    private void requestStreamAd() {
        // Each request gets a new listener bound to this dialog instance.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new TenPieceResultAdListener(this));
    }
}
