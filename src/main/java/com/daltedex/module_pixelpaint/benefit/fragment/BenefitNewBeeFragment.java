/*
 * Shows the images of one city, picked by index, as a non-scrolling list whose row buttons act on
 * each image's benefitStatus: 0 opens the puzzle at its next level, 1 starts a reward ad, and 2
 * does nothing. Closing the ad, or failing to fetch it, calls adFinish. adFinish reads the last
 * clicked ImageModel back from the RecyclerView tag, claims its prize over the network and reloads
 * the list. getData runs getNewBeePrizeImageModelList through RxUtils and feeds
 * BenefitNewBeePrizeAdapter, skipping a city whose pieces are all received, and the refresh button
 * moves index forward. Prize-claim subscriptions are gathered in mCompositeSubscription and
 * cleared in onDestroyView.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.FancyActivity;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.fragment.TicketFragment;
import com.daltedex.module_pixelpaint.framework.fragment.BasicFragment;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ResUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.recyclerview.LinearLayoutDivider;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 单个时间线上的福利
 */
public class BenefitNewBeeFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Argument key for the starting city position, which getExtras copies into index.
     */
    private static final String EXTRA_CITY_INDEX = "extra_city_index";
    private static final String EXTRA_COUNT_TIME = "extra_count_time";
    /**
     * Mission position of the city shown. Both the refresh button and the all-received skip
     * increment it, and getNewBeePrizeImageModelList wraps it to 0 once it reaches the city count.
     */
    int index = 0;
    private PuzzleLoadingDialog loadingDialog;
    /**
     * Holds prize-claim requests. It is created in initWidget and set to null by
     * clearSubscription, after which getBenefitPrize no longer tracks new requests.
     */
    private CompositeSubscription mCompositeSubscription;
    private RewardAdPresenter rewardAdPresenter;//激励视频
    private Subscription mSubscription;

    public BenefitNewBeeFragment() {
        super();
    }

    /**
     * Stores cityIndex in the arguments so that it is kept when the fragment is re-created.
     */
    public static BenefitNewBeeFragment newInstance(int cityIndex) {
        BenefitNewBeeFragment benefitSingleCityFragment = new BenefitNewBeeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CITY_INDEX, cityIndex);
        benefitSingleCityFragment.setArguments(bundle);
        return benefitSingleCityFragment;
    }

    @Override
    protected boolean getExtras(Bundle bundle) {
        // With no arguments, index stays at 0.
        if (bundle == null) {
            return super.getExtras(null);
        }

        if (bundle.containsKey(EXTRA_CITY_INDEX)) {
            index = bundle.getInt(EXTRA_CITY_INDEX);
        }
        return super.getExtras(bundle);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mCompositeSubscription = new CompositeSubscription();

        RecyclerView recyclerView = getView(R.id.recyclerView);

        // Vertical scrolling is switched off, so the list itself never scrolls; nested scrolling
        // and focus are also disabled on it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        LinearLayoutDivider decoration = new LinearLayoutDivider(getContext(), layoutManager.getOrientation());
        decoration.setDrawable(ResUtils.getDrawable(R.drawable.benefit_item_divider));
        recyclerView.addItemDecoration(decoration);

        BenefitNewBeePrizeAdapter adapter = new BenefitNewBeePrizeAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter registers this listener through addOnClickListener(R.id.btn). The position
        // is checked against the current data because getData can replace the list after the row
        // was bound.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.btn) {
                List<ImageModel> data = adapter1.getData();
                if (data == null || data.isEmpty() || position >= data.size()) {
                    return;
                }
                ImageModel imageModel = data.get(position);
                if (imageModel == null) {
                    return;
                }

                // The ad callbacks carry no row, so the model is parked here for adFinish. Every
                // button click overwrites it, so the last clicked row is the one claimed.
                recyclerView.setTag(R.id.tvTag, imageModel);//存起来,视频播完后再找

                switch (imageModel.benefitStatus) {
                    case 0:
                        playFirstLevel(imageModel);
                        StatRec.record("path_benefit", "new_time_go_fight_btn_click");
                        break;
                    case 1:
                        //领取玄彩碎片
                        if (rewardAdPresenter != null) {
                            rewardAdPresenter.startRewardAD(null);
                        }
                        break;
                    case 2:
                        //已领取
                        break;
                }
            }
        });

        // initAd must run before any click, so that status 1 finds a presenter.
        initAd();

        getData();

        // If the next city is fully received, getNewBeePrizeImageModelList advances again, and
        // past the last city it wraps to 0.
        getView(R.id.ibRefresh).setOnClickListener(v -> {
            index++;
            getData();
            StatRec.record("path_benefit", "benefit_new_bee_refresh");
        });

    }

    /**
     * Claims the prize for imageModel through GameNetWorker, which reports loading, toasts and the
     * result through the NetWorkInject callbacks below.
     */
    private void getBenefitPrize(ImageModel imageModel) {
        if (imageModel == null) {
            return;
        }

        Subscription fetchBenefitPrizeSubscription = GameNetWorker.fetchBenefitPrize(getContext(), imageModel,
                new GameNetWorker.NetWorkInject() {

                    @Override
                    public void showLoading() {
                        // A new dialog is made for each request and kept in loadingDialog so that
                        // dismissLoading can close it.
                        loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
                        loadingDialog.setDialogTouchUnCancelable();
                        loadingDialog.show();
                    }

                    @Override
                    public void showToast(String msg) {
                        showError(msg);
                    }

                    @Override
                    public void dismissLoading() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(boolean success, @Nullable BaseResponse<BenefitLotteryResult> response) {
                        // The list is reloaded whether or not the claim worked, so the button
                        // states follow the stored statuses.
                        getData();
                        if (!success) {
                            return;
                        }

                        if (response != null && response.result != null) {
                            GetBenefitPrizeDialog.show(getFragmentManager(),
                                    response.result.list);
                        }

                        Context context = getContext();
                        // Only a BenefitCenterActivity2 host is told to refetch; any other host
                        // gets a toast asking the user to reopen the page.
                        if (context instanceof BenefitCenterActivity2) {
                            ((BenefitCenterActivity2) context).fetchData();
                        } else {
                            showError("成功领取，请退出当前页面再进来刷新下");
                        }
                    }
                });

        // A null composite means clearSubscription has already run, so this request is not
        // tracked.
        if (fetchBenefitPrizeSubscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(fetchBenefitPrizeSubscription);
        }
    }

    private void showError(String tips) {
        // Null or empty messages are dropped without a toast.
        if (StringUtils.isEmptyOrNullStr(tips)) {
            return;
        }
        ToastUtil.showToast(getContext(), tips);
    }

    /**
     * Resolves the level to launch. nextLevelIndex is an index into getAllGameLevel; when it is in
     * range and the entry is non-null, that entry's level is written into imageModel.level,
     * otherwise the existing level stays. For example, an index of 2 with five levels takes
     * gameLevels.get(2).level.
     */
    private int getPlayLevel(ImageModel imageModel) {
        int level = imageModel.nextLevelIndex();
        List<GameLevel> gameLevels = imageModel.getAllGameLevel();
        if (level >= 0 && gameLevels != null && level < gameLevels.size()) {
            GameLevel gameLevel = gameLevels.get(level);
            if (gameLevel != null) {
                imageModel.level = gameLevel.level;
            }
        }

        return imageModel.level;
    }

    private void playFirstLevel(ImageModel imageModel) {
        if (imageModel == null) {
            return;
        }
        imageModel.level = getPlayLevel(imageModel);
        // A locked city shows the ticket dialog instead of the game, and closing that dialog
        // finishes the host activity through finish.
        if (!ModelManager.getInstance().getCityByName(imageModel.parentCityName).isCityUnlock()) {
            showTicketDialog(imageModel.parentCityName);
            return;
        }

        // The model itself travels as the imageBean extra, with the mission and direct_level flags
        // set.
        Intent intent = new Intent(getContext(), FancyActivity.class);
        intent.putExtra("imageBean", imageModel);
        intent.putExtra("mission", true);
        intent.putExtra("direct_level", true);
        startActivity(intent);
    }

    /**
     * Lets the host reload the list.
     */
    public void refresh() {
        getData();
    }

    /**
     * Each guard skips finishing an activity that is missing or already ending.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        activity.finish();
    }

    private void showTicketDialog(String cityName) {
        TicketFragment ticketFragment = TicketFragment.newInstance(cityName);
        ticketFragment.show(getFragmentManager(), "ticket");
        ticketFragment.setTicketClose(() -> {
            finish();
        });
    }

    private void initAd() {
        // Only onFetchAdFailed and onAdClose act, and both lead to adFinish, so a failed ad fetch
        // still claims the prize.
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.TU_COMPLETE_PUZZLE_BENEFIT, new IRewardPopListener() {
            @Override
            public void onAdShow() {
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
            public void onAdDisable() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            @Override
            public void onFetchAdFailed() {
                adFinish();
            }

            @Override
            public void onAdClose(List<Object> list) {
                adFinish();
            }
        });
        VideoLoadingDialog dialog = new VideoLoadingDialog(getContext(), 0);
        rewardAdPresenter.setLoadingDialog(dialog);
    }

    private void adFinish() {
        // The instanceof check also covers an empty tag, when no row has been clicked.
        RecyclerView recyclerView = getView(R.id.recyclerView);
        Object object = recyclerView.getTag(R.id.tvTag);
        if (object instanceof ImageModel) {
            ImageModel imageModel = (ImageModel) object;
            getBenefitPrize(imageModel);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_benefit_single_time_limit;
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are released before the base class tears down the view.
        clearSubscription();
        super.onDestroyView();
    }

    /**
     * Unsubscribes mSubscription if it is still active, then clears the composite, which
     * unsubscribes every request in it. Both fields are set to null, so the composite is not
     * reused.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are ignored. For bottom_btn the click is recorded, and a network
        // error toast is shown when offline.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.bottom_btn) {
            StatRecorder.recordEvent("path_benefit", "new_time_go_fight_btn_click");
            if (!NetworkUtil.isConnected(getContext())) {
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                return;
            }
        }
    }

    private void getData() {
        // getNewBeePrizeImageModelList is passed as the work, and its result, which can be null,
        // goes straight to the adapter's setNewData.
        RxUtils.io(o -> getNewBeePrizeImageModelList(), imageModels -> {
            RecyclerView recyclerView = getView(R.id.recyclerView);
            BenefitNewBeePrizeAdapter adapter = (BenefitNewBeePrizeAdapter) recyclerView.getAdapter();
            adapter.setNewData(imageModels);
        });
    }

    List<ImageModel> getNewBeePrizeImageModelList() {
        return getNewBeePrizeImageModelList(false);
    }

    /**
     * Set once index has wrapped past the last city, and no code here resets it. From then on, one
     * call of getNewBeePrizeImageModelList skips at most one city.
     */
    boolean loop2First = false;

    @Nullable
    List<ImageModel> getNewBeePrizeImageModelList(boolean loop2) {
        int index2 = this.index;
        int cityCount = ModelManager.getInstance().getAllCityCount();
        if (index2 >= cityCount) {
            index2 = this.index = 0;
            loop2First = true;
        }

        String cityName = ModelManager.getInstance().getCityByMissionPosition(index2);
        // A missing city name, or a city with no images, returns null without advancing index.
        if (cityName == null) {
            return null;
        }

        List<ImageModel> rawData = DbImageModel.findAllByCityNameSync(cityName);
        if (rawData == null || rawData.isEmpty()) {
            return null;
        }


        // receivedCount counts only images whose benefit piece is already received, while data
        // keeps every non-null image. For example, 4 images with 3 received gives 4 > 3, so the
        // list is returned.
        int imageCount = rawData.size();
        int receivedCount = 0;
        List<ImageModel> data = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            ImageModel imageModel = rawData.get(i);
            if (imageModel != null) {
                if (imageModel.existBenefitPiece()) {
                    if (imageModel.isBenefitReceived()) {
                        //已经领取
                        receivedCount++;
                    }
                }

                data.add(imageModel);
            }
        }

        if (loop2First && loop2) {
            //不管是否领取完，都显示
            return data;
        }

        // receivedCount cannot exceed data.size(), so this branch means every image is received.
        if (data.size() <= receivedCount) {
            //领取完了
            this.index++;
            return getNewBeePrizeImageModelList(true);
        } else {
            //还没领取完
            return data;
        }
    }
}
