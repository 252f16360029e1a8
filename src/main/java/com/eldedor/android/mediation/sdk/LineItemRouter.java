package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.core.MaterialCore;

/** Hands a material that filled for another line item to the loader of that line item in the space. */
public class LineItemRouter {
    /**
     * One shared instance for the whole process.
     */
    private static final LineItemRouter INSTANCE = new LineItemRouter();

    public static LineItemRouter getInstance() {
        return INSTANCE;
    }

    public void route(String placementId, int space, String lineItemId, MaterialCore core) {
        // A material the manager does not take is destroyed here, so it is never left without an
        // owner.
        if (!MediationManager.getInstance().addToLineItem(space, lineItemId, core)) {
            core.destroy();
        }
    }
}
