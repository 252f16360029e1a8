/*
 * Full-screen guide screen: onCreate applies notch handling, inflates the guide layout, hides the
 * status bar and sets the "has_played_guide" preference to true as soon as it opens. The VideoView
 * and image lists are created by init and released by clear. playByPosition switches videos by
 * index, stopping the one at lastPos and looping the new one, so it needs init to have run and
 * both indices to be in range.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.VideoView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.NotchUtils;

import java.util.ArrayList;

public class DrawGuideVideoActivity extends BaseAppCompatActivity {

    ArrayList<VideoView> videoViewArrayList;
    ArrayList<View> imageArrayList;
    int lastPos = 0;
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.guide_popup_view);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        // Written when the screen opens, not when a video ends, so leaving early still counts as
        // played.
        PrefUtil.setKey("has_played_guide",true);

        // The listener removes itself on the first global layout pass, so it runs once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        context.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DrawGuideVideoActivity.class));
    }

    public void init() {
        videoViewArrayList = new ArrayList<>();
        imageArrayList = new ArrayList<>();
        lastPos = 0;
    }

    /**
     * After clear, playByPosition throws NullPointerException until init is called again.
     */
    public void clear() {
        videoViewArrayList = null;
        imageArrayList = null;
        lastPos = 0;
    }

    public void colseDialog() {
        finish();
    }

    /**
     * If pos equals lastPos, the same video is stopped and then restarted from the beginning; an
     * index outside the list makes get throw IndexOutOfBoundsException.
     */
    private void playByPosition(int pos) {
        VideoView lastVideo = videoViewArrayList.get(lastPos);
        lastVideo.stopPlayback();
        lastVideo.setVisibility(View.INVISIBLE);

        VideoView currentVideo = videoViewArrayList.get(pos);
        currentVideo.setVisibility(View.VISIBLE);
        currentVideo.seekTo(0);
        currentVideo.start();
        // Rewinds and restarts on completion, so the current video loops until another position is
        // played.
        currentVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        // Stored so the next call knows which video to stop and hide.
        lastPos = pos;
    }
}
