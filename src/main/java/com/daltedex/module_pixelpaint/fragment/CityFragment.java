/*
 * Shows one city's picture cards, chosen by its position in the current city list, in a scrolling
 * container, and lets the user expand a card into a centered detail view and collapse it again.
 * Images load on an IO call and are bound to the card container when it returns. On Lollipop and
 * later the expansion runs as a chain of view animations over a blank overlay; older devices slide
 * the card and open a separate activity, whose result is handled on return. Unlocking a card goes
 * either through a rewarded ad or straight to unlockAdComplete, which persists the unlock and
 * opens the puzzle. EventBus registration runs from attach to detach.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.FancyActivity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.manager.CityChangeManager;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ScreenSizeUtil;
import com.daltedex.module_pixelpaint.view.FancyBlankView;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.daltedex.module_pixelpaint.view.PlaceLayoutManager;
import com.daltedex.module_pixelpaint.view.widget.FancyCardContainerView;
import com.daltedex.module_pixelpaint.view.widget.StateScrollView;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityFragment extends LazyFragment implements FancyCardContainerView.OnCardClickListener {

    /**
     * Full length of the collapse; shrunkCard gives each of its two vertical legs half of it, 200
     * ms each.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 400;
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    private static final int PADDING = 40;
    /**
     * Number of 16 ms re-posts scrollToBottom makes while waiting for layout, about one second in
     * total.
     */
    private static final int SCROLL_RETRIES = 60;
    private List<CityModel> mCityList;
    private int mPosition;
    private FancyCardContainerView mCardContainer;
    private StateScrollView mScrollView;
    private View mTransitionView;
    private float mTransitionX;
    /**
     * -1 means no card is expanded; showCardDialogOverLollipop sets it to the card's position and
     * shrunkCard sets it back.
     */
    private int mTransitionPosition = -1;
    /**
     * Upward offset of the first expansion leg, kept so shrunkCard can send the card back through
     * the same point.
     */
    private float mTransitionY;
    FancyBlankView mBlankView;
    ImageModel mFocusImageModel;
    private ImageModel mCurrentImage;

    RewardAdPresenter rewardAdPresenter;
    private Handler mHandler = new Handler();
    /**
     * The position goes into the arguments so it is read back in getExtras; Bundle.getInt gives 0
     * if the key is absent.
     */
    public static CityFragment newInstance(int position) {
        CityFragment cityFragment = new CityFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_POSITION, position);
        cityFragment.setArguments(args);
        return cityFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_city;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time this page becomes visible the next-city entry is made visible again.
        CityChangeManager.getInstance().notifyNextCityVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    protected boolean getExtras(Bundle bundle) {
        // When there are no cities the host activity is finished, and returning false reports that
        // there is nothing to show; the position is still read either way.
        mCityList = ModelManager.getInstance().getCurrentAllCities();
        if (mCityList == null || mCityList.size() <= 0) {
            if (getActivity() != null){
                getActivity().finish();
            }
        }

        mPosition = bundle.getInt(KEY_CURRENT_POSITION);
        return mCityList != null && mCityList.size() > 0;
    }

    @Override
    protected void initWidget() {
        mCardContainer = mRootView.findViewById(R.id.card_container);
        mCardContainer.setOnCardClickListener(this);
        mScrollView = mRootView.findViewById(R.id.scroll_view);
        // The tab bar hides on every scroll step and comes back only when the scroll state returns
        // to 0.
        mScrollView.setOnScrollListener(new StateScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(StateScrollView scrollView, int scrollState, int dScrollState) {
                if (scrollState == 0) {
                    hideShowTabView(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(int dScrollY) {
                hideShowTabView(View.INVISIBLE);
            }
        });
        mBlankView = mRootView.findViewById(R.id.blank);
        mBlankView.setBlankClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                // The overlay is disabled while a card expands or collapses, so a tap in that
                // window cannot start a second collapse over a running one.
                if(!mBlankView.isEnabled()){
                    return;
                }
                shrunkCard(DEFAULT_ANIMATION_DURATION);
            }
        });
        mBlankView.setBtnClickListener(new FancyCard.OnStatusBtnClickListener() {
            @Override
            public boolean onStatusBtnClick(int type, ImageModel imageModel) {
                // Type 1 is the unlock button and type 2 the play button. With ads on, only a
                // first-level image starts the rewarded ad, whose close callback calls
                // unlockAdComplete; other images get only the stat record. With ads off the unlock
                // happens at once.
                if (type == 1) {
                    StatRecorder.record("path_homepage", "home_unlock_dialog_open", mFocusImageModel.imageId);
                    mFocusImageModel = imageModel;
                    if(PixelPaintExpEntry.shouldShowAd()) {
                        if (mFocusImageModel.isFirstLevel()) {
                            StatRecorder.recordEvent("path_homepage", "unlock_image");
                            if (null != rewardAdPresenter)
                                rewardAdPresenter.startRewardAD(null);
                        }
                    }else{
                        unlockAdComplete();
                    }
                } else if (type == 2) {
                    gotoPuzzle(mBlankView, imageModel);
                    // The collapse waits 2000 ms so it runs behind the puzzle activity that is
                    // opening, not in front of the user.
                    UiThreadExecutor.execute(()-> shrunkCard(DEFAULT_ANIMATION_DURATION), 2000L);
                }
                // Always reports the click as not consumed.
                return false;
            }

            @Override
            public void onRewardClick() {

            }

            @Override
            public void onClosebtn() {
                if(!mBlankView.isEnabled()){
                    return;
                }
                shrunkCard(DEFAULT_ANIMATION_DURATION);
            }

            @Override
            public void onBackHome() {

            }
        });
    }

    private void hideShowTabView(int visibility) {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).hideShowTabView(visibility);
        }
    }

    @Override
    public void onAdViewClick(View v) {

    }

    /**
     * Reverses the expansion done by showCardDialogOverLollipop and needs mTransitionView set by
     * it. The vertical path takes two half-length legs: back to mTransitionY with elevation
     * removed, then the saved rotation and zero offset. Scale and horizontal offset run in
     * parallel over the full duration. When those two finish, the overlay is hidden.
     */
    final void shrunkCard(int animationDuration) {
        hideShowTabView(View.VISIBLE);
        FancyCard fancyView = mTransitionView.findViewById(R.id.fancy_card);

            fancyView.animate().translationZ(0).translationY(mTransitionY).setDuration(animationDuration / 2).withEndAction(new Runnable() {
                @Override
                public void run() {
                    Object tag = fancyView.getTag();
                    // The card's tag holds its resting tilt in degrees; without a tag it returns
                    // upright.
                    int rotation = (tag != null) ? (int) tag : 0;
                    mTransitionPosition = -1;
                    fancyView.animate().rotation(rotation).translationY(0).setDuration(animationDuration / 2).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            fancyView.startShakeCard();
                            mCardContainer.hideShowSceneView(View.VISIBLE);
                            // Puts back the card background that the expansion swapped for
                            // rich_card_bg.
                            fancyView.findViewById(R.id.bg).setBackgroundResource(R.drawable.rich_card_bg_new);
                        }
                    }).start();
                }
            }).start();
            fancyView.animate().scaleX(1).scaleY(1).setDuration(animationDuration).translationX(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mBlankView.setVisibility(View.GONE);
                }
            }).start();
            // The card is made visible again because the expansion hid it once the overlay took
            // over.
            fancyView.setVisibility(View.VISIBLE);
            mBlankView.setVisibility(View.VISIBLE);
            mBlankView.hideBlank();
            // Keeps the overlay from taking taps until a later expansion re-enables it.
            mBlankView.setEnabled(false);

        CityChangeManager.getInstance().notifyCityChange(false);

    }

    private void init() {
        // Stops here when the base class flag says setup cannot go on, which covers an empty city
        // list reported by getExtras.
        if (!canNext) {
            return;
        }
        PlaceLayoutManager layoutManager = PlaceLayoutManager.getInstance(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        String cityName = mCityList.get(mPosition).cityName;
        CityModel cityByName = ModelManager.getInstance().getCityByName(cityName);
        // The city's images are read from the database off the main thread; the returned list is
        // bound to the container with the city model, and its load is announced with this page's
        // position.
        RxUtils.io(e -> {
            return DbImageModel.findAllByCityNameSync(cityName);
        }, e -> {
            mCardContainer.bindCard(e,cityByName);
            CityChangeManager.getInstance().notifyLoadCityDataSuccess(mPosition,e);
        });
        // The presenter is tied to the current activity. onDestroyView releases it.
        initAd();
    }

    /**
     * Picks the animation path by platform level, since the expanded path uses translationZ, which
     * needs Lollipop.
     */
    private void showCardDialog(int position, View view, ImageModel imageModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showCardDialogOverLollipop(position, view, imageModel);
        } else {
            showCardDialogBelowLollipop(position, view, imageModel);
        }
    }

    private void showCardDialogBelowLollipop(final int position, View view, final ImageModel imageModel) {
        final View fancyView = view.findViewById(R.id.fancy_card);
        fancyView.findViewById(R.id.bg).setBackgroundResource(R.drawable.rich_card_bg);
        int cardWidth = fancyView.getWidth();

        int headerHeight = fancyView.getHeight();


        // Slide distance is the card's width minus its height minus 10 dp; a card taller than it
        // is wide gives a negative value and moves up.
        int remainHeight = cardWidth - headerHeight - DimentionUtil.dp2px(10);

        mTransitionView = fancyView;
        fancyView.animate().rotation(0)
                .translationY(remainHeight)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The intent carries the image and position, and FancyActivity returns
                        // both under the same keys, read in onActivityResult.
                        Intent detailIntent = new Intent(getActivity(), FancyActivity.class);
                        detailIntent.putExtra("imageBean", imageModel);
                        detailIntent.putExtra("position", position);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                fancyView, "fancy");
                        // Request code 0 is the one onActivityResult checks for.
                        startActivityForResult(detailIntent, 0, compat.toBundle());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

    }

    private void showCardDialogOverLollipop(final int position, View view, ImageModel imageModel) {
        mTransitionView = view;
        mFocusImageModel = imageModel;
        final FancyCard fancyView = view.findViewById(R.id.fancy_card);
        fancyView.findViewById(R.id.bg).setBackgroundResource(R.drawable.rich_card_bg);
        int[] pos = new int[2];
        fancyView.getLocationOnScreen(pos);
        int headerHeight = fancyView.getHeight();
        int cardWidth = fancyView.getWidth();


        // Scale that widens the card to the screen width minus 40 dp on each side. With a 1080 px
        // screen, 240 px of padding and a 280 px card: (1080 - 240) / 280 = 3.0.
        float scaleFactor = (float) (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(PADDING * 2)) / cardWidth;

        mTransitionPosition = position;

        float initialY = pos[1];
        int cardDialogTitleHeight = DimentionUtil.dp2px(77);
        // Top at which the card ends up vertically centered between the status bar and the
        // navigation bar, allowing for the card and a 77 dp title. With 1920 px height, 72 px
        // status bar, no nav bar, 400 px card and 231 px title: (1920 - 72 - 0 - 400 - 231) / 2 =
        // 608 (integer division), plus 72 = 680.
        int remainHeight = (ScreenSizeUtil.getScreenSize().heightPixels - ScreenSizeUtil.getStatusBarHeight() - ScreenSizeUtil.getNavBarHeight() - headerHeight - cardDialogTitleHeight) / 2 + ScreenSizeUtil.getStatusBarHeight();
        // Offset from the card's own screen top to that target; a card at y 500 moves by 180.
        float finalCardY = remainHeight - initialY;
        // Cards starting within 200 dp of the top get a first leg 200 dp higher before they drop
        // to the target.
        if (pos[1] < DimentionUtil.dp2px(200)) {
            // cards close to the top of the screen get a larger upward offset
            initialY += DimentionUtil.dp2px(200);
            finalCardY += DimentionUtil.dp2px(0);
        }

        // Holds half the screen width despite its name, and the division is on ints before
        // becoming a float.
        float screenWidth = ScreenSizeUtil.getScreenSize().widthPixels / 2;
        float positionX = screenWidth - cardWidth / 2 - DimentionUtil.dp2px(11);
        // Even and odd positions get different horizontal offsets. With 540 as the half width, a
        // 280 px card and 11 dp as 33 px, even gives 540 - 140 - 33 = 367 and odd gives -173.
        if (position % 2 != 0) {
            positionX = -screenWidth + screenWidth - cardWidth / 2 - DimentionUtil.dp2px(11);
        }
        mTransitionX = positionX;
        // The first leg lifts the card by its own screen top, so it passes near the top edge
        // before settling at finalY.
        mTransitionY = -initialY;
        final float finalY = finalCardY;
        fancyView.animate().rotation(0).
                translationY(mTransitionY)
                .setDuration(200).withEndAction(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                // Second leg: the card rises to elevation 10 and drops to its centered spot, and
                // only then does the overlay show.
                fancyView.animate().translationZ(10).translationY(finalY).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mBlankView.showBlank();
                        // Enabling the overlay and hiding the card are posted so they run after
                        // showBlank, handing over to the overlay copy in one step.
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                mBlankView.setEnabled(true);
                                fancyView.setVisibility(View.GONE);
                            }
                        });

                    }
                }).start();

            }
        }).start();

        // Shaking stops during expansion; shrunkCard restarts it at the end of the collapse.
        fancyView.stopShakeCard();
        // The overlay gets the same target top, card size and scale so its copy lines up with
        // where the animated card lands.
        mBlankView.bindImage(mFocusImageModel, remainHeight, cardWidth, headerHeight, scaleFactor);
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setEnabled(false);
        // Scale and sideways move run at the same time as the vertical legs, over the full 400 ms
        // with an accelerating curve.
        fancyView.animate().scaleX(scaleFactor).scaleY(scaleFactor)
                .setDuration(DEFAULT_ANIMATION_DURATION).translationX(positionX)
                .setInterpolator(new AccelerateInterpolator()).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the slide-and-open path only, and only when a card was moved,
        // since that card must be put back.
        if (requestCode == 0 && null != mTransitionView) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                int type = data.getIntExtra("type", 0);
                final ImageModel imageModel = data.getParcelableExtra("imageBean");
                // A returned position refreshes that card with the image passed back, which may
                // have changed in the detail screen.
                if (position != -1) {
                    mCardContainer.notifyItemChanged(position, imageModel);
                }
                // Type 1 from the detail screen means go straight on to the puzzle.
                if (type == 1) {
                    if (imageModel != null) {
                        PuzzleActivity.startActivity(getActivity(), imageModel);
                    }
                }
            }
            Object tag = mTransitionView.getTag();
            // The card slides back to zero offset and its saved tilt; the listener is cleared so
            // the open-activity callback cannot fire again.
            if (tag != null) {
                int rotation = (int) tag;
                mTransitionView.animate().setDuration(200).rotation(rotation).translationY(0).setListener(null).start();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with the unregister in onDetach, so events reach this fragment
        // only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewsAdded() {

    }

    final void gotoPuzzle(View who, ImageModel imageModel) {
        // Every branch starts the puzzle with the same image; the ad-on branch also keeps it in
        // mCurrentImage.
        if (shouldShowAdBeforeGo()) {
            if(PixelPaintExpEntry.shouldShowAd()){
                this.mCurrentImage = imageModel;
                PuzzleActivity.startActivity(getActivity(), mCurrentImage);
            }else {
                PuzzleActivity.startActivity(getActivity(), imageModel);
            }
        } else {
            PuzzleActivity.startActivity(getActivity(), imageModel);
        }

    }

    private void initAd() {
        rewardAdPresenter = new RewardAdPresenter(getActivity(), Constants.TU_UNLOCK_IMAGE, new IRewardPopListener() {

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdClose(List<Object> list) {
                // Closing the ad is treated as finishing the unlock, whatever the reward list
                // holds.
                unlockAdComplete();
            }
        });
    }

    /**
     * Needs mFocusImageModel set by an expansion. It marks the image unlocked and saves it; the
     * database callback then records the unlock by real id, opens the puzzle and collapses the
     * card 2 seconds later.
     */
    final void unlockAdComplete() {
        mFocusImageModel.unlock();
        DbImageModel.updateOrSave(mFocusImageModel,e->{
            ModelManager.getInstance().unlockImage(mFocusImageModel.realId);
            PuzzleActivity.startActivity(getActivity(), mFocusImageModel);
            UiThreadExecutor.execute(()-> shrunkCard(DEFAULT_ANIMATION_DURATION), 2000L);
        });
    }

    private boolean shouldShowAdBeforeGo() {
        boolean connected = NetworkUtil.isConnected(getContext());
        if (!connected) {
            return false;
        }
        boolean isTest = PixelPaintExpEntry.shouldShowAd();
        if (!isTest) {
            return false;
        }
        // Works out the count this open would make without writing it back. Stored 2 gives 3, a
        // multiple of 3, so true; stored 3 gives 4, so false.
        long openCount = PrefUtil.getKeyLong("OPEN_DRAWACTIVITY_COUNT", 0L);
        openCount = openCount + 1;
        return (openCount % 3) == 0;
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (TextUtils.equals("tab_view_show", messageEvent.event)) {
            hideShowTabView(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCardClick(int position, View view, ImageModel imageModel) {
        // A card tap opens the game entry dialog with type 1 and an empty CupBean; the tapped
        // position, view and image are not used.
        GameLogic.showGameEntryDialog(getActivity(),1,new CupBean());
    }

    @Override
    public void onContainerClick() {
        CityChangeManager.getInstance().notifyCityChange(false);
    }

    @Override
    public void onNextCityEntryClick() {
        // Rapid repeat taps are dropped so the next-city change is not requested twice.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        CityChangeManager.getInstance().notifyNextCity(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != rewardAdPresenter) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        // Clears only callbacks posted to mHandler, which stops pending scrollToBottom retries
        // after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reBindCards(List<ImageModel> imageModels, CityModel cityModel) {
        mCardContainer.reBind(imageModels,cityModel);
    }

    public void scrollToTop() {
        if (null != mScrollView) {
            // Posted so the scroll runs after any pending layout of the scroll view.
            mScrollView.post(() -> mScrollView.fullScroll(View.FOCUS_UP));
        }
    }

    public void scrollToBottom() {
        scrollToBottom(SCROLL_RETRIES);
    }

    private void scrollToBottom(int retries) {
        // Each try runs as a posted message, and each retry passes one fewer remaining try, so the
        // chain ends after at most 61 tries.
        mHandler.post(()->{
            // Before layout the container measures 0 tall, so the scroll would land short. The
            // check tries again a frame later, for about a second, until a height exists (a
            // city without cards never gets one).
            if (mScrollView != null && mCardContainer.getMeasuredHeight() != 0) {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            } else if (retries > 0) {
                mHandler.postDelayed(() -> scrollToBottom(retries - 1), 16);
            }
        });
    }
}
