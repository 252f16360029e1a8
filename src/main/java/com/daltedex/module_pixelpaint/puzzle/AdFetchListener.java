/*
 * Receives ad-fetch events for PuzzleActivity and acts only on success. On success it releases the
 * activity's previous ad material, and for embedded materials it shows the ad container. An
 * experiment flag from PixelPaintExpEntry decides whether the container's close button appears.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

class AdFetchListener implements IAdListener {

    final PuzzleActivity puzzle;

    AdFetchListener(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onAdDisable() {

    }

    @Override
    public void onFetchAdFailed() {
    }

    @Override
    public void onFetchAdSuccess(IMaterial material) {
        // Destroys and clears the old material before anything else, so the previous ad's
        // resources are released when a new fetch succeeds.
        if (puzzle.mMaterial != null) {
            puzzle.mMaterial.destroy();
            puzzle.mMaterial = null;
        }
        // Other material types leave the container's visibility as it was.
        if (material instanceof IEmbeddedMaterial) {
            puzzle.mAdContainer.setVisibility(View.VISIBLE);
            if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                puzzle.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                puzzle.mAdContainer.findViewById(R.id.ad_close).setOnClickListener(
                        v -> puzzle.mAdContainer.setVisibility(View.INVISIBLE));
            } else {
                puzzle.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAdClick() {

    }
}
