package com.daltedex.module_pixelpaint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.datacenter.PixelCoreDataTest;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleCompleteGuideDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleTestSupport;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.puzzle.view.CupProgressView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleQuestionView;
import com.daltedex.server.GameServerStandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The dialogs and views that nothing in the app opens yet, each opened as its own code expects. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedDialogsTest {

    private final List<String> calls = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() {
        GameServerStandIn.start();
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(FragmentActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || fragment.getView() == null ? null : fragment;
    }

    @Test
    public void theCompleteGuideGoesAwayOnOk() {
        PuzzleCompleteGuideDialog.newInstance().show(host.getSupportFragmentManager(), "guide");
        Fragment guide = shown(host, "guide");
        guide.getView().findViewById(R.id.ibOK).performClick();
        assertNull(shown(host, "guide"));
    }

    @Test
    public void theQuestionDialogShowsTheQuestionAndItsAnswerUntilClosed() {
        QuestionBean bean = new Gson().fromJson("{\"question\":\"哪座城?\",\"answer\":\"北京\"}", QuestionBean.class);
        PuzzleQuestionDialog.getInstance(bean, null).show(host.getSupportFragmentManager(), "question");
        Fragment question = shown(host, "question");
        assertEquals("哪座城?", ((TextView) question.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("北京", ((TextView) question.getView().findViewById(R.id.tv_content)).getText().toString());
        question.getView().findViewById(R.id.close_iv).performClick();
        assertNull(shown(host, "question"));
    }

    @Test
    public void theQuestionBannerLivesInThePuzzleAndStaysHiddenWithoutQuestions() throws Exception {
        PuzzleActivity puzzle = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("question1"), null, true).get();
        PuzzleQuestionView banner = new PuzzleQuestionView(puzzle);
        banner.setData(PuzzleTestSupport.ownPicture("question1"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        ImageModel city = PuzzleTestSupport.ownPicture("question2");
        city.userDefined = false;
        banner.setData(city);
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void theCupProgressShowsCountAndShareOfTheBar() {
        CupProgressView cups = new CupProgressView(host);
        cups.bind(5, 3, 12);
        cups.setRedDot(false);
        assertEquals("5", ((TextView) cups.findViewById(R.id.cup_count_tv)).getText().toString());
        ProgressBar bar = cups.findViewById(R.id.progress_bar);
        assertEquals(3, bar.getProgress());
        assertEquals(12, bar.getMax());
        assertEquals(View.GONE, cups.findViewById(R.id.v_circle).getVisibility());
    }

    @Test
    public void theGiftPaysThreePropsAfterTheVideo() {
        PuzzleGiftDialog.newInstance().show(host.getSupportFragmentManager(), "gift");
        Fragment gift = shown(host, "gift");
        String title = ((TextView) gift.getView().findViewById(R.id.tv_title)).getText().toString();
        int type = title.contains("透视") ? 8 : 9;
        assertTrue(gift.getView().findViewById(R.id.iv_close).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.iv_close).getVisibility());

        gift.getView().findViewById(R.id.iv_get).performClick();
        PuzzleTestSupport.idleUntil(() -> shown(host, "result dialog") != null);
        assertEquals(3, GamePropsCountHelper.getInstance().getPropStorage(type));
        assertNull(shown(host, "gift"));
    }

    @Test
    public void aWinFromTheSixthLevelOnDoublesAfterTheVideo() {
        List<FinishFightResult> wins = new ArrayList<>();
        for (int mission = 1; mission <= 6; mission++) {
            ApiSevice.getInstance().finishLevelWithReward(mission, "v3.5", new ApiSevice.ObserverCallBack<BaseResponse<FinishFightResult>>() {
                @Override
                public void onError(Throwable error) {
                    throw new AssertionError(error);
                }

                @Override
                public void onNext(BaseResponse<FinishFightResult> response) {
                    wins.add(response.result);
                }
            });
            int won = mission;
            PuzzleTestSupport.idleUntil(() -> wins.size() == won);
        }
        FinishFightResult result = wins.get(5);
        CupBean cups = new CupBean(0, 1);
        PuzzleWinDialog.show(host.getSupportFragmentManager(), result, cups, new PuzzleWinDialog.OnActionListener() {
            @Override
            public void onNextClick() {
                calls.add("next");
            }

            @Override
            public void onShowDoubleGetDialog(CupBean cupBean, FinishFightResult first, FinishFightResult doubled) {
                calls.add("double " + (cupBean == cups) + " " + (first == result));
            }
        });
        Fragment win = shown(host, "PuzzleWinDialog");
        assertEquals("+160", ((TextView) win.getView().findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("获得第6关奖励", ((TextView) win.getView().findViewById(R.id.tv_level)).getText().toString());
        win.getView().findViewById(R.id.iv_double).performClick();
        PuzzleTestSupport.idleUntil(() -> !calls.isEmpty());
        assertEquals("[double true true]", calls.toString());
        assertNull(shown(host, "PuzzleWinDialog"));
    }

    @Test
    public void startGameOpensThePuzzleOfTheFirstUnfinishedPicture() throws Exception {
        PixelCoreTestSupport.resetModule();
        PixelCoreDataTest.load(PixelCoreDataTest.CONFIG);
        PixelCoreDataTest.complete("A1", 3);
        StartGameDialog.getInstance().show(host.getSupportFragmentManager(), "start");
        shown(host, "start").getView().findViewById(R.id.iv_start_game).performClick();
        PixelCoreTestSupport.await("a puzzle starts", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A2", ((ImageModel) started.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).realId);
        assertNull(shown(host, "start"));
    }

    @Test
    public void theSuperChipPanelListsThePrizesAndWantsChipsToExchange() throws Exception {
        SuperChipDialog.show(host.getSupportFragmentManager());
        Fragment panel = shown(host, "SuperChipDialog");
        RecyclerView prizes = panel.getView().findViewById(R.id.recycler_view);
        PixelCoreTestSupport.await("the prizes are listed", () -> prizes.getAdapter().getItemCount() > 0);
        assertEquals(View.INVISIBLE, panel.getView().findViewById(R.id.tv_tips).getVisibility());
        panel.getView().findViewById(R.id.iv_exchange).performClick();
        assertEquals("万能碎片不足", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(host, "SuperChipDialog"));
    }

    @Test
    public void thePiecePrizeListShowsEachPrizeUntilClosed() {
        List<BenefitPrizeInfo> list = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            BenefitPrizeInfo info = new BenefitPrizeInfo();
            info.prizeId = id;
            info.title = "奖品" + id;
            list.add(info);
        }
        PiecePrizeDialog.getInstance(list).show(host.getSupportFragmentManager(), "prizes");
        Fragment dialog = shown(host, "prizes");
        assertEquals(2, ((RecyclerView) dialog.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        dialog.getView().findViewById(R.id.close).performClick();
        assertNull(shown(host, "prizes"));
    }

    @Test
    public void theRewardChanceGoesAwayOnItsAction() {
        new GotRewardChanceDialog().show(host.getSupportFragmentManager(), "chance");
        shown(host, "chance").getView().findViewById(R.id.iv_action).performClick();
        assertNull(shown(host, "chance"));
    }

    @Test
    public void theLevelRedPacketOpensWithAVideoAndTellsItsCaller() {
        LotteryRedPacketDialog.newInstance(new LotteryRedPacketDialog.AdListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onAdFinished() {
                calls.add("finished");
            }
        }).show(host.getSupportFragmentManager(), "packet");
        Fragment packet = shown(host, "packet");
        assertEquals("   恭喜过关！", ((TextView) packet.getView().findViewById(R.id.tv_title)).getText().toString());
        packet.getView().findViewById(R.id.iv_open).performClick();
        PuzzleTestSupport.idleUntil(() -> !calls.isEmpty());
        assertEquals("[finished]", calls.toString());
        assertNull(shown(host, "packet"));
    }

    @Test
    public void theBubbleRewardShowsTheCashAndClosesOnGet() {
        BubbleRewardGotDialog dialog = BubbleRewardGotDialog.newInstance(200);
        dialog.setOnActionCallback(() -> calls.add("closed"));
        dialog.show(host.getSupportFragmentManager(), "bubbleGot");
        Fragment got = shown(host, "bubbleGot");
        assertEquals("+0.02元", ((TextView) got.getView().findViewById(R.id.tv_coin)).getText().toString());
        got.getView().findViewById(R.id.iv_get).performClick();
        assertEquals("[closed]", calls.toString());
        assertNull(shown(host, "bubbleGot"));
    }
}
