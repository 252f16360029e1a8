/* Stand-in for the maker's small HTTP library: the callback the app subclasses with its reply type. */
package com.daltedex.android.http.callback;

public abstract class SimpleCallBack<T> extends BaseCallBack<T> {
}
