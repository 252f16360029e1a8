package com.daltedex.module_pixelpaint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleCompleteGuideDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleTestSupport;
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
        com.daltedex.module_pixelpaint.datacenter.model.ImageModel city = PuzzleTestSupport.ownPicture("question2");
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
}
