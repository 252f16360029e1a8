/*
 * Shows a leaderboard for one of two games, puzzle or idiom, chosen by an intent extra, and lets
 * the user claim a rank prize, change the avatar and edit the nickname. onCreate reads the game
 * id, initView styles the views, then getUserRank fetches ranking data on an IO thread and
 * updateData fills the list, rank, name, cups and prize button on the main thread. The prize
 * button's tag holds the prize status (0, 1 or 2), shared by updateData, the button's click
 * handler and getProp. Status 1 starts awardChips, whose success grants a random prop through
 * getProp and sets the tag to 2. Avatar changes pass from the cropper's activity result to
 * uploadHeadImage under a progress HUD and a 10-second TimeoutRunnable; avatar and nickname
 * success both call getUserRank again, and every Rx subscription goes into one
 * CompositeSubscription.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.smartdialer.gamecenter.fragment.EditNickNameDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PropRankingDialog;
import com.daltedex.smartdialer.gamecenter.model.RankingData;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.idiomhero.model.AwardChipsInfo;
import com.game.idiomhero.prop.PropCountManager;
import com.game.matrix_crazygame.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RankingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Game ids passed to start(); any value other than ID_IDIOM is styled and queried as the
     * puzzle game.
     */
    public static final int ID_PUZZLE=0; // 拼图ID；
    public static final int ID_IDIOM=1; // 成语ID

    /**
     * Intent extra key under which start() stores the game id and onCreate reads it back.
     */
    private static final String KEY_GAME_ID="key_game_id";
    /**
     * Delay before TimeoutRunnable fires during an avatar upload: 10 * 1000 = 10,000 ms.
     */
    private static final long TIMEOUT_IN_MILLIS = 10 * 1000;


    /**
     * Stays 0 (puzzle) when the extra is missing; it selects the colour theme, the game_type sent
     * to the server and the gameId in every stat record.
     */
    int gameId=0;

    private RecyclerView recyclerView;

    private TextView tvRank;
    private TextView tvName;
    private TextView tvCups;
    ImageView ivPrize;

    private LinearLayout llBottom;

    private ImageView ivHead;
    private LinearLayout llNetError;

    /**
     * Last user info from updateData; null until a ranking load succeeds, which is why onClick and
     * uploadHeadImage test it for null.
     */
    private RankingData.UserInfo mUserInfo;

    /**
     * Collects each network subscription so onDestroy and TimeoutRunnable can cancel them all at
     * once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Set in onResume and read in onPause to measure time spent on screen.
     */
    private long timeStamp=0;

    public static void start(Context context,int id){
        Intent intent = new Intent(context, RankingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_GAME_ID,id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_ranking);
        if(getIntent()!=null){
            gameId = getIntent().getIntExtra(KEY_GAME_ID,0);
        }
        initView();
        // When offline no request is made and only the error panel is shown.
        if(!NetworkUtil.isNetworkAvailable()){
            showError();
        }else{
            getUserRank();
        }
    }

    /**
     * Hides the list and bottom bar behind the error layout; nothing in this class shows them
     * again.
     */
    private void showError() {
        llNetError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
    }

    private void initView() {

        findViewById(R.id.iv_back_ranking).setOnClickListener(new View.OnClickListener() {
           @Override public void onClick(View v) {
               Map<String, Object> recordInfo = new HashMap<>();
               recordInfo.put("gameId",gameId);
               recordInfo.put("event","back_click");
               StatRecorder.record("path_game_rank",recordInfo);
               finish();
           }
       });
        llNetError = findViewById(R.id.net_error);

        llBottom = findViewById(R.id.ll_bottom_ranking);
        tvRank =  findViewById(R.id.tv_rank_ranking);
        ivHead = findViewById(R.id.iv_head_ranking);
        ivHead.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        tvCups = findViewById(R.id.tv_cups);
        ivPrize = findViewById(R.id.iv_take_prize);
        ivPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> recordInfo = new HashMap<>();
                recordInfo.put("gameId",gameId);
                recordInfo.put("event","prize_receive_button_click");
                // The tag is set by updateData or getProp; with no tag yet only the click event is
                // recorded. Status 0 shows a toast, 1 starts the claim, 2 only records the click.
                if(ivPrize.getTag() instanceof Integer){
                    int status = (Integer) ivPrize.getTag();
                    if(status==0){
                        recordInfo.put("status",0);
                        ToastUtil.showMessage(RankingActivity.this,"排名前10才可领取奖励哦～");
                    }else if(status==1){
                        recordInfo.put("status",1);
                        awardChips();
                    }else{
                        recordInfo.put("status",2);
                    }
                }
                StatRecorder.record("path_game_rank",recordInfo);
            }
        });
        TextView tvRankText = findViewById(R.id.tv_rank_text);
        ImageView ivEdit = findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        ImageView ivBgTitle = findViewById(R.id.iv_bg_title);

        // Each game gets its own bottom bar, text colours, edit icon and title image; every id
        // other than ID_IDIOM takes the puzzle theme.
        if(gameId == ID_IDIOM){
            llBottom.setBackgroundResource(R.drawable.shape_idiom_rank_bottom);
            tvRank.setTextColor(Color.parseColor("#FFD830"));
            tvName.setTextColor(Color.parseColor("#FFFFFF"));
            tvCups.setTextColor(Color.parseColor("#EDB945"));
            tvRankText.setTextColor(Color.parseColor("#FFFFFF"));
            ivEdit.setImageResource(R.drawable.icon_edit_idiom);
            ivBgTitle.setImageResource(R.drawable.bg_idiom_ranking);
        }else{
            llBottom.setBackgroundResource(R.drawable.shape_puzzle_rank_bottom);
            tvRank.setTextColor(Color.parseColor("#C66B17"));
            tvName.setTextColor(Color.parseColor("#673D19"));
            tvCups.setTextColor(Color.parseColor("#C66B17"));
            tvRankText.setTextColor(Color.parseColor("#673D19"));
            ivEdit.setImageResource(R.drawable.icon_edit_puzzle);
            ivBgTitle.setImageResource(R.drawable.bg_puzzle_ranking);
        }

        recyclerView = findViewById(R.id.recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical linear layout for the ranking rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


    }

   /**
    * Claims the rank prize. The request path is signed with the current time in seconds, and the
    * same value goes into the request so the two match. The response arrives on the main thread,
    * and only a non-null result leads to getProp.
    */
   final void awardChips(){
        Map<String,Object> postData = new HashMap<>();
        postData.put("type","rank");
        postData.put("game_type",gameId==ID_IDIOM?"idiom_master":"puzzle");

        long now = System.currentTimeMillis() / 1000;
        String url = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";

        String sign = NetHandler.createSign(url,now);
        Subscription subscription  = NetHandler.createService(GameCenterService.class)
                .awardChips(NetHandler.getToken(), now,sign, postData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<AwardChipsInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(BaseResponse<AwardChipsInfo> awardChipsInfoBaseResponse) {
                        if (awardChipsInfoBaseResponse != null && awardChipsInfoBaseResponse.result != null) {
                         getProp();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void getProp() {
        // nextInt(3) yields 0, 1 or 2 with equal chance; each branch adds one unit of a prop and
        // picks the dialog icon and texts, and the drawn id is recorded as prizeId.
        int id = new Random().nextInt(3);
        String title="";
        String des2="";
        int icon=0;
        if(id==0){
            GamePropsCountHelper.getInstance().addAwardProp(8, 1);
            title="拼图透视 *1";
            des2="(拼图我最牛道具)";
            icon=R.drawable.prop_3;
        }else if(id==1){
            GamePropsCountHelper.getInstance().addAwardProp(9, 1);
            title="拼图提示 *1";
            des2="(拼图我最牛道具)";
            icon=R.drawable.prop_2;
        }else{
            addHintProp(1);
            title="成语提示 *1";
            des2="(成语大侠道具)";
            icon=R.drawable.prop_1;
        }

        if(gameId==ID_IDIOM){
            ivPrize.setImageResource(R.drawable.btn_has_prize_idiom_ranking);
        }else{
            ivPrize.setImageResource(R.drawable.btn_has_prize_puzzle_ranking);
        }
        // With tag 2 a later prize click takes the branch that only records stats, so the claim is
        // not sent again from this screen.
        ivPrize.setTag(2);

        Map<String, Object> recordInfo = new HashMap<>();
        recordInfo.put("gameId",gameId);
        recordInfo.put("event","prize_receive_dialog_show");
        recordInfo.put("prizeId",id);
        StatRecorder.record("path_game_rank",recordInfo);
        PropRankingDialog.start(RankingActivity.this,icon,title,des2);

    }


    /**
     * Reads the count of prop 1 and writes it back raised by num; for example a count of 3 with
     * num 1 becomes 4.
     */
    public static void addHintProp(int num){
        int nowNum= PropCountManager.getInstance().getPropCount(1);
        PropCountManager.getInstance().setPropCount(1,nowNum+num);
    }


    /**
     * Fetches the ranking for the current game type; the loading dialog is dismissed in both
     * onNext and onError.
     */
    private void getUserRank() {
        final PuzzleLoadingDialog loadingDialog = new PuzzleLoadingDialog(this, -1);
        loadingDialog.show();
        String gameType = gameId==ID_IDIOM?"idiom_master":"puzzle";
        Subscription s = NetHandler.createService(GameCenterService.class)
                .getUserRank(NetHandler.getToken(), gameType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<RankingData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        showError();
                    }

                    @Override
                    public void onNext(BaseResponse<RankingData> rankingDataBaseResponse) {
                        loadingDialog.dismiss();
                        // A missing response or result is treated like a network failure.
                        if (rankingDataBaseResponse != null && rankingDataBaseResponse.result != null) {
                            updateData(rankingDataBaseResponse.result);
                        } else {
                            showError();
                        }
                    }
                });
        mCompositeSubscription.add(s);


    }

    private void updateData(RankingData data) {
        // An empty or null list leaves any earlier adapter in place.
        if(data.rankList!=null&&data.rankList.size()>0){
            RankingAdapter adapter = new RankingAdapter(this,data.rankList,gameId);
            recyclerView.setAdapter(adapter);
        }

        if(data.userInfo!=null){
               // The rank test runs first, so rank 120000 shows "10w+" even with 0 cups; rank 50
               // with 0 cups shows the unranked text; rank 42 with cups shows "42".
               if(data.userInfo.rank>99999){
                    tvRank.setText("10w+");
               }else if(data.userInfo.cups==0){
                tvRank.setText("未上榜");
            }else{
                tvRank.setText(data.userInfo.rank+"");
            }

            // The avatar is loaded only when a URL is present; otherwise ivHead keeps its current
            // image.
            if (!TextUtils.isEmpty(data.userInfo.profilePicture)) {
                Glide.with(this).load(data.userInfo.profilePicture).diskCacheStrategy(DiskCacheStrategy
                        .ALL).transform(new GlideRoundTransform(getContext())).into(ivHead);
            }
            mUserInfo =  data.userInfo;
            tvName.setText(data.userInfo.nickName+"");
            tvCups.setText("X"+data.userInfo.cups);

            // Each status picks the game's drawable and the matching tag; a status outside 0 to 2
            // leaves the button and tag unchanged.
            if(gameId==ID_IDIOM){
                if(data.userInfo.status==0){
                    ivPrize.setImageResource(R.drawable.btn_no_prize_idiom_ranking);
                    ivPrize.setTag(0);
                }else if(data.userInfo.status==1){
                    ivPrize.setImageResource(R.drawable.btn_take_prize_idiom_ranking);
                    ivPrize.setTag(1);
                }else if(data.userInfo.status==2){
                    ivPrize.setImageResource(R.drawable.btn_has_prize_idiom_ranking);
                    ivPrize.setTag(2);
                }
            }else{
                if(data.userInfo.status==0){
                    ivPrize.setImageResource(R.drawable.btn_no_prize_puzzle_ranking);
                    ivPrize.setTag(0);
                }else if(data.userInfo.status==1){
                    ivPrize.setImageResource(R.drawable.btn_take_prize_puzzle_ranking);
                    ivPrize.setTag(1);
                }else if(data.userInfo.status==2){
                    ivPrize.setImageResource(R.drawable.btn_has_prize_puzzle_ranking);
                    ivPrize.setTag(2);
                }
            }

        }
    }


    /**
     * 编辑名称
     */
    private EditNickNameDialogFragment.EditListener mEditNameListener = new EditNickNameDialogFragment.EditListener() {
        // Reloads the ranking after the nickname is saved so the bar shows the new name.
        @Override public void onEditSuc() {
            getUserRank();
        }
    };


    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the avatar or edit icon are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head_ranking) {
            Map<String, Object> recordInfo = new HashMap<>();
            recordInfo.put("gameId",gameId);
            recordInfo.put("event","avatar_edit");
            StatRecorder.record("path_game_rank",recordInfo);
            // Opens the cropper with a square 1:1 frame and no guidelines; the cropped image comes
            // back in onActivityResult.
            CropImage.activity().setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.OFF).start(this);
        } else if (id == R.id.iv_edit) {
            Map<String, Object> recordInfo = new HashMap<>();
            recordInfo.put("gameId",gameId);
            recordInfo.put("event","nick_name_edit");
            StatRecorder.record("path_game_rank",recordInfo);
            // Passes the current nickname, or null when no ranking has loaded yet.
            EditNickNameDialogFragment dialogFragment = EditNickNameDialogFragment.newInstance
                    (mUserInfo == null ? null : mUserInfo
                    .nickName, mEditNameListener ,gameId);
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "edit_name")
                    .commitAllowingStateLoss();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because it is set to null right after clearing.
        if (mCompositeSubscription != null){
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped file's path; an empty path shows a toast and skips the upload.
                String path = result.getUri().getPath();
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showMessageInCenter(getContext(), "选择头像失败，请再试一次～");

                    return;
                }

                uploadHeadImage(path);


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ToastUtil.showMessageInCenter(getContext(), "选择头像失败，请再试一次～");
                TLog.printStackTrace(result.getError());

            }
        }
    }
    /**
     * The upload pipeline returns one of these two strings, and onNext compares against
     * UPLOAD_HEAD_SUC to decide success.
     */
    private static final String UPLOAD_HEAD_ERR_MSG = "上传头像失败，请稍候重试～";
    private static final String UPLOAD_HEAD_SUC = "头像修改成功";
    /**
     * Uploads the cropped image, then binds the returned URL to the user profile, all inside one
     * map step, and finally reloads the ranking.
     */
    private void uploadHeadImage( final String path) {
        showProgressDialog();
        Subscription subscription = Observable.just(
                String.format("%s_%s.jpg", mUserInfo == null || TextUtils.isEmpty(mUserInfo.userId)
                        ? AccountUtil.getAuthToken() : mUserInfo.userId, System.currentTimeMillis()))
                .map(new Func1<String, String>() {
                    @Override public String call(String key) {
                        // First step: upload the file and get a status code and URL; anything
                        // other than 200 or an empty URL ends with the error message.
                        final Pair<Integer, String> uploadPair = PrizeUtil.uploadHeadImgToAliyun(key, path);
                        int statusCode = uploadPair.first;
                        String headUrl = uploadPair.second;
                        Log.i("rank",
                                String.format("upload head image to aliyun result code: [%s], url: [%s]",
                                statusCode, headUrl));
                        if (statusCode != 200 || TextUtils.isEmpty(headUrl)) {
                            return UPLOAD_HEAD_ERR_MSG;
                        }

                        // Request time in seconds, narrowed to int.
                        int now = (int) (System.currentTimeMillis() / 1000);
                        Map<String, Object> postData = new HashMap<>();
                        postData.put("type", "update");
                        postData.put("profile_picture", headUrl);
                        try {
                            Response<BaseResponse<UserInfo>> response = NetHandler.createService
                                    (GameCenterService.class)
                                    .modifyUserInfoSync(AccountUtil.getAuthToken(), now, "v2",
                                            postData)
                                    .execute();
                            // Only resultCode 2000 with a non-empty headImgUrl in the result
                            // counts as success.
                            if (response.body() == null || response.body().resultCode != 2000) {
                                return UPLOAD_HEAD_ERR_MSG;
                            } else {
                                if (response.body().result == null || TextUtils.isEmpty(response
                                        .body().result.headImgUrl)) {
                                    return UPLOAD_HEAD_ERR_MSG;
                                }

                                // The bound URL is only logged; the avatar on screen refreshes
                                // through getUserRank.
                                String url = response.body().result.headImgUrl;
                                Log.i("rank", String.format("bind head url suc, url: [%s]", url));

                            }
                        } catch (Exception e) {
                            // Exceptions become the error message, so onNext gets them rather than
                            // onError.
                            e.printStackTrace();
                            return UPLOAD_HEAD_ERR_MSG;
                        }



                        return UPLOAD_HEAD_SUC;
                    }
                })
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Completion follows either outcome string, so the HUD is hidden and the
                    // pending timeout removed in both cases.
                    @Override public void onCompleted() {
                        hideProgressDialog();
                        UiThreadExecutor.removeCallbacks(mTimeoutRunnable);
                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                    }

                    // On success the change is recorded, the message shown and the ranking
                    // reloaded to show the new avatar; otherwise only the error message is shown.
                    @Override public void onNext(String ret) {
                        if (TextUtils.equals(ret, UPLOAD_HEAD_SUC)) {

                            Map<String, Object> recordInfo = new HashMap<>();
                            recordInfo.put("gameId",gameId);
                            recordInfo.put("event","avatar_change");
                            StatRecorder.record("path_game_rank",recordInfo);

                            ToastUtil.showMessageInCenter(getContext(), ret);
                            getUserRank();
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), ret);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * HUD shown during an avatar upload and the timeout task guarding it.
     */
    private KProgressHUD mProgressDialog;
    private TimeoutRunnable mTimeoutRunnable;
    private void showProgressDialog() {
        // The HUD cannot be dismissed by the user; it closes through hideProgressDialog.
        mProgressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在上传头像, 请稍候")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mProgressDialog.show();

        // A new timeout task is scheduled on each upload and stored so onCompleted can remove it.
        mTimeoutRunnable = new TimeoutRunnable();
        UiThreadExecutor.execute(mTimeoutRunnable, TIMEOUT_IN_MILLIS);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Hides the upload progress and cancels pending requests when the upload takes too long.
     */
    class TimeoutRunnable implements Runnable {
        /**
         * Runs after 10 seconds if the upload has not completed. Clearing unsubscribes every
         * pending request, ranking loads included, so the upload's result never reaches onNext;
         * the composite stays usable for later adds. Exceptions here are swallowed.
         */
        @Override
        public void run() {
            try{
                hideProgressDialog();
                ToastUtil.showMessageInCenter(getContext(), "上传超时，请稍候重试～");
                mCompositeSubscription.clear();
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period reported by onPause.
        timeStamp=System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, Object> recordInfo = new HashMap<>();
        recordInfo.put("gameId",gameId);
        recordInfo.put("event","remain_time");
        // Milliseconds on screen; resuming at 1000 and pausing at 6500 records 5500.
        recordInfo.put("time",System.currentTimeMillis()-timeStamp);
        StatRecorder.record("path_game_rank",recordInfo);
    }

    /**
     * Returns the activity itself, used for toasts and the Glide round transform.
     */
    private Context getContext() {
        return this;
    }
}
