/*
 * Robolectric tests that open module screens directly, with the intents and state they read: the
 * import fragment's notice and album pick, and the pre-handle screen's rotate and save of a camera
 * photo. They also open the guide video screen and a home card that expands and opens its puzzle.
 * The fixed 360×640 dp xhdpi screen gives the layouts one size, and the awaits run the main looper
 * while background loading finishes.
 */
package com.daltedex.module_pixelpaint.activity;

import static com.daltedex.module_pixelpaint.PixelCoreTestSupport.await;
import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.adapter.HomePagerAdapter;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.fragment.CityFragment;
import com.daltedex.module_pixelpaint.fragment.HomeFragment;
import com.daltedex.module_pixelpaint.fragment.UserImportFragment;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.userdefined.ImageEditActivity;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.FancyBlankView;
import com.daltedex.module_pixelpaint.view.verticalviewpager.VerticalViewPagerFixed;
import com.daltedex.server.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** The screens nothing in the app opens yet, each opened the way its own code expects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnopenedScreensTest {

    @Test
    public void theImportScreenShowsTheNoticeAndHandsAPickedPhotoToThePreHandleScreen() throws Exception {
        // The notice text is read from the KEY_NOTICE preference and shows with its layout
        // visible.
        PrefUtil.setKey("KEY_NOTICE", "uploads are checked");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserImportFragment fragment = new UserImportFragment();
        // commitNow attaches the fragment at once, so getView() is set on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        assertEquals("uploads are checked", text(root, R.id.notify_tv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.notify_layout).getVisibility());

        click(root, R.id.btn_from_albums);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeding RESULT_OK with the photo's Uri back to the pick request acts as the user
        // choosing it. The fragment then starts ImagePreHandleActicity with the album type and the
        // Uri as a string.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreHandleActicity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserImportFragment.TYPE_FROM_ALBUM, next.getIntExtra("type", -1));
        assertEquals(photo.toString(), next.getStringExtra("uri"));
    }

    /**
     * Native graphics mode gives real bitmap pixels, so the saved picture can be decoded and read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoIsRotatedSavedAndHandedToTheEditor() throws Exception {
        // A 300×200 red photo is written under the app root and passed by path with the camera
        // type.
        File photo = new File(Util.getAppRoot(RuntimeEnvironment.getApplication()) + "temp.jpg");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("type", UserImportFragment.TYPE_FROM_CAMERA)
                .putExtra("path", photo.getPath());
        ImagePreHandleActicity screen = Robolectric.buildActivity(ImagePreHandleActicity.class, intent)
                .setup().visible().get();
        click(screen.getWindow().getDecorView(), R.id.btn_rotate);
        // After a rotate and done, the screen saves upload_temp.png under the app root and opens
        // the editor with that path.
        click(screen.getWindow().getDecorView(), R.id.btn_pre_handle_done);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        String saved = next.getStringExtra("imagePath");
        assertEquals(Util.getAppRoot(screen) + "upload_temp.png", saved);
        Bitmap cut = android.graphics.BitmapFactory.decodeFile(saved);
        // The cut is square although the photo is 300×200.
        assertEquals("the square cut of the photo", cut.getWidth(), cut.getHeight());
        int middle = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        // Red above 0x80 with green and blue at 0 accepts a dimmed red but no other colour.
        assertTrue("the red photo shows in the cut", Color.red(middle) > 0x80 && Color.green(middle) == 0 && Color.blue(middle) == 0);
    }

    @Test
    public void theGuideScreenOpensFullScreenAndCountsAsPlayed() {
        DrawGuideVideoActivity screen = Robolectric.buildActivity(DrawGuideVideoActivity.class).setup().get();
        // The screen sets the full-screen window flag and saves has_played_guide as true on
        // opening; colseDialog ends it.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(PrefUtil.getKeyBoolean("has_played_guide", false));
        screen.colseDialog();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpandedCardOpensItsPuzzle() throws Exception {
        // Drops database and model singletons left by earlier tests before this one loads the
        // home.
        PixelCoreTestSupport.resetModule();
        GameServerStandIn.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // Home loading is asynchronous, so the test waits until page 0's city fragment has a view
        // whose card container holds at least one card.
        await("the home loads its cities", () -> home.getView() != null && city(home) != null
                && city(home).getView() != null
                && ((ViewGroup) city(home).getView().findViewById(R.id.card_container)).getChildCount() > 0);
        CityFragment city = city(home);
        ViewGroup cards = city.getView().findViewById(R.id.card_container);
        ImageModel image = DbImageModel.findByIdSync("101");
        // The private showCardDialog is called by reflection with card index 0, the first card
        // view and the model read for id 101.
        Method expand = CityFragment.class.getDeclaredMethod("showCardDialog", int.class, View.class, ImageModel.class);
        expand.setAccessible(true);
        expand.invoke(city, 0, cards.getChildAt(0), image);

        FancyBlankView overlay = city.getView().findViewById(R.id.blank);
        // The overlay's enabled state marks the expansion as finished before its content is
        // checked.
        await("the card expands", overlay::isEnabled);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.blank_content).getVisibility());
        click(overlay.findViewById(R.id.blank_content), R.id.btn_open);
        // peek leaves the started activity queued, so the get below reads the same one; its image
        // extra must carry id 101.
        await("a puzzle starts", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", ((ImageModel) started.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).realId);
    }

    private static CityFragment city(HomeFragment home) {
        VerticalViewPagerFixed pager = home.getView().findViewById(R.id.view_pager);
        HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();
        // A null adapter gives null, which the wait above treats as not loaded yet.
        return adapter == null ? null : (CityFragment) adapter.getFragment(0);
    }
}
