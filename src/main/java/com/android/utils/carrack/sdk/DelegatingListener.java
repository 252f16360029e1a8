package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.DataRecorder;

class DelegatingListener implements SdkListeners.ListenerCallback {
    private DataRecorder delegate;

    DelegatingListener(DataRecorder dataRecorder) {
        delegate = dataRecorder;
    }
}
