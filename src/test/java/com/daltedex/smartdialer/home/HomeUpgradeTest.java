/*
 * Checks the upgrade flow end to end against GameServerStandIn: the one-time reward after an
 * upgrade, and an uploaded release that is offered, downloaded and handed to the installer. The
 * second test uploads an APK to the server's object store through send, and the upgrade check then
 * offers that release; forgetTheKeptOffer deletes the release and clears the cached dialog
 * response after every test, so the next test sees no upgrade. The version code stored when an
 * install is started is the same preference that the first test sets by hand to trigger the
 * reward.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezdist.util.SPUtil;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.crosswords.dialog.UpgradeDialog;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The upgrade: the reward after an upgrade, and a published upgrade offered, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpgradeTest {

    /**
     * The path of the release on the object store; the uploads and the delete both use it.
     */
    private static final String RELEASE = "/cdn/matrix-1.0.1.apk";

    @After
    public void forgetTheKeptOffer() throws IOException {
        // Clears the kept upgrade-dialog response, so a later launch does not offer it again from
        // the cache.
        SPUtil.Companion.getInstance().putString("KEY_RESPONSE_DIALOG_DATA", "");
        // start returns the base URL the path is appended to.
        send("DELETE", GameServerStandIn.start() + RELEASE, null);
    }

    /** An HTTP request to the stand-in's object store, as an upload would make it. */
    private static void send(String method, String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // Any status other than 200 fails the test at once, so a failed upload does not surface
        // later as a missing dialog.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void theUpgradeRewardIsPaidOnceThenTheCheckRuns() {
        returningUser();
        // A stored upgrade version code is what makes the launch claim the upgrade reward.
        PrefUtil.setKey("upgrade_apk_version_code", 6673);
        // the reward type the upgrade dialog kept: the coupons its last row offered
        PrefUtil.setKey("upgrade_reward_type", "coupon");
        launch();
        waitFor("the reward", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        assertEquals("该版本更新奖励只发一次哦", ShadowToast.getTextOfLatestToast());
        // The reward type stored above makes the reward dialog show the coupon amount.
        assertEquals("提现券+5", text(shownDialog().getWindow().getDecorView(), R.id.tv_coupon));
        // The claim resets the code to 0, so the reward is requested once per upgrade.
        assertEquals(0, PrefUtil.getKeyInt("upgrade_apk_version_code", -1));
        shownDialog().findViewById(R.id.iv_get).performClick();
        // Closing the reward lets the queue move on to the upgrade check, so the wait ends once no
        // dialog is showing.
        waitFor("the upgrade check", () -> !DialogManager.getInstance().isDialogShow());

        // the same version again: the server has paid it already
        ShadowToast.reset();
        PrefUtil.setKey("upgrade_apk_version_code", 6673);
        launch();
        // The second claim for 6673 is refused: the code is still reset to 0, and only the toast
        // appears, with no reward dialog.
        waitFor("the refusal", () -> PrefUtil.getKeyInt("upgrade_apk_version_code", -1) == 0);
        assertEquals("该版本更新奖励只发一次哦", ShadowToast.getTextOfLatestToast());
        assertFalse(shownDialog() instanceof GetDoubleCupsDialog2);
    }

    @Test
    public void aPublishedUpgradeIsOfferedDownloadedAndHandedToTheInstaller() throws IOException {
        returningUser();
        // The version, name and notes of the release travel as query parameters on the upload, and
        // the content is URL-encoded as UTF-8.
        send("PUT", GameServerStandIn.start() + RELEASE + "?version_code=6674&version_name=1.0.1&upgrade_content="
                + URLEncoder.encode("更流畅", "UTF-8"), new byte[]{'P', 'K', 3, 4});
        TPDTabActivity activity = launch();
        waitFor("the upgrade dialog", () -> fragment(activity, UpgradeDialog.class) != null);
        View dialog = fragment(activity, UpgradeDialog.class).getView();
        assertEquals("更流畅", text(dialog, R.id.tv_content));
        // the last step offers what the claim after the upgrade pays
        waitFor("the reward rows", () -> text(dialog, R.id.tv_reward_3).startsWith("提现券+"));
        assertEquals("提现券+5", text(dialog, R.id.tv_reward_3));
        // The offered version is stored as soon as the dialog shows.
        assertEquals(6674, SPUtil.Companion.getInstance().getInt("KEY_LAST_TARGET_APP_VERSION"));

        click(dialog, R.id.iv_action);
        // The first tap starts the download, and the install tip becomes visible once it has
        // finished.
        waitFor("the download", () -> dialog.findViewById(R.id.tv_install_tip).getVisibility() == View.VISIBLE);
        assertEquals(1f, dialog.findViewById(R.id.reward_icon_3).getAlpha(), 0f);
        // The second tap hands the file to the installer through an ACTION_VIEW intent with the
        // APK MIME type.
        click(dialog, R.id.iv_action);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The version code stored when the install starts is the one the next launch uses to claim
        // the upgrade reward.
        assertEquals(6674, PrefUtil.getKeyInt("upgrade_apk_version_code", 0));
        // The upgrade dialog stays in the queue after the installer starts, so isDialogShow is
        // still true.
        assertTrue(DialogManager.getInstance().isDialogShow());
    }
}
