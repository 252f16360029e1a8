package com.daltedex.smartdialer.gamecenter.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One dialog at a time on the game-centre home. A dialog that shows itself (upgrade, sign-in, box)
 * marks the screen busy with setDialogShow(true) and frees it with dismiss(). The home's queued
 * dialogs wait until every source of a refresh ("offline", "reward_coupon") has reported, then the
 * one with the highest priority shows when the screen is free; the rest follow as each is dismissed.
 */
public class DialogManager {

    private static final String TAG = "DialogManager";
    /**
     * Each source listed here must report through addDialogSourceAndShow, or the queue never
     * shows.
     */
    static final String[] SOURCES = {"offline", "reward_coupon"};

    /**
     * Nothing here is synchronized, so every call is expected on the same thread.
     */
    private static final DialogManager sInstance = new DialogManager();

    private final Set<String> mReportedSources = new HashSet<>();
    private final List<QueuedDialog> mQueue = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private boolean mDialogShow;
    private boolean mShowOffline;

    public static DialogManager getInstance() {
        return sInstance;
    }

    public boolean isDialogShow() {
        return mDialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        mDialogShow = dialogShow;
    }

    public boolean isShowOffline() {
        return mShowOffline;
    }

    public void setShowOffline(boolean showOffline) {
        mShowOffline = showOffline;
    }

    /** Queues a dialog; a larger priority shows first. */
    public void addDialog(DialogFragment dialog, int priority) {
        int i = 0;
        // Using >= puts a new dialog after those of equal priority. Adding 3 to [5, 3] gives [5,
        // 3, new 3], so ties show in the order added.
        while (i < mQueue.size() && mQueue.get(i).priority >= priority) {
            i++;
        }
        mQueue.add(i, new QueuedDialog(dialog, priority));
    }

    /** A source of the refresh has queued its dialog, or found none; the queue shows once all have. */
    public void addDialogSourceAndShow(FragmentManager fragmentManager, String source) {
        // A null manager keeps the one from an earlier report.
        if (fragmentManager != null) {
            mFragmentManager = fragmentManager;
        }
        // Reports form a set, so a source reporting twice counts once.
        mReportedSources.add(source);
        for (String s : SOURCES) {
            if (!mReportedSources.contains(s)) {
                return;
            }
        }
        // Cleared so the next refresh again waits for every source.
        mReportedSources.clear();
        showNext();
    }

    /** The dialog on screen has gone: the next queued one, if any, shows. */
    public void dismiss() {
        // The shown dialog must call this, or the rest of the queue stays waiting.
        mDialogShow = false;
        showNext();
    }

    private void showNext() {
        // While another dialog is up, or before any fragment manager is known, the queue is left
        // untouched.
        if (mDialogShow || mQueue.isEmpty() || mFragmentManager == null) {
            return;
        }
        // Removed before showing, so each queued dialog shows at most once.
        QueuedDialog next = mQueue.remove(0);
        TLog.i(TAG, "show %s", next.dialog.getClass().getSimpleName());
        mDialogShow = true;
        // commitAllowingStateLoss does not throw after the state is saved, but such a dialog can
        // be lost on restore. The tag is TAG plus priority, e.g. "DialogManager5".
        mFragmentManager.beginTransaction().add(next.dialog, TAG + next.priority).commitAllowingStateLoss();
    }

    private static final class QueuedDialog {
        final DialogFragment dialog;
        final int priority;

        QueuedDialog(DialogFragment dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
        }
    }
}
