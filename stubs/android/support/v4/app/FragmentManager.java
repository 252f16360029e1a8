/* Stand-in for the old support library's android.support.v4.app.FragmentManager (not served): written on the platform's classes. */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the added fragments of a FragmentActivity or of a parent fragment, runs their transactions (posted on the
 * main looper like the real one, or at once for commitNow) and moves each fragment to the host's state.
 */
public class FragmentManager {

    private final FragmentActivity mActivity;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecScheduled;
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;
    boolean mDestroyed;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecScheduled = false;
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    /** The activity that hosts this manager's fragments (through the parent fragment for a child manager). */
    FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the transactions committed so far; true if there were any. */
    public boolean executePendingTransactions() {
        // The support FragmentManager throws IllegalStateException when this is called off the
        // host's main thread or while transactions are already running; this stub checks neither.
        boolean ran = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).execute();
            ran = true;
        }
        return ran;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        if (mAdded.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(mAdded);
    }

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (mDestroyed || host() == null) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(transaction);
        if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    void execSingle(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (mDestroyed || host() == null) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("Activity has been destroyed");
        }
        transaction.execute();
    }

    private void checkStateLoss() {
        if (mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mFragmentManager = this;
        moveFragmentToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        f.mAdded = false;
        moveFragmentToState(f, Fragment.INITIALIZING);
        f.initState();
    }

    void showHideFragment(Fragment f, boolean hide) {
        if (f.mHidden == hide) {
            return;
        }
        f.mHidden = hide;
        if (f.mView != null) {
            f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hide);
    }

    // ---- states, driven by the host activity or the parent fragment

    void dispatchState(int state) {
        mStateSaved = false;
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (mAdded.contains(f)) {
                moveFragmentToState(f, state);
            }
        }
    }

    void dispatchDestroy() {
        mDestroyed = true;
        executePendingTransactions();
        dispatchState(Fragment.INITIALIZING);
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.initState();
        }
        mAdded.clear();
        mPending.clear();
    }

    /** After the host saved its state or stopped, commit() throws until it starts again. */
    void noteStateSaved() {
        mStateSaved = true;
        for (Fragment f : mAdded) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.noteStateSaved();
            }
        }
    }

    /** Moves one fragment step by step up or down to the state, calling its lifecycle methods. */
    void moveFragmentToState(Fragment f, int newState) {
        if (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                f.performAttach(this);
                // Saved state is always null here, unlike the support FragmentManager, which
                // passes each fragment its saved state when it is recreated.
                f.performCreate(null);
            }
            if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
                createView(f);
                f.performActivityCreated(null);
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
                f.performStart();
            }
            if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
                f.performResume();
            }
        } else if (f.mState > newState) {
            if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED) {
                f.performPause();
            }
            if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
                f.performStop();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                f.performDestroyView();
                if (f.mView != null && f.mContainer != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
            }
            if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
                f.performDestroy();
                f.performDetach();
            }
        }
    }

    /** The view from onCreateView goes into the container view with the fragment's container id. */
    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mParent != null
                    ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                    : mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        View view = f.performCreateView(f.performGetLayoutInflater(null), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
    }
}
