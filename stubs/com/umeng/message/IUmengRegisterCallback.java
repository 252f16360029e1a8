/* Stand-in for the Umeng push SDK (com.umeng.umsdk:push, which does not load on a JVM: see
 * UMConfigure): the outcome of registering for push. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDescription);
}
