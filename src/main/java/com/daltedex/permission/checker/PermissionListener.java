package com.daltedex.permission.checker;

import java.util.List;

/**
 * Result of a runtime-permission request: one call per permission, then the granted and the denied
 * ones together.
 */
public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onRequestComplete(List<String> granted, List<String> denied);
}
