package com.daltedex.business.utils;

import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

/**
 * Turns SharedPreferences.Editor.apply() into commit() on a background thread. An apply()
 * leaves work that the system waits for when an activity pauses or stops, which can freeze the
 * main thread; a background commit writes the same data without that wait.
 */
public class SPApplyHookHelper {

    /** Logs each hooked call with its join point. */
    public static final boolean DEBUG_LOG = false;

    private static final SPApplyHookHelper INSTANCE = new SPApplyHookHelper();

    public static SPApplyHookHelper getInstance() {
        return INSTANCE;
    }

    private SPApplyHookHelper() {
    }

    /** The hook is on in every build. */
    public boolean canHook() {
        return true;
    }

    /** Only SharedPreferences editors are hooked. */
    public boolean isTargetCLass(Object target) {
        return target instanceof SharedPreferences.Editor;
    }

    /** Commits the editor's changes on a background thread instead of apply(). */
    public void apply2Commit(Object target) {
        // Callers must check isTargetCLass first, as any other target fails this cast.
        final SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
        // The caller returns before the data is on disk, as it would with apply(). commit()'s
        // result is not read.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }
}
