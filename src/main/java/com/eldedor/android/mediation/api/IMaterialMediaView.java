/*
 * A media view bound to an IEmbeddedMaterial. It takes its style and fit type as ints and supports
 * per-corner rounding. It exposes its choice view, an image view and its root view, and offers
 * recycle().
 */
package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

public interface IMaterialMediaView {
    void setMediaStyle(int i);
    void setEmbeddedMaterial(IEmbeddedMaterial iEmbeddedMaterial);
    View getAdChoiceView();
    ImageView getPangolinView();
    View getView();
    void recycle();
    void setCorners(float v, boolean b, boolean b1, boolean b2, boolean b3);
    void setFitType(int i);
}
