/*
 * Runs the launcher activity, or the class given in the launch.activity property, under
 * Robolectric with native graphics on a 360 x 640 dp xhdpi screen, after starting
 * GameServerStandIn. It finds the launcher by querying ACTION_MAIN with CATEGORY_LAUNCHER in the
 * app's own package and idles the looper so the first screen can settle. It then draws the decor
 * view into a PNG under target/screenshots and prints each visible, non-empty text.
 */
package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.List;

/**
 * Starts the program: the manifest's launcher activity under Robolectric. Writes a screenshot of its
 * window to target/screenshots/ and prints the visible texts.
 *   mvn -q test -Dtest=Launch
 *   mvn -q test -Dtest=Launch -Dlaunch.activity=some.other.Activity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        GameServerStandIn.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("APPLICATION " + app.getClass().getName() + " created");
        // setPackage limits the query to this app, and the same intent is then given to the
        // started activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("launch.activity", "");
        // An empty property means the manifest decides. If the manifest has no launcher, the test
        // returns without failing.
        if (name.isEmpty()) {
            if (found.isEmpty()) {
                System.out.println("NO LAUNCHER ACTIVITY in the manifest yet: only the application started.");
                return;
            }
            name = found.get(0).activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Twenty rounds of idle plus a 50 ms sleep give startup about 1 s of real time to post its
        // work.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; at xhdpi, 360 x 640 dp is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels in the bitmap.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Each file is named after the activity's simple name, so a later run of the same activity
        // overwrites it.
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCHED " + name + " (" + decor.getWidth() + "x" + decor.getHeight()
                + ") screenshot: " + png.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * Walks the tree depth first and prints only TextViews with non-empty text. A view that is not
     * shown returns at once, children included.
     */
    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("TEXT " + v.getClass().getSimpleName() + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
