/* Stand-in for the old support library's android.support.v4.app.FragmentTransaction (not served): written on the platform's classes. */
package android.support.v4.app;

import android.view.View;

import java.util.ArrayList;

/** A list of add/replace/remove/hide/show operations that its FragmentManager runs on commit. */
public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;

    private final FragmentManager mManager;
    private final ArrayList<Object[]> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return addOp(OP_ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addOp(OP_ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(OP_ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOp(OP_REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Object[]{OP_REMOVE, fragment});
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Object[]{OP_HIDE, fragment});
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Object[]{OP_SHOW, fragment});
        return this;
    }

    /** Runs later on the main looper; throws if the host has saved its state. */
    public int commit() {
        markCommitted();
        mManager.enqueue(this, false);
        // This stub has no addToBackStack, so commit always returns -1, the value the support
        // library gives for a transaction kept off the back stack.
        return -1;
    }

    public int commitAllowingStateLoss() {
        markCommitted();
        mManager.enqueue(this, true);
        return -1;
    }

    /** Runs at once. */
    public void commitNow() {
        markCommitted();
        mManager.execSingle(this, false);
    }

    public void commitNowAllowingStateLoss() {
        markCommitted();
        mManager.execSingle(this, true);
    }

    private FragmentTransaction addOp(int op, int containerViewId, Fragment fragment, String tag) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was "
                        + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (containerViewId == View.NO_ID) {
                throw new IllegalArgumentException("Can't add fragment " + fragment + " with tag " + tag
                        + " to container view with no id");
            }
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was "
                        + fragment.mFragmentId + " now " + containerViewId);
            }
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        mOps.add(new Object[]{op, fragment, containerViewId, tag});
        return this;
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void execute() {
        for (Object[] op : mOps) {
            Fragment f = (Fragment) op[1];
            if (op.length > 2) {
                // an earlier remove of the same fragment resets these, so set them again
                if ((Integer) op[2] != 0) {
                    f.mContainerId = f.mFragmentId = (Integer) op[2];
                }
                if (op[3] != null) {
                    f.mTag = (String) op[3];
                }
            }
            switch ((Integer) op[0]) {
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_REPLACE:
                    boolean alreadyThere = false;
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old.mContainerId == f.mContainerId) {
                            if (old == f) {
                                alreadyThere = true;
                            } else {
                                mManager.removeFragment(old);
                            }
                        }
                    }
                    if (!alreadyThere) {
                        mManager.addFragment(f);
                    }
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.showHideFragment(f, true);
                    break;
                default:
                    mManager.showHideFragment(f, false);
                    break;
            }
        }
    }
}
