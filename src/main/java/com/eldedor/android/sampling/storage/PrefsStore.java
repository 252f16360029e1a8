package com.eldedor.android.sampling.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.sampling.SamplingManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrefsStore {
    private static JoinPoint.StaticPart applyJoinPoint0 = null;
    private static JoinPoint.StaticPart applyJoinPoint1 = null;
    private static JoinPoint.StaticPart applyJoinPoint2 = null;
    private static JoinPoint.StaticPart applyJoinPoint3 = null;
    private static JoinPoint.StaticPart applyJoinPoint4 = null;
    private static JoinPoint.StaticPart applyJoinPoint5 = null;

    private String fileName;
    private SharedPreferences preferences;

    static {
        // The hidden signatures of the join points do not parse; apply() then runs without them.
        try {
            initJoinPoints();
        } catch (NumberFormatException e) {
        }
    }

    // Join points describing the Editor.apply() calls routed through SPApplyPointCut.
    private static void initJoinPoints() {
        Factory factory = new Factory(StringDecoder.decode(""),
                PrefsStore.class);
        applyJoinPoint0 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 57);
        applyJoinPoint1 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 86);
        applyJoinPoint2 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 115);
        applyJoinPoint3 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 144);
        applyJoinPoint4 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 173);
        applyJoinPoint5 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "",
                StringDecoder.decode("")), 185);
    }

    public PrefsStore(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences getPreferences() {
        if (this.preferences == null) {
            try {
                Context context = SamplingManager.getInstance().getContext();
                if (context != null) {
                    this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.preferences;
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            try {
                return pref.getLong(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public void putLong2(String key, long newValue) {
        try {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                try {
                    SharedPreferences.Editor editor = pref.edit().putLong(key, newValue);
                    JoinPoint joinPoint = Factory.makeJP(applyJoinPoint0, this, editor);
                    SPApplyPointCut cut = SPApplyPointCut.aspectOf();
                    Object[] state = {this, editor, joinPoint};
                    cut.noWaitAnr(new ApplyLongTask(state).linkClosureAndJoinPoint(4112));
                } catch (Exception e) {
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public float getFloat(String key, float defaultValue) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            try {
               return pref.getFloat(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public void putFloat2(String key, float newValue) {
        try {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                try {
                    SharedPreferences.Editor editor = pref.edit().putFloat(key, newValue);
                    JoinPoint joinPoint = Factory.makeJP(applyJoinPoint2, this, editor);
                    SPApplyPointCut cut = SPApplyPointCut.aspectOf();
                    Object[] state = {this, editor, joinPoint};
                    cut.noWaitAnr(new ApplyFloatTask(state).linkClosureAndJoinPoint(4112));
                } catch (Exception e) {
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static final void applyPutLong(PrefsStore store, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    static final void applyPutFloat(PrefsStore store, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
