/*
 * Reports an upload's outcome: the new sampling config on success, or a message and codes on
 * failure.
 */
package com.eldedor.android.sampling.core;

import com.eldedor.android.sampling.dispatch.SamplingConfig;

public interface UploadCallback {
    void onSuccess(SamplingConfig newConfig);

    void onFailure(String message, int mag, int code);
}
