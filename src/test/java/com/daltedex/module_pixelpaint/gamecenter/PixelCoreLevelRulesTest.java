/*
 * Checks which picture GameLogic.showGameEntryDialog starts once some pictures are completed, and
 * that the entry dialog opens HomeActivity when no cities are loaded. setUp resets the module and
 * waits until the level table answers for level 2. Only then does it load
 * PixelCoreDataTest.CONFIG, so the config is applied to levels that have already been read. Each
 * test marks pictures complete through PixelCoreDataTest and reads the ImageModel from the intent
 * of the activity that the entry starts.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import static com.daltedex.module_pixelpaint.PixelCoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.activity.HomeActivity;
import com.daltedex.module_pixelpaint.datacenter.PixelCoreDataTest;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which picture a game starts with, and what a new config keeps of the player's progress. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreLevelRulesTest {

    @Before
    public void setUp() throws Exception {
        PixelCoreTestSupport.resetModule();
        // The levels are read in the background, so await polls until getGameLevel(2) returns an
        // entry whose level is 2.
        await("the levels are read", () -> GameHolder.getInstance().getGameLevel(2).level == 2);
        PixelCoreDataTest.load(PixelCoreDataTest.CONFIG);
    }

    private static void complete(String realId, int level) {
        PixelCoreDataTest.complete(realId, level);
    }

    /**
     * Opens the game entry on a bare activity with a new CupBean and returns the ImageModel extra
     * of the activity it starts. The fast-click state is reset first because one test calls this
     * twice in quick succession.
     */
    private static ImageModel startedPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PixelCoreTestSupport.resetFastClick();
        GameLogic.showGameEntryDialog(activity, 0, new CupBean());
        // The wait peeks instead of taking, so the intent is still there for
        // getNextStartedActivity on the next line.
        await("a puzzle starts", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getParcelableExtra("INTENT_KEY_IMAGE_MODEL");
    }

    @Test
    public void theFirstLevelsGoCityByCityThenTheSecondLevelsStartOver() throws Exception {
        // With A1 and A2 finished at level 1, the next start is B1 at level 1. After B1 and B2 are
        // also done, play returns to A1 at level 2.
        complete("A1", 1);
        complete("A2", 1);
        ImageModel next = startedPicture();
        assertEquals("B1", next.realId);
        assertEquals(1, next.level);

        complete("B1", 1);
        complete("B2", 1);
        next = startedPicture();
        assertEquals("A1", next.realId);
        assertEquals(2, next.level);
    }

    @Test
    public void withoutCitiesTheGameEntryOpensTheHomeThatLoadsThem() throws Exception {
        // A second reset drops the levels and config that setUp loaded, leaving no cities. Nothing
        // is awaited, so the home intent must already be recorded when showGameEntryDialog
        // returns.
        PixelCoreTestSupport.resetModule();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameLogic.showGameEntryDialog(activity, 3, new CupBean());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
