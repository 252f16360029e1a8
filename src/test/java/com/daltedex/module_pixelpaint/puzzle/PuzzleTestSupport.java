/*
 * Helpers for puzzle tests that start a game the way the app does. ownPicture builds a
 * user-defined ImageModel and writes a 200 x 200 PNG preview to ResManager.getPreview(id), so call
 * it before start. start stores the drag-intro preference, takes the intent that
 * PuzzleActivity.startActivity records, builds PuzzleActivity from it and waits for the recycler's
 * adapter. idleUntil drives the main looper while polling a condition, and drag sends one touch
 * gesture.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starting a puzzle as the app does, on a picture of the player's own, and waiting for its work. */
public final class PuzzleTestSupport {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PuzzleTestSupport() {
    }

    /** A 3 x 3 picture of the player's own (level 0), its preview written where the game reads it. */
    public static ImageModel ownPicture(String id) throws IOException {
        ImageModel model = new ImageModel(id, id);
        model.userDefined = true;
        model.name = "测试";
        // The levels are kept as a comma-separated string, and level 0, the first of them, is the
        // one the puzzle opens.
        model.gameLevels = "0,1,2";
        model.level = 0;
        // The preview's folder may not exist in a fresh test app directory; without mkdirs the
        // FileOutputStream below would throw FileNotFoundException.
        File preview = new File(ResManager.getPreview(id));
        preview.getParentFile().mkdirs();
        // A single flat colour is written, and the quality value 100 has no effect because PNG is
        // lossless.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 200));
        try (FileOutputStream out = new FileOutputStream(preview)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return model;
    }

    /** Starts the puzzle through PuzzleActivity.startActivity and waits until the pieces are cut. */
    public static ActivityController<PuzzleActivity> start(ImageModel model, CupBean cupBean, boolean introDone) {
        // The flag is stored before the activity is created, so the activity sees it from the
        // start.
        PrefUtil.setKey("intro_done_puzzle_drag", introDone);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this call only records the intent on the application, and the next
        // line takes it back to build the activity by hand.
        PuzzleActivity.startActivity(app, model, 0, null, cupBean);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        PuzzleActivity activity = controller.get();
        // The recycler holding an adapter is the sign that the pieces have been cut.
        idleUntil(() -> activity.findViewById(com.daltedex.module_pixelpaint.R.id.recycler) != null
                && ((android.support.v7.widget.RecyclerView) activity.findViewById(com.daltedex.module_pixelpaint.R.id.recycler)).getAdapter() != null);
        return controller;
    }

    /**
     * Runs up to 1000 rounds of looper idle plus a 5 ms sleep, about 5 s at least, so background
     * work can post its results. A last idle runs whatever arrived during the final sleep, and
     * then the condition must hold or the test fails with "timed out".
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and lets the loop carry on polling.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A finger from (fromX, fromY) to (toX, toY) in the view's coordinates, in a few moves. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 8, MotionEvent.ACTION_MOVE, fromX, fromY - 40, 0));
        for (int i = 1; i <= 4; i++) {
            // The path is covered in quarter steps. From (0, 0) to (100, 200) the moves land at
            // (25, 50), (50, 100), (75, 150) and (100, 200), each 16 ms apart, and the up follows
            // at 100 ms on the end point.
            float x = fromX + (toX - fromX) * i / 4;
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs the work the gesture posted before the caller checks the view.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
