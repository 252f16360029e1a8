/* Stand-in for the old support library's android.support.v4.app.Fragment (not served): written on the platform's classes, since androidx's Fragment returns its own FragmentManager type. */
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Its FragmentManager drives the lifecycle from the host FragmentActivity: attach, create, view in its container,
 * activity-created, start, resume and back down.
 */
public class Fragment implements LifecycleOwner {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    int mFragmentId;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    ViewGroup mContainer;
    View mView;
    private Bundle mArguments;
    private boolean mUserVisibleHint = true;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager of the fragments inside this one; it follows this fragment's state. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final int getId() {
        return mFragmentId;
    }

    public final String getTag() {
        return mTag;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    /** Added, not hidden, and its view is in a window and visible. */
    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is only stored: unlike the support Fragment, a false hint does not hold back
        // this fragment's start.
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (mHost == null) {
            throw new IllegalStateException("onGetLayoutInflater() cannot be executed until the Fragment is attached.");
        }
        // Unlike the support Fragment, whose inflater sends fragment tags to the child
        // FragmentManager, this returns the host's plain inflater.
        return LayoutInflater.from(mHost);
    }


    public void startActivity(Intent intent) {
        checkHost().startActivityFromFragment(this, intent, -1, null);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    /** The result comes back to this fragment's onActivityResult through the host activity. */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        checkHost().startActivityFromFragment(this, intent, requestCode, options);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private FragmentActivity checkHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost;
    }

    // ---- lifecycle callbacks that subclasses override

    public void onAttach(Context context) {
        if (mHost != null) {
            onAttach((Activity) mHost);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- called by FragmentManager

    void performAttach(FragmentManager manager) {
        mFragmentManager = manager;
        mParentFragment = manager.mParent;
        mHost = manager.host();
        onAttach((Context) mHost);
    }

    /**
     * The support Fragment throws SuperNotCalledException when an override of a lifecycle callback
     * does not call super; this stub makes no such check.
     */
    void performCreate(Bundle savedInstanceState) {
        mState = CREATED;
        onCreate(savedInstanceState);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(CREATED);
        }
    }

    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }

    View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    void performActivityCreated(Bundle savedInstanceState) {
        mState = ACTIVITY_CREATED;
        onActivityCreated(savedInstanceState);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        }
    }

    void performStart() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.mStateSaved = false;
            mChildFragmentManager.executePendingTransactions();
        }
        mState = STARTED;
        onStart();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(STARTED);
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    void performResume() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.executePendingTransactions();
        }
        mState = RESUMED;
        onResume();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(RESUMED);
            mChildFragmentManager.executePendingTransactions();
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    void performPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(STARTED);
        }
        mState = STARTED;
        onPause();
    }

    void performStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        }
        mState = ACTIVITY_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(CREATED);
        }
        mState = CREATED;
        onDestroyView();
    }

    void performDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroy();
        }
        mState = INITIALIZING;
        onDestroy();
    }

    void performDetach() {
        onDetach();
        if (mChildFragmentManager != null && !mChildFragmentManager.mDestroyed) {
            mChildFragmentManager.dispatchDestroy();
        }
    }

    /** After removal the instance may be added again, as a new fragment (its arguments stay). */
    void initState() {
        mFragmentManager = null;
        mChildFragmentManager = null;
        mParentFragment = null;
        mHost = null;
        mFragmentId = 0;
        mContainerId = 0;
        mTag = null;
        mAdded = false;
        mHidden = false;
        mLifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this)));
        if (mFragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        }
        if (mTag != null) {
            sb.append(' ').append(mTag);
        }
        return sb.append('}').toString();
    }
}
