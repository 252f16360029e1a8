/*
 * Receives the result of the embedded ad request made by TenPieceResultDialog and fills that
 * dialog's ad container. On success it swaps the dialog's held material for the new one, shows the
 * container, loads the banner image and an animated badge with Glide, and shows or hides a close
 * button according to an experiment flag. On failure it hides the container. It reads and writes
 * the dialog's package-private mMaterial and mAdContainer fields directly, so it relies on
 * onCreateView having bound mAdContainer before the request is made.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

class TenPieceResultAdListener implements IAdListener {
    final TenPieceResultDialog dialog;

    TenPieceResultAdListener(TenPieceResultDialog tenPieceResultDialog) {
        dialog = tenPieceResultDialog;
    }

    @Override
    public void onFetchAdSuccess(IMaterial adData) {
        // The material held before is destroyed and cleared first, even when the new data is not
        // embedded or the context is gone, so no earlier material stays alive.
        if (dialog.mMaterial != null) {
            dialog.mMaterial.destroy();
            dialog.mMaterial = null;
        }
        // Non-embedded materials are ignored, and the container keeps whatever visibility it had.
        if (adData instanceof IEmbeddedMaterial) {
            // A null context means the fragment is detached, so the view and Glide work is
            // skipped.
            if (dialog.getContext() == null) {
                return;
            }
            dialog.mAdContainer.setVisibility(View.VISIBLE);
            dialog.mMaterial = ((IEmbeddedMaterial) adData);
            //显示封面图
            ImageView coverIv = dialog.mAdContainer.findViewById(R.id.ad_image);
            // The round transform gets a corner radius of 4, and HIGH priority puts the cover
            // ahead of lower-priority Glide requests.
            Glide.with(dialog.mContext)
                    .load(dialog.mMaterial.getBannerUrl())
                    .transform(new GlideRoundTransform(dialog.getContext(), 4))
                    .priority(Priority.HIGH)
                    .into(coverIv);
            //显示广告动图
            ImageView gifImageView = dialog.mAdContainer.findViewById(R.id.ad_lottie);
            Glide.with(dialog.mContext).asGif().load(R.drawable.guanggaoshanshuo).into(gifImageView);
            //显示关闭按钮
            if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                dialog.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                // Tapping close only hides the container; the material stays in dialog.mMaterial
                // until the next success or its own teardown.
                dialog.mAdContainer.findViewById(R.id.ad_close).setOnClickListener(v -> dialog.mAdContainer.setVisibility(View.GONE));
            } else {
                dialog.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onFetchAdFailed() {
        dialog.mAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdDisable() {

    }

    @Override
    public void onAdClick() {
        //no op
    }
}
