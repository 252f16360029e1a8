/*
 * Robolectric tests exercise popup and stream ads through PopupAdPresenter and EmbededAdPresenter
 * as the app's dialogs call them, and record each callback in an AdEvents list whose names are
 * compared in order. Ad spaces are the manifest's tu prefix, read in setUp, plus a fixed offset.
 * showStreamAd repeats a dialog's own wiring, showing the container on success and hiding it on
 * failure or close, and then settles the main looper. Other tests switch ads off by pref, give
 * spaces a mediation config with no fill, create a space from an id outside the offsets, or check
 * that the sampling store's write is readable at once.
 */
package com.daltedex.module_pixelpaint.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.sampling.core.SamplingStore;
import com.eldedor.android.sampling.dispatch.PrefsSamplingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Popups and stream ads as the dialogs use them, through the app's mediation from its start. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {

    // spaces of the module (Constants): the manifest's tu prefix plus their offsets
    private static final int LUCKY_COIN_FULLSCREEN = 9;
    /**
     * Offset of the stream-ad space; the actual space is prefix + 45.
     */
    private static final int PIECE_SUCCESS_NATIVE = 45;
    /**
     * Offset used for the stream space that the no-fill test points at an empty placement.
     */
    private static final int LOTTERY_NATIVE = 603;

    /**
     * A plain Activity built fresh for each test; it hosts the popups and the ad containers.
     */
    private Activity activity;
    /**
     * Read from the manifest through ManifestMetaInfoUtil; every space in these tests except the
     * server-sent id is this plus an offset.
     */
    private int prefix;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefix = ManifestMetaInfoUtil.getTuPrefix(activity);
    }

    /**
     * Runs the tasks queued on the main looper so the ad callbacks posted there have fired before
     * the assertions.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a stream ad the way PieceSuccessDialog does: the container shows on success, ad_close hides it. */
    private AdEvents showStreamAd(int space, final AdContainer container) {
        // Calls super first so each callback is recorded in the list before the container's
        // visibility changes.
        final AdEvents events = new AdEvents() {
            @Override
            public void onFetchAdFailed() {
                super.onFetchAdFailed();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                super.onFetchAdSuccess(material);
                container.setVisibility(View.VISIBLE);
                // The close listener is set only after a successful fetch, since ad_close comes
                // from the layout filled in on success.
                container.findViewById(R.id.ad_close).setOnClickListener(v -> container.setVisibility(View.GONE));
            }
        };
        new EmbededAdPresenter(space).showEmbededAd(container,
                new AdCustomMaterialView(R.layout.ad_bbase_holder_piece_suc_dialog), events);
        // Settles before returning, so the caller sees the fetch result already applied to the
        // container.
        settle();
        return events;
    }

    @Test
    public void popupShowsAndCloses() {
        AdEvents events = new AdEvents();

        new PopupAdPresenter(activity, prefix + LUCKY_COIN_FULLSCREEN, events).startPopupAD();
        settle();

        // A filled popup reports its fetch and then its close, and nothing else.
        assertEquals(Arrays.asList("fetched", "close null"), events.names);
    }

    @Test
    public void nativeAdFillsItsContainerAndTheCloseHidesIt() {
        AdContainer container = new AdContainer(activity);
        activity.setContentView(container);
        // The container starts hidden, so VISIBLE afterwards can only come from the success
        // callback.
        container.setVisibility(View.GONE);

        AdEvents events = showStreamAd(prefix + PIECE_SUCCESS_NATIVE, container);

        assertEquals(Collections.singletonList("fetched"), events.names);
        assertEquals(View.VISIBLE, container.getVisibility());
        TextView title = container.findViewById(R.id.ad_title);
        // The title view shows the title of the material handed to the success callback.
        assertEquals(((IEmbeddedMaterial) events.material).getTitle(), title.getText().toString());
        assertTrue(title.getText().toString().startsWith("Ad "));

        // The first child of the container is the filled ad view; tapping it records a click after
        // the fetch.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("fetched", "click"), events.names);

        container.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void adsSwitchedOffAnswerDisabled() {
        // With the ad switch pref off, both presenters answer with a single "disable" and nothing
        // more.
        PrefUtil.setKey(AdUtils.PREF_AD_OPEN, false);
        AdEvents popup = new AdEvents();

        new PopupAdPresenter(activity, prefix + LUCKY_COIN_FULLSCREEN, popup).startPopupAD();
        AdEvents stream = showStreamAd(prefix + PIECE_SUCCESS_NATIVE, new AdContainer(activity));

        assertEquals(Collections.singletonList("disable"), popup.names);
        assertEquals(Collections.singletonList("disable"), stream.names);
    }

    @Test
    public void spacesWithoutFillFailTheFetch() {
        int popupSpace = prefix + LUCKY_COIN_FULLSCREEN;
        int streamSpace = prefix + LOTTERY_NATIVE;
        // placements that the network has no ads for
        bbase.carrack().getMediationManager().setBackupMediationConfig(popupSpace,
                "{\"type\":\"popup\",\"loaders\":[{\"platform\":\"naga\",\"placement\":\"\"}]}");
        // Both configs point the naga loader at an empty placement, so each fetch ends in failure
        // rather than an ad.
        bbase.carrack().getMediationManager().setBackupMediationConfig(streamSpace,
                "{\"type\":\"embedded\",\"loaders\":[{\"platform\":\"naga\",\"placement\":\"\"}]}");
        AdEvents popup = new AdEvents();
        AdContainer container = new AdContainer(activity);

        new PopupAdPresenter(activity, popupSpace, popup).startPopupAD();
        settle();
        AdEvents stream = showStreamAd(streamSpace, container);

        assertEquals(Collections.singletonList("failed"), popup.names);
        assertEquals(Collections.singletonList("failed"), stream.names);
        // The failure callback hid the container, as the dialogs do.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void spaceCreatedFromServerSentIdsGetsTheDefaultOfItsType() {
        // An id outside the manifest offsets, as a server would send it; createPopupSource gives
        // it the popup defaults.
        int serverSpace = 777001;
        bbase.carrack().getMediationManager().createPopupSource(serverSpace);
        AdEvents events = new AdEvents();

        new PopupAdPresenter(activity, serverSpace, events).startPopupAD();
        settle();

        assertEquals(Arrays.asList("fetched", "close null"), events.names);
        // The check that the space has no cache backs the message: only the popup was requested,
        // so nothing else was filled in for it.
        assertFalse("only the popup was requested", bbase.carrack().getMediationManager().hasCache(serverSpace));
    }

    @Test
    public void theAdSamplesKeepTheirLastSendTimeAtOnce() throws Exception {
        // both I/O threads are held, so only a write made at the call can be read back
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // Two tasks block on the latch, one for each IO thread, as the test's own comment states.
        for (int i = 0; i < 2; i++) {
            BackgroundExecutor.execute(() -> {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, BackgroundExecutor.ThreadType.IO);
        }
        try {
            SamplingStore store = new PrefsSamplingStore();
            // The read comes straight after the write, with no wait for the held threads.
            store.setLastSendTime("native_resource", 1234L);
            assertEquals(1234L, store.getLastSendTime("native_resource"));
        } finally {
            // Released in finally so the IO threads are freed even when the assertion fails, and
            // later tests can use them.
            held.countDown();
        }
    }
}
