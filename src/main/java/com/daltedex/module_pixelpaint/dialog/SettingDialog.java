/*
 * Both checkboxes start from the stored preferences, defaulting to true, and write each change
 * straight back, so SoundManager sees the new value on its next call. Turning music off also
 * pauses tracks 0 and 1 at once. Replay and back are shown only when a listener was set before the
 * view was built, and each dismisses the dialog before calling it; close only dismisses.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.daltedex.module_pixelpaint.manager.SoundManager;

/**
 * The sound settings: background music and effects, each on until turned off. Music turned off
 * stops at once; turned on, it plays from the next screen that starts it. A screen that hands in
 * a listener also gets its replay and back buttons.
 */
public class SettingDialog extends BaseDialogFragment {

    public interface SettingDialogClick {
        void rePlay();

        void goBack();
    }

    /**
     * Read only in onCreateView, so setListener must come before the view is created; if it is set
     * later, the buttons stay hidden.
     */
    private SettingDialogClick mListener;

    public void setListener(SettingDialogClick listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_setting, container, false);
        CheckBox music = root.findViewById(R.id.setting_sound);
        CheckBox effect = root.findViewById(R.id.setting_sound_effect);
        music.setChecked(PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND, true));
        effect.setChecked(PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND_EFFECT, true));
        // Turning music on only writes the preference; nothing starts playing from here.
        music.setOnCheckedChangeListener((button, on) -> {
            PrefUtil.setKey(PrefKeys.SETTING_SOUND, on);
            if (!on) {
                // Both tracks are paused because the player may be on either screen's music;
                // pausing keeps each MediaPlayer prepared for the next playLongBgm.
                SoundManager.getSoundManager(button.getContext()).stopLongBgm(0);
                SoundManager.getSoundManager(button.getContext()).stopLongBgm(1);
            }
        });
        effect.setOnCheckedChangeListener((button, on) -> PrefUtil.setKey(PrefKeys.SETTING_SOUND_EFFECT, on));
        View replay = root.findViewById(R.id.setting_replay);
        View back = root.findViewById(R.id.setting_back);
        // With no listener both buttons are GONE, so their handlers below run only when a listener
        // was present at view creation.
        replay.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        back.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        // The dialog is already dismissing when rePlay or goBack runs.
        replay.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            mListener.rePlay();
        });
        back.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            mListener.goBack();
        });
        root.findViewById(R.id.setting_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }
}
