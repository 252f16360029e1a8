package com.daltedex.permission.checker;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen without content that asks the system for the permissions of one request and hands the
 * answer back to {@link PermissionUtil}.
 */
public class PermissionRequestActivity extends Activity {

    static final String EXTRA_REQUEST_ID = "permission_request_id";
    static final String EXTRA_PERMISSIONS = "permission_request_permissions";

    private int mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id doubles as the request code, so it must not be negative; requestPermissions
        // rejects negative codes.
        mRequestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // After the activity is recreated the first request is still open, so it is not asked
        // again.
        if (savedInstanceState == null && permissions != null) {
            requestPermissions(permissions, mRequestId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestFinished(mRequestId);
        // Closes the blank screen once the answer is handed on.
        finish();
    }
}
