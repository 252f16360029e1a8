/*
 * Passes a click on a Baidu ad view to the material's own click handling first, then reports it to
 * the shared platform tracker when one is set.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.view.View;

class BaiduClickListener implements View.OnClickListener {
    final BaiduEmbeddedMaterial material;
    final View view;

    BaiduClickListener(BaiduEmbeddedMaterial material, View view) {
        this.material = material;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        material.onClick();
        // uniform is null unless the platform sets it, and in that case the click reaches only the
        // material.
        if (BDPlatform.uniform != null) {
            BDPlatform.uniform.trackAdClick(material);
        }
    }
}
