/*
 * One process-wide instance holds a lazily made ToneGenerator for effects and one MediaPlayer per
 * music id, prepared on first play and kept for reuse. Each play call checks its preference first,
 * so turning a setting off takes effect on the next call. stopLongBgm pauses rather than releases,
 * so the next playLongBgm resumes that player where it left off. Failures are logged and
 * swallowed.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.util.SparseArray;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.PrefKeys;

import java.io.IOException;

/**
 * The module's sounds, as the settings allow: background music (0 home, 1 puzzle) from
 * assets/sound/bgm_<n>.wav, looping, when the sound setting is on; clicks and short effects as
 * tones when the effects setting is on. Both settings are on until the player turns them off.
 */
public class SoundManager {

    private static final String TAG = "SoundManager";
    /**
     * Created lazily under the class lock in getSoundManager.
     */
    private static SoundManager sInstance;

    private final Context mContext;
    private final SparseArray<MediaPlayer> mBgm = new SparseArray<>();
    private ToneGenerator mTone;

    public static synchronized SoundManager getSoundManager(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            sInstance = new SoundManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private SoundManager(Context context) {
        mContext = context;
    }

    public void playClickSound() {
        playShort(0);
    }

    public void playShort(int id) {
        if (!PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND_EFFECT, true)) {
            return;
        }
        try {
            if (mTone == null) {
                // 60 on ToneGenerator's 0 to 100 volume scale; created once and reused for every
                // effect.
                mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            }
            // Id 0 (clicks) gives a beep and any other id gives the acknowledgement tone, each
            // lasting 120 ms.
            mTone.startTone(id == 0 ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_ACK, 120);
        } catch (RuntimeException e) {
            TLog.w(TAG, "effect %d: %s", id, e.getMessage());
        }
    }

    public void playLongBgm(int id) {
        if (!PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND, true)) {
            return;
        }
        MediaPlayer player = mBgm.get(id);
        if (player == null) {
            player = new MediaPlayer();
            // try-with-resources closes the asset descriptor once setDataSource and prepare are
            // done.
            try (AssetFileDescriptor fd = mContext.getAssets().openFd("sound/bgm_" + id + ".wav")) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setLooping(true);
                player.prepare();
                // Stored only after prepare succeeds, so a failed id is tried again on its next
                // call.
                mBgm.put(id, player);
            } catch (IOException | RuntimeException e) {
                TLog.w(TAG, "music %d: %s", id, e.getMessage());
                // Frees the native player, which will not be stored.
                player.release();
                return;
            }
        }
        // Repeated calls while the track is playing do not restart it.
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void stopLongBgm(int id) {
        MediaPlayer player = mBgm.get(id);
        // Does nothing for an id never played or already paused, and does not look at the sound
        // setting.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
