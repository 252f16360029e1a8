/*
 * Opens RankingActivity the way the puzzle module's rank link does and checks it against
 * GameServerStandIn. The tests cover the unranked view, a top-ten prize claim, a nickname edit and
 * an avatar upload. Cups are earned by uploading finished puzzles through ApiSevice before the
 * ranking opens. RankingActivity is always built from the intent that gotoRanking recorded, so its
 * extras are the module's own.
 */
package com.daltedex.smartdialer.gamecenter;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.UploadFightResponse;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.gamecenter.activity.RankingActivity;
import com.daltedex.smartdialer.gamecenter.fragment.EditNickNameDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PropRankingDialog;
import com.game.matrix_crazygame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** The game ranking, opened from the puzzle module's rank link, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Runs before every test, so the rank link and the uploads reach GameServerStandIn.
     */
    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    /** Opens the ranking as the module's rank link does and waits for the rows. */
    private static RankingActivity openRanking() {
        // gotoRanking only starts an intent. The test reads back the recorded intent, checks its
        // target and builds the activity from it. A non-null adapter on the list marks that the
        // rows have loaded.
        PixelPaintExpEntry.gotoRanking();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class, next).setup().get();
        waitFor("the ranking", () -> ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter() != null);
        return activity;
    }

    /** Finishes puzzles through the module's upload; each pays its cups. */
    private static void finishPuzzles(int count) {
        // AtomicInteger is used because the upload callbacks may not run on the test thread. It
        // counts only successful replies.
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            // System.nanoTime keeps every upload id distinct within the loop.
            ApiSevice.getInstance().uploadFight("ranking_" + System.nanoTime(),
                    new ApiSevice.ObserverCallBack<BaseResponse<UploadFightResponse>>() {
                        @Override
                        public void onError(Throwable error) {
                            // A failed upload is rethrown as an AssertionError, so it does not
                            // just leave the count short.
                            throw new AssertionError(error);
                        }

                        @Override
                        public void onNext(BaseResponse<UploadFightResponse> data) {
                            assertTrue(data.result.isOK);
                            done.incrementAndGet();
                        }
                    });
        }
        // done reaches count only after every upload has replied OK.
        waitFor("the puzzles' cups", () -> done.get() == count);
    }

    @Test
    public void aNewPlayerIsUnrankedAndCannotClaim() {
        // With no uploads the player is unranked. Tapping the prize shows the top-ten-only toast
        // and does not claim anything.
        RankingActivity activity = openRanking();
        assertEquals("未上榜", text(activity.getWindow().getDecorView(), R.id.tv_rank_ranking));
        click(activity.getWindow().getDecorView(), R.id.iv_take_prize);
        assertEquals("排名前10才可领取奖励哦～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopTenPlayerClaimsTheRankPrizeOnce() {
        // Four uploads are expected to show X12, which is 3 cups per puzzle.
        finishPuzzles(4);
        RankingActivity activity = openRanking();
        assertEquals("X12", text(activity.getWindow().getDecorView(), R.id.tv_cups));
        // Tag 1 before the claim and 2 after it. A freshly opened ranking still shows 2, so the
        // claim is kept by the server and not just by the view.
        assertEquals(1, activity.findViewById(R.id.iv_take_prize).getTag());
        click(activity.getWindow().getDecorView(), R.id.iv_take_prize);
        waitFor("the prop dialog", () -> shownDialog() instanceof PropRankingDialog);
        assertEquals(2, activity.findViewById(R.id.iv_take_prize).getTag());

        RankingActivity again = openRanking();
        assertEquals(2, again.findViewById(R.id.iv_take_prize).getTag());
    }

    @Test
    public void anEditedNicknameIsShownAfterTheReload() {
        RankingActivity activity = openRanking();
        // Confirming the new name leads to a reload, and the new name then appears in tv_name.
        click(activity.getWindow().getDecorView(), R.id.iv_edit);
        waitFor("the name editor", () -> fragment(activity, EditNickNameDialogFragment.class) != null);
        EditNickNameDialogFragment edit = fragment(activity, EditNickNameDialogFragment.class);
        ((EditText) edit.getView().findViewById(R.id.et_nick_name)).setText("拼图高手");
        edit.getView().findViewById(R.id.tv_nick_name_confirm).performClick();
        waitFor("the new name", () -> "拼图高手".equals(text(activity.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void theNameEditorOpensWhenTappedBeforeTheRankArrives() {
        // The activity is only created here, not started, so the edit tap happens before any rank
        // data can arrive. The editor must still open, and it opens with an empty field.
        PixelPaintExpEntry.gotoRanking();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class, next).create();
        controller.get().findViewById(R.id.iv_edit).performClick();
        // The rest of the lifecycle is finished only after the early tap.
        RankingActivity activity = controller.start().resume().visible().get();
        waitFor("the name editor", () -> fragment(activity, EditNickNameDialogFragment.class) != null);
        EditNickNameDialogFragment edit = fragment(activity, EditNickNameDialogFragment.class);
        assertEquals("", ((EditText) edit.getView().findViewById(R.id.et_nick_name)).getText().toString());
    }

    @Test
    public void aCroppedAvatarIsUploadedAndSetOnTheProfile() throws IOException {
        RankingActivity activity = openRanking();
        click(activity.getWindow().getDecorView(), R.id.iv_head_ranking);
        // Tapping the head starts a crop screen for a result. Its intent is kept so the result can
        // be matched to it.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = new File(activity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 64×64 bitmap saved as JPEG at quality 90 gives a real image file for the upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result is delivered as RESULT_OK with the file's Uri, as a cropper would return
        // it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("the upload", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
