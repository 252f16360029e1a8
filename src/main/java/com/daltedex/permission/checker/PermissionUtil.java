package com.daltedex.permission.checker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked from anywhere: what is already granted is answered at once; the rest
 * is asked through a screen of its own (PermissionUtil.RequestActivity), which answers the
 * listener and closes.
 */
public class PermissionUtil {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static PermissionListener sPending;

    public static boolean isPermissionGranted(String permission) {
        return BaseUtil.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(String permission, PermissionListener listener) {
        requestPermission(new String[]{permission}, listener);
    }

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answer(listener, permissions, new int[permissions.length]);
            return;
        }
        sPending = listener;
        Context context = BaseUtil.getAppContext();
        context.startActivity(new Intent(context, RequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static void answer(PermissionListener listener, String[] permissions, int[] results) {
        if (listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
            if (ok) {
                listener.onPermissionGranted(permissions[i]);
            } else {
                listener.onPermissionDenied(permissions[i]);
            }
        }
        listener.onRequestComplete(granted, denied);
    }

    /** Asks the system for the permissions, answers the waiting listener, and closes. */
    public static class RequestActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionListener listener = sPending;
            sPending = null;
            answer(listener, permissions, grantResults);
            finish();
        }
    }
}
