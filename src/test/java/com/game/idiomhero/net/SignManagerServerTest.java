/*
 * Tests SignManager's signed calls against GameServerStandIn, each reply caught in an
 * AtomicReference. await pumps the main looper and sleeps in 10 ms steps until a reply arrives, so
 * callbacks posted to the main thread run while the test waits. The server clock offset is reset
 * after each test so a skew does not reach the next one.
 */
package com.game.idiomhero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.model.AwardChipsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Signed requests through SignManager and SignInterceptor against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class SignManagerServerTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    @After
    public void resetClock() {
        GameServerStandIn.setClockOffset(0);
    }

    private static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds plus looper time, before the assertion
        // reports no reply.
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply from the stand-in server", reply.get());
        return reply.get();
    }

    /**
     * onNext stores a reply whatever its resultCode, so refusals such as 4003 reach the test as
     * replies; onError throws an AssertionError on whichever thread calls it.
     */
    private static <T> SignManager.ResultCallback<T> into(AtomicReference<T> reply) {
        return new SignManager.ResultCallback<T>() {
            @Override
            public void onNext(T t) {
                reply.set(t);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        };
    }

    @Test
    public void signedClaimIsRetriedWithTheServerTimeAfter4006() throws Exception {
        // the server's clock is an hour ahead: the first signed request is refused with 4006
        GameServerStandIn.setClockOffset(3600);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "in_game_bubble_red_packet");
        AtomicReference<BaseResponse2<SendCoins>> reply = new AtomicReference<>();
        SignManager.getInstance().sendCoins2(params, into(reply));

        // 2000 is the accepted result after the retry; the timestamp is in server seconds, so with
        // now at 1000 s it must lie within 5 of 4600.
        assertEquals(2000, await(reply).resultCode);
        assertEquals(100, reply.get().result.coins);
        assertEquals(System.currentTimeMillis() / 1000 + 3600, reply.get().timestamp, 5);
    }

    @Test
    public void requestWithoutTokenGets4003AndActivatesAgain() throws Exception {
        // With the token cleared the call comes back as a 4003 reply; the loop below then waits up
        // to 500 rounds of 10 ms for a new token to be stored.
        AccountUtil.updateToken("", "");
        AtomicReference<BaseResponse2<AwardChipsInfo>> reply = new AtomicReference<>();
        SignManager.getInstance().awardChips2(new HashMap<>(), into(reply));

        assertEquals(4003, await(reply).resultCode);
        for (int i = 0; i < 500 && AccountUtil.getAuthToken().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(AccountUtil.getAuthToken().isEmpty());
    }
}
