/*
 * Claims coins through NetApiManager against GameServerStandIn and checks each claim against the
 * balance that SignManager's profile refresh reports. A callback passes its reply through an
 * AtomicReference filled by into(), and await() keeps idling the main looper until that reference
 * is set. A result code of 2000 is treated as success throughout.
 */
package com.daltedex.smartdialer.gamecenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.idiomhero.net.BaseResponse2;
import com.game.idiomhero.net.SignManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Game-centre claims through NetApiManager against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class NetApiManagerServerTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    /**
     * Runs up to 1000 rounds. Each round idles the main looper, so callbacks posted there run, and
     * then sleeps 10 ms, giving roughly ten seconds in all. If the reply is still null afterwards,
     * assertNotNull fails.
     */
    static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply from the stand-in server", reply.get());
        return reply.get();
    }

    /**
     * Stores the reply in the reference and turns any error into an AssertionError.
     */
    static <T> NetApiManager.ObserverCallBack<T> into(AtomicReference<T> reply) {
        return new NetApiManager.ObserverCallBack<T>() {
            @Override
            public void onNext(T model) {
                reply.set(model);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        };
    }

    /**
     * Reads the current balance from a fresh profile, so each call reflects what the server holds
     * at that moment.
     */
    private static int coins() throws InterruptedException {
        AtomicReference<BaseResponse2<UserProfile>> profile = new AtomicReference<>();
        SignManager.getInstance().refreshCoinInfo2(new SignManager.ResultCallback<BaseResponse2<UserProfile>>() {
            @Override
            public void onNext(BaseResponse2<UserProfile> response) {
                profile.set(response);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2000, await(profile).resultCode);
        return profile.get().result.coins;
    }

    @Test
    public void boxClaimRaisesTheBalanceOfTheNextProfile() throws Exception {
        int before = coins();
        AtomicReference<BaseResponse<SendCoins>> claim = new AtomicReference<>();
        // The claim of 300 is echoed back in result.coins, and the next profile must be exactly
        // 300 higher. For example, a balance of 1000 must become 1300.
        NetApiManager.getInstance().sendCoins("treasure_box", false, 300, 0, into(claim));
        assertEquals(2000, await(claim).resultCode);
        assertEquals(300, claim.get().result.coins);
        assertEquals(before + 300, coins());

    }

    @Test
    public void upgradeRewardIsPaidOncePerVersion() throws Exception {
        // The first claim succeeds and the balance is snapshotted after it. The second claim for
        // the same version must return 20065 and leave that balance unchanged.
        AtomicReference<BaseResponse<SendCoins>> first = new AtomicReference<>();
        NetApiManager.getInstance().fetchUpgradeReward("coin", into(first));
        assertEquals(2000, await(first).resultCode);
        int coins = coins();

        AtomicReference<BaseResponse<SendCoins>> second = new AtomicReference<>();
        NetApiManager.getInstance().fetchUpgradeReward("coin", into(second));
        // TPDTabActivity tells the player that this version's reward was already paid
        assertEquals(20065, await(second).resultCode);
        assertEquals(coins, coins());
    }
}
