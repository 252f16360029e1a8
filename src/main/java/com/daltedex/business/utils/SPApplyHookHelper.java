package com.daltedex.business.utils;

import android.content.SharedPreferences;

/**
 * Turns SharedPreferences.Editor.apply() into commit(). An apply() leaves work that the system
 * waits for when an activity pauses or stops, which can freeze the main thread; a commit writes
 * the same data at the call, without that wait, and a read right after it sees the new value.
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

    /** Commits the editor's changes instead of apply(). */
    public void apply2Commit(Object target) {
        final SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
        editor.commit();
    }
}
