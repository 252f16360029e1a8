package com.daltedex.permission.checker;

import java.util.List;

/**
 * The answer to a runtime permission request: one call per permission, then the summary.
 */
public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions);
}
