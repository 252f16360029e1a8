/*
 * Runs the player-picture flow end to end. UserDefinedActivity asks the gallery for a picture, the
 * picked file goes to ImageEditActivity, the saved ImageModel returns to the list and appears in
 * UserDefinedAdapter, and its card opens PuzzleActivity at the second level. Robolectric does not
 * run this chain of screens itself, so each screen is built from the intent the previous one
 * recorded. Each result is fed back with receiveResult.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.UserFancyCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** A puzzle of the player's own: picked from the gallery, named, saved, then played. */
@RunWith(RobolectricTestRunner.class)
public class UserPuzzleTest {

    /**
     * Unlike PuzzleTestSupport.idleUntil, this advances the looper clock 20 ms on each round, so
     * delayed posts also run. Over 1000 rounds that allows up to 20 s of looper time.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Linear search of the adapter's data by realId; it returns -1 while the item is absent, which
     * is what the wait below polls on.
     */
    private static int position(UserDefinedAdapter adapter, String realId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (realId.equals(adapter.getData().get(i).realId)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aGalleryPictureBecomesAPuzzleThatOpensAtTheChosenLevel() throws Exception {
        UserDefinedActivity.startActivity(RuntimeEnvironment.getApplication());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDefinedActivity list = Robolectric.buildActivity(UserDefinedActivity.class, start).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);

        // the gallery hands back a picture; the selector crops it square
        list.findViewById(R.id.ibPictureSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts an ACTION_GET_CONTENT request for a result, which Robolectric records
        // instead of opening a gallery.
        ShadowActivity.IntentForResult gallery = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(list.getCacheDir(), "picked.png");
        // The picture is 300 x 200, so it is not already square.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back the file Uri as the result data, as a picker would.
        shadowOf(list).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // Given a picture, the list starts ImageEditActivity for a result.
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.name_et)).setText("小猫");
        // The editor finishes itself once the upload has saved, which is what idleUntil waits for.
        editor.findViewById(R.id.medium_bg).performClick();
        editor.findViewById(R.id.pic_upload).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        ImageModel saved = shadowOf(editor).getResultIntent().getParcelableExtra(ImageEditActivity.KEY_IMAGE_MODEL);
        assertTrue(saved.userDefined);
        assertEquals("小猫", saved.name);
        // The saved row is read back from the database by the returned realId.
        assertNotNull(DbImageModel.findByIdSync(saved.realId));

        // The editor's result intent is returned to the list as the answer to its edit request.
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        UserDefinedAdapter adapter = (UserDefinedAdapter) recycler.getAdapter();
        idleUntil(() -> position(adapter, saved.realId) >= 0);
        // the list's change animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int at = position(adapter, saved.realId);
        // An entry with realId "-1" stays last in the list, after the new picture.
        assertEquals("-1", adapter.getData().get(adapter.getData().size() - 1).realId);
        // The position must be scrolled into view and laid out, or
        // findViewHolderForAdapterPosition returns null.
        recycler.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("小猫", ((TextView) recycler.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // its card offers the picture's levels by piece count, and opens the puzzle
        recycler.findViewHolderForAdapterPosition(at).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment card = list.getSupportFragmentManager().findFragmentByTag("UserFancyCardDialog");
        assertTrue(card instanceof UserFancyCardDialog);
        TextView first = card.getView().findViewById(R.id.one_level);
        // The first level's button shows its piece count squared; for example, 3 pieces gives "9".
        assertEquals(String.valueOf(saved.getAllGameLevel().get(0).pieces * saved.getAllGameLevel().get(0).pieces), first.getText().toString());
        card.getView().findViewById(R.id.two_level).performClick();
        card.getView().findViewById(R.id.btn_open).performClick();
        AtomicReference<Intent> puzzle = new AtomicReference<>();
        idleUntil(() -> {
            // Drains recorded intents until PuzzleActivity's appears and skips any others started
            // along the way; once it is found, the loop condition stops before taking more.
            for (Intent started; puzzle.get() == null && (started = shadowOf(list).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && PuzzleActivity.class.getName().equals(started.getComponent().getClassName())) {
                    puzzle.set(started);
                }
            }
            return puzzle.get() != null;
        });
        ImageModel played = puzzle.get().getExtras().getParcelable("INTENT_KEY_IMAGE_MODEL");
        // two_level was chosen, so the puzzle must open at the second entry of getAllGameLevel.
        assertEquals(saved.getAllGameLevel().get(1).level, played.level);
    }
}
