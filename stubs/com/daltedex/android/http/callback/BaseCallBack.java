/* Stand-in for the maker's small HTTP library: receives the parsed reply of a request (of the
 * type argument T) or its failure, on the main thread. */
package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

public abstract class BaseCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(CooHttpException e);
}
