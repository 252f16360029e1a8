/*
 * Feeds JSON configs to ModelManager and checks what the app state and DbImageModel hold
 * afterwards. CONFIG has one part with an unlocked city A and a locked city B, each holding two
 * pictures. load registers a listener, calls initData, blocks until onInitSuccess and then
 * unregisters; onInitFailed fails the test. complete stores a finished level for one picture, and
 * other tests reuse load, complete and CONFIG to seed progress.
 */
package com.daltedex.module_pixelpaint.datacenter;

import static com.daltedex.module_pixelpaint.PixelCoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** A config read again keeps what the player did with the cities and pictures of the last one. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreDataTest {

    /**
     * Public so other tests can load the same two cities; the picture ids are A1, A2, B1 and B2,
     * and every picture has game_levels "1,2,3".
     */
    public static final String CONFIG = "{\"version\":7,\"part\":[{\"name\":\"p\",\"city\":["
            + city("A", 0) + "," + city("B", 1) + "]}]}";

    /**
     * Builds a city holding two pictures, name+"1" and name+"2"; lock becomes is_lock, 0 for open
     * and 1 for locked.
     */
    private static String city(String name, int lock) {
        return "{\"name\":\"" + name + "\",\"is_lock\":" + lock + ",\"data_source\":["
                + image(name + "1") + "," + image(name + "2") + "]}";
    }

    /**
     * The same id is written to r_id, id and name, so a picture can be found in the database by
     * the id given here.
     */
    private static String image(String id) {
        return "{\"r_id\":\"" + id + "\",\"id\":\"" + id + "\",\"unlock_type\":0,\"name\":\"" + id
                + "\",\"game_levels\":\"1,2,3\"}";
    }

    @Before
    public void setUp() throws Exception {
        // Every test begins from a module reset followed by one load of CONFIG.
        PixelCoreTestSupport.resetModule();
        load(CONFIG);
    }

    /**
     * Blocks the calling thread until the config is parsed. The listener is removed afterwards so
     * its throwing onInitFailed cannot fire during a later initData.
     */
    public static void load(String config) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        DataInitListener listener = new DataInitListener() {
            @Override
            public void onInitSuccess() {
                done.set(true);
            }

            @Override
            public void onInitFailed() {
                throw new AssertionError("config not parsed");
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        };
        // Registered before initData so a fast parse cannot finish before anyone is listening.
        ModelManager.getInstance().registerDataInitListener(listener);
        ModelManager.getInstance().initData(config);
        await("the config is parsed", done::get);
        ModelManager.getInstance().unregisterDataInitListener(listener);
    }

    /**
     * Reads the picture synchronously, sets its level, marks it complete and saves it. For
     * example, complete("A1", 1) later reads back as completeGameLevels "1".
     */
    public static void complete(String realId, int level) {
        ImageModel model = DbImageModel.findByIdSync(realId);
        model.level = level;
        model.complete();
        DbImageModel.saveSync(model);
    }

    @Test
    public void aLargeConfigLoadsWhileTheMainThreadIsBusy() throws Exception {
        // Resets again after setUp's load, so that this config is the one being parsed.
        PixelCoreTestSupport.resetModule();
        // Forty pictures, C0 to C39, in a single city whose JSON has no version and no is_lock.
        StringBuilder images = new StringBuilder(image("C0"));
        for (int i = 1; i < 40; i++) {
            images.append(',').append(image("C" + i));
        }
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        ModelManager.getInstance().registerDataInitListener(new DataInitListener() {
            @Override
            public void onInitSuccess() {
                loaded.set(true);
            }

            @Override
            public void onInitFailed() {
                loaded.set(false);
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        });
        ModelManager.getInstance().initData("{\"part\":[{\"city\":[{\"name\":\"C\",\"data_source\":[" + images + "]}]}]}");
        // Keeps the test thread asleep for up to 3000 × 10 ms = 30 s without idling the looper,
        // while no city has been registered yet; the parse therefore has to make progress without
        // main-thread turns.
        for (int i = 0; i < 3000 && ModelManager.getInstance().getAllCityCount() == 0; i++) {
            Thread.sleep(10);
        }
        // The listener's value stays null until one of its callbacks runs, so this waits for
        // either result before asserting success.
        await("the config is parsed", () -> loaded.get() != null);
        assertTrue(loaded.get());
    }

    @Test
    public void aNewConfigKeepsUnlockedCitiesAndProgress() throws Exception {
        // A's next city is B, the city after it in the part's city list.
        assertEquals("B", ModelManager.getInstance().getCityByName("A").afterCityName);
        ModelManager.getInstance().unlockCity("B");
        complete("A1", 1);
        // Reloads the same config after B was unlocked and A1 was completed at level 1; B is still
        // locked in CONFIG.
        load(CONFIG);
        assertTrue(ModelManager.getInstance().getCityByName("B").isCityUnlock());
        assertEquals("1", DbImageModel.findByIdSync("A1").completeGameLevels);
        // The reload adds no duplicate rows: the four pictures are still four.
        assertEquals(4, DbImageModel.findAllByIdsSync().size());
        assertEquals("A2", DbImageModel.findByIdSync("A1").afterImageId);
        // B2 is the second picture of its city, so positionInCity counts from 0.
        assertEquals(1, DbImageModel.findByIdSync("B2").positionInCity);
    }
}
