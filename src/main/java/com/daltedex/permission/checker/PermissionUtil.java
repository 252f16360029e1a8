/*
 * Asks for Android runtime permissions from any context. requestPermission checks each permission
 * and reports at once when all are held. Otherwise it stores the listener under a fresh id and
 * starts the request screen with only the missing permissions. When that screen calls
 * onRequestFinished with the id, every permission of the original request is checked again, and
 * the listener hears grants, then denials, then the summary.
 */
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions from anywhere in the app: permissions already held are reported at once;
 * the others are asked for by {@link PermissionRequestActivity}, which reports the user's answer.
 */
public class PermissionUtil {

    /**
     * Pending requests by id, guarded by locking on this map; an entry lives from the request
     * until its answer.
     */
    private static final SparseArray<Request> sRequests = new SparseArray<>();
    private static int sNextRequestId = 1;

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseUtil.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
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
            // Reported synchronously on the caller's thread; an empty array also lands here, with
            // two empty lists.
            report(listener, Arrays.asList(permissions), new ArrayList<String>());
            return;
        }
        int id;
        synchronized (sRequests) {
            id = sNextRequestId++;
            sRequests.put(id, new Request(permissions, listener));
        }
        Context context = BaseUtil.getAppContext();
        Intent intent = new Intent(context, PermissionRequestActivity.class)
                .putExtra(PermissionRequestActivity.EXTRA_REQUEST_ID, id)
                .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the application context, which has no task of its own, hence the new-task
        // flag.
        context.startActivity(intent);
    }

    /** Called by the request screen once the user has answered. */
    static void onRequestFinished(int requestId) {
        Request request;
        synchronized (sRequests) {
            request = sRequests.get(requestId);
            // Removed before reporting, so an id that is finished twice, or was never stored,
            // reports nothing.
            sRequests.remove(requestId);
        }
        if (request == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Checks the full original list again, not only the missing ones: asking for camera and
        // microphone with camera already held reports camera as granted too.
        for (String permission : request.permissions) {
            (isPermissionGranted(permission) ? granted : denied).add(permission);
        }
        report(request.listener, granted, denied);
    }

    private static void report(PermissionListener listener, List<String> granted, List<String> denied) {
        // A null listener skips reporting, though the request screen is still started.
        if (listener == null) {
            return;
        }
        for (String permission : granted) {
            listener.onPermissionGranted(permission);
        }
        for (String permission : denied) {
            listener.onPermissionDenied(permission);
        }
        listener.onRequestComplete(granted, denied);
    }

    private static final class Request {
        final String[] permissions;
        final PermissionListener listener;

        Request(String[] permissions, PermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }
}
