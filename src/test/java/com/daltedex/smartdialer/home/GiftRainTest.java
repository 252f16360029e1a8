/*
 * Plays one gift rain from StartRainActivity through to its doubled reward against
 * GameServerStandIn. The entry screen's luck is read and raised. The rain screen is built from the
 * intent the start button recorded, its renderer is handed a surface, and the test taps a grid
 * over it each round until the rain view detaches. The reward dialog's coin count is then checked
 * against the toast shown after doubling.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;

import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.giftrain.GiftRainActivity;
import com.daltedex.smartdialer.giftrain.StartRainActivity;
import com.daltedex.smartdialer.giftrain.dialog.GiftRainGetRewardDialog;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift rain from its entry screen: luck, start, the rain itself, the reward and its doubling. */
@RunWith(RobolectricTestRunner.class)
public class GiftRainTest {

    @Test
    public void aRainRunCollectsPacketsAndPaysThemDoubledAfterTheVideo() {
        // Both steps come before the entry screen is built, so its first request reaches the
        // server and its first tap counts.
        com.daltedex.module_pixelpaint.PixelCoreTestSupport.resetFastClick();
        GameServerStandIn.start();
        StartRainActivity start = Robolectric.buildActivity(StartRainActivity.class).setup().get();
        // Luck is expected to start at 0 and to be 1 after one tap on btn_get_lucky.
        waitFor("the rain info", () -> HomeTestSupport.text(start.getWindow().getDecorView(), R.id.tv_lucky)
                .equals("当前运气值：0"));
        click(start.getWindow().getDecorView(), R.id.btn_get_lucky);
        waitFor("a luck point", () -> HomeTestSupport.text(start.getWindow().getDecorView(), R.id.tv_lucky)
                .equals("当前运气值：1"));

        click(start.getWindow().getDecorView(), R.id.btn_start_game);
        waitFor("the rain screen", () -> HomeTestSupport.started(start, GiftRainActivity.class));
        // Starting the game finishes the entry screen. The rain screen is built from the recorded
        // intent.
        Intent rainIntent = shadowOf(start.getApplication()).getNextStartedActivity();
        assertTrue(start.isFinishing());

        GiftRainActivity rain = Robolectric.buildActivity(GiftRainActivity.class, rainIntent).setup().get();
        ViewGroup container = rain.findViewById(R.id.fl_giftrain_container);
        waitFor("the 3-2-1 countdown and the launch", () -> container.getChildCount() > 0);
        TextureView view = (TextureView) container.getChildAt(0);
        // A software window never creates the view's surface texture: the renderer is handed one.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                container.getWidth(), container.getHeight());

        // Taps are placed on a grid offset by the view's screen origin.
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        // Each round taps every point 30 px apart, starting 10 px in, and then idles the main
        // looper so the rain can advance. The loop stops when the view is detached, which marks
        // the end of the rain, or after 3000 rounds.
        for (int round = 0; round < 3000 && view.getParent() != null; round++) {
            for (int x = 10; x < view.getWidth(); x += 30) {
                for (int y = 10; y < view.getHeight(); y += 30) {
                    // Only ACTION_DOWN events are sent. Each one is recycled after dispatch.
                    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, origin[0] + x, origin[1] + y, 0);
                    view.dispatchTouchEvent(down);
                    down.recycle();
                }
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue("the rain ended", view.getParent() == null);
        waitFor("the reward dialog", () -> fragment(rain, GiftRainGetRewardDialog.class) != null);
        int coins = Integer.parseInt(HomeTestSupport.text(rain.getWindow().getDecorView(), R.id.tv_coin));
        // The caught coins must be positive and a multiple of 5. For example, 35 passes and 0
        // fails.
        assertTrue("packets were caught", coins > 0 && coins % 5 == 0);
        GiftRainGetRewardDialog reward = fragment(rain, GiftRainGetRewardDialog.class);
        assertEquals("金币+" + coins, HomeTestSupport.text(reward.getView(), R.id.tv_coin));

        // Doubling finishes the rain screen. The toast must show the same coins that the dialog
        // showed.
        click(reward.getView(), R.id.tv_double_btn);
        waitFor("the doubled reward", rain::isFinishing);
        assertEquals("恭喜获得翻倍奖励" + coins + "金币", ShadowToast.getTextOfLatestToast());
    }
}
