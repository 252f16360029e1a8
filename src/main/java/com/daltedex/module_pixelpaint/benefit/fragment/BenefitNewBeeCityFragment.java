/*
 * Shows the cities with their benefit-piece progress in a list that does not scroll. Each city row
 * comes from the ModelManager city list and that city's image rows. The list is built off the UI
 * thread and shows the first three cities unless the refresh button has set the "expanded" tag.
 * Tapping a row's button either opens the ticket dialog for a locked city or closes the activity
 * and posts a city-switch event. Prize requests are held in a CompositeSubscription that
 * onDestroyView clears.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitCityModel;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.fragment.TicketFragment;
import com.daltedex.module_pixelpaint.framework.fragment.BasicFragment;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeCityFragment extends BasicFragment implements View.OnClickListener {


    /**
     * Created in initWidget and cleared and nulled in clearSubscription; getBenefitPrize checks
     * for null, so a request that finishes after teardown is not added.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Released and nulled by clearSubscription together with the composite.
     */
    private Subscription mSubscription;
    private static final String EXTRA_CITY_INDEX = "extra_city_index";
    private static final String EXTRA_COUNT_TIME = "extra_count_time";
    /**
     * showLoading creates a new dialog on each call, and dismissLoading dismisses only the most
     * recent one.
     */
    private PuzzleLoadingDialog loadingDialog;



    /**
     * The city index travels in the arguments Bundle under EXTRA_CITY_INDEX, so it survives
     * fragment re-creation.
     */
    public static BenefitNewBeeCityFragment newInstance(int cityIndex) {
        BenefitNewBeeCityFragment briefingDialogFragment = new BenefitNewBeeCityFragment();
        Bundle args = new Bundle();
        //用于传递参数
        args.putInt(EXTRA_CITY_INDEX, cityIndex);
        briefingDialogFragment.setArguments(args);
        return briefingDialogFragment;
    }


    @Override
    protected boolean getExtras(Bundle savedInstanceState) {
        // Both branches hand the base class the same value, because the first branch runs only
        // when savedInstanceState is null.
        if (savedInstanceState == null) {
            return super.getExtras(null);
        }
        return super.getExtras(savedInstanceState);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mCompositeSubscription = new CompositeSubscription();
        RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
        // With vertical scrolling, nested scrolling and focus all switched off, the list neither
        // scrolls by itself nor takes focus.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {   //recyclerview 不可上下滑动。
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        BenefitNewBeePrizeCityAdapter adapter = new BenefitNewBeePrizeCityAdapter();

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {

            if (view.getId() == R.id.btn) {
                List list = adapter1.getData();
                // The position can be stale if getData has swapped the adapter data since the row
                // was bound, so an out-of-range index is ignored.
                if (list == null || list.isEmpty() || position >= list.size()) {
                    return;
                }
                BenefitCityModel model = (BenefitCityModel) list.get(position);
                if (model == null) {
                    return;
                }
                // The tapped model is kept under the tvTag key so adFinish can read it back later.
                recyclerView.setTag(R.id.tvTag, model);
                // Taps are ignored when benefitReceived is 6. Otherwise the city is opened and the
                // click is recorded with a progress of "/" plus the city's piece-image count, for
                // example "/12".
                if (model.benefitReceived != 6) {
                    playInCity(model, position);
                    String progress = "/" + ModelManager.getInstance().getBenefitPiecesImageModelCountByCity(model.cityName);
                    StatRec.record("path_benefit", "benefit_pieces_get_btn", new Pair<>("city", model.cityName), new Pair<>("progress", progress));
                }
            }


        });

        getData();
        // The R.id.btn tag on the list holds the expanded state, and a missing tag counts as
        // collapsed. The first tap therefore expands the list to every city, and the next tap
        // collapses it back to three; the icon changes to match.
        getView(R.id.ibRefresh).setOnClickListener(view -> {

            if (getView(R.id.recyclerView).getTag(R.id.btn) != null && "expanded".equals(getView(R.id.recyclerView).getTag(R.id.btn))) {
                recyclerView.setTag(R.id.btn, "un_expanded");
                ( (ImageButton) view).setImageResource(R.drawable.benefit_new_bee_see_all);
            } else {
                recyclerView.setTag(R.id.btn, "expanded");
                (( ImageButton) view).setImageResource(R.drawable.benefit_new_bee_see_all_not);
            }
            getData();
            StatRec.record("path_benefit", "benefit_new_bee_btn_more");
        });
    }


    /**
     * Asks GameNetWorker for the prize of one image. The callbacks show a blocking loading dialog,
     * reload the list, and on success show the won items and refresh the host activity.
     */
    private void getBenefitPrize(ImageModel image) {
        if (image == null) {
            return;
        }
        Subscription subscription = GameNetWorker.fetchBenefitPrize(getContext(), image, new GameNetWorker.NetWorkInject() {
            @Override
            public void showLoading() {
                loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
                loadingDialog.setDialogTouchUnCancelable();
                loadingDialog.show();
            }

            @Override
            public void dismissLoading() {
                if(loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onNext(boolean isSuccess, @Nullable BaseResponse<BenefitLotteryResult> result) {
                // The list is reloaded on every response, successful or not, so the counts match
                // the latest stored state.
                getData();
                if (isSuccess) {
                    if (result != null && result.result != null) {
                        GetBenefitPrizeDialog.show(getFragmentManager(), result.result.list);
                    }

                    Context context = getContext();
                    // Only BenefitCenterActivity2 can be asked to refetch; any other host gets a
                    // toast asking the user to leave and reopen the page.
                    if (context instanceof BenefitCenterActivity2) //这里选择了 主动请求一次
                    {
                        ((BenefitCenterActivity2) context).fetchData();
                    } else {
                        showError("成功领取，请退出当前页面再进来刷新下");
                    }
                }
            }

            @Override
            public void showToast(String toast) {
                showError(toast);
            }
        });
        // A null subscription means there is no request to track.
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Empty or null messages are dropped, so callbacks can pass through whatever message they
     * receive.
     */
    private void showError(String error) {
        if (StringUtils.isEmptyOrNullStr(error)) {
            return;
        }
        ToastUtil.showToast(getContext(), error);
    }

    /**
     * A locked city can be opened only if it is the first row or the row above it is unlocked;
     * otherwise an error toast is shown. An unlocked city closes this screen and posts
     * "home_update_city" with the city name.
     */
    private void playInCity(CityModel model, int position) {
        if (model == null) {
            return;
        }
        if (!model.isCityUnlock()) {
            RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof BenefitNewBeePrizeCityAdapter) {
                BenefitNewBeePrizeCityAdapter newBeePrizeCityAdapter = ((BenefitNewBeePrizeCityAdapter) adapter);
                // A city can be unlocked only after the city before it; the first city has none
                // before it.
                if (position == 0 || ((CityModel) newBeePrizeCityAdapter.getData().get(position - 1)).isCityUnlock()) { //只有前一条城市了才可以 首次解锁
                    showTicketDialog(model.cityName);
                } else {
                    showError(getString(R.string.puzzle_unlock_pre_city_first));
                }
            }
            return;
        }
        // The activity is finished first and then the event is posted, so the screen that receives
        // it switches to the chosen city.
        finish();
        EventBus.getDefault().post(new MessageEvent("home_update_city", model.cityName));
    }


    public void refresh() {
        getData();
    }

    /**
     * Does nothing if there is no activity or it is already finishing or destroyed, which keeps a
     * repeated close from calling finish twice.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }

    /**
     * Closing the ticket dialog also finishes the activity.
     */
    private void showTicketDialog(String cityName) {
        TicketFragment fragment = TicketFragment.newInstance(cityName);
        fragment.show(getFragmentManager(), "ticket");
        fragment.setTicketClose(() -> finish());
    }

    /**
     * Only the first tag in the list is checked. For "benefit_new_bee", a prize is requested for
     * the model remembered under tvTag, but only if that object is an ImageModel.
     */
    private void adFinish(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String tag = list.get(0);
        if ("benefit_new_bee".equals(tag)) {
            RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
            Object tmp = recyclerView.getTag(R.id.tvTag);
            if (tmp instanceof ImageModel) {
                ImageModel image = (ImageModel) tmp;
                getBenefitPrize(image);
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_benefit_new_bee_city;
    }


    @Override
    public void onDestroyView() {
        clearSubscription();
        super.onDestroyView();
    }


    /**
     * Can be called more than once, because each field is nulled after it is released. Once this
     * runs, getBenefitPrize no longer tracks new requests.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed())
                mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    /**
     * Describes onClick for the tracking aspect; initJoinPoints builds it once when the class
     * loads.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;




    // The click is routed through the tracking aspect, which runs handleClick via the closure.
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new BenefitNewBeeCityFragmentClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reached through BenefitNewBeeCityFragmentClickClosure. Fast repeat clicks are dropped. For
     * bottom_btn, the click is recorded and a network-error toast is shown when the device is
     * offline.
     */
    static final void handleClick(BenefitNewBeeCityFragment fragment, View view, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.bottom_btn) {

            StatRecorder.recordEvent("path_benefit", "new_time_go_fight_btn_click");
            if (!NetworkUtil.isConnected(fragment.getContext())) {
                ToastUtil.showToast(fragment.getContext(), "网络异常，请稍候重试～");
                return;
            }
        }
    }


    static {
        initJoinPoints();
    }

    /**
     * The signature given here names onClick(View v) returning void, which is the execution that
     * onClickJoinPoint stands for.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BenefitNewBeeCityFragment.java", BenefitNewBeeCityFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.BenefitNewBeeCityFragment", "android.view.View", "v", "", "void"), 296);
    }

    /**
     * getNewBeePrizeList runs on the io side of RxUtils, and the second lambda fills the adapter.
     * An empty result clears the rows. When collapsed, at most three rows are shown: 5 cities show
     * the first 3, and 2 cities show both.
     */
    private void getData() {
        RxUtils.io(input -> getNewBeePrizeList(), list -> {
            if (list == null || list.isEmpty()) {
                BenefitNewBeePrizeCityAdapter adapter = (BenefitNewBeePrizeCityAdapter) ((RecyclerView) getView(R.id.recyclerView)).getAdapter();
                adapter.setNewData(null);
            } else {

                if (getView(R.id.recyclerView).getTag(R.id.btn) == null || !"expanded".equals(getView(R.id.recyclerView).getTag(R.id.btn))) {
                    BenefitNewBeePrizeCityAdapter adapter = (BenefitNewBeePrizeCityAdapter) ((RecyclerView) getView(R.id.recyclerView)).getAdapter();
                    adapter.setNewData(list.subList(0, Math.min(3, list.size())));
                } else {
                    BenefitNewBeePrizeCityAdapter adapter = (BenefitNewBeePrizeCityAdapter) ((RecyclerView) getView(R.id.recyclerView)).getAdapter();
                    adapter.setNewData(list);
                }


            }
        });
    }


    @Nullable
    List<BenefitCityModel> getNewBeePrizeList() {
        List<BenefitCityModel> newList = new ArrayList<>();
        List<CityModel> cityList = ModelManager.getInstance().getCityList();
        for (CityModel cityModel : cityList) {
            BenefitCityModel model = BenefitCityModel.covert(cityModel);

            String cityName = model.cityName;
            if (cityName == null) {

                continue;
            }
            List<ImageModel> imageList = DbImageModel.findAllByCityNameSync(cityName);
            if (imageList == null || imageList.isEmpty()) {
                // A city with no image rows yet has no pieces to show; the other cities still do.
                continue;
            }
            int imageCount = imageList.size();
            List<ImageModel> subList = new ArrayList<>();
            int imageReceived = 0;
            int imageGot = 0;
            for (int j = 0; j < imageCount; j++) {
                ImageModel image = imageList.get(j);
                if (image == null) {
                    continue;
                }
                if (image.isBenefitReceived()) {
                    imageReceived++;
                } else if (image.existBenefitPiece()) {
                    if (image.isBenefitGot()) {
                        imageGot++;
                    }
                }
                subList.add(image);
            }
            model.benefitReceived = imageReceived;
            model.benefitGot = imageGot;
            newList.add(model);

        }
        return newList;
    }

}
