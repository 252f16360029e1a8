/*
 * Shows the glory road: a fetch on create loads the chips path, and show() fills the cup count and
 * one row per milestone with its cup threshold, prize title and status. Opening the screen records
 * a show event with the caller's "from" tag. A failed or incomplete reply only puts the network
 * error text into the cups view, and onDestroy cancels a pending request.
 */
package com.game.honor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.ChipsPathItem;
import com.daltedex.smartdialer.retrofit.service.ChipsPathResult;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The honor journey (glory road): the player's cups and the cup milestones of the chips path, each
 * reached, waiting or done, with the prize that a milestone holds.
 */
public class HonorJourneyActivity extends Activity {

    /**
     * Names the Intent extra that start() fills and onCreate reads back for the statistics event.
     */
    private static final String KEY_FROM = "from";

    private Subscription mSubscription;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, which Android
     * requires to start an activity from such a context.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, HonorJourneyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_journey);
        findViewById(R.id.honor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null "from" is stored as is when the screen was opened without start().
        Map<String, Object> params = new HashMap<>();
        params.put("event", "glory_road_show");
        params.put("from", getIntent().getStringExtra(KEY_FROM));
        StatRecorder.record("path_game_center", params);
        load();
    }

    private void load() {
        // The request runs on the io scheduler, and its callbacks run on the main thread because
        // they update views.
        mSubscription = NetHandler.createService(GameCenterService.class)
                .getChipPath(NetHandler.getToken(), 1, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ChipsPathResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((TextView) findViewById(R.id.honor_cups)).setText(R.string.withdraw_coin_ranking_network_error);
                    }

                    @Override
                    public void onNext(BaseResponse<ChipsPathResult> response) {
                        // A null reply, result or path list takes the same error path as a failed
                        // call, which only sets the error text.
                        if (response == null || response.result == null || response.result.paths == null) {
                            onError(null);
                            return;
                        }
                        show(response.result);
                    }
                });
    }

    private void show(ChipsPathResult result) {
        // parseData runs before any field is read, and show() then reads curCups and paths.
        result.parseData();
        ((TextView) findViewById(R.id.honor_cups)).setText(getString(R.string.ranking_honor_cups, result.curCups));
        ViewGroup list = findViewById(R.id.honor_path);
        // Cleared first so that drawing again does not append a second set of rows.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ChipsPathItem item : result.paths) {
            View row = inflater.inflate(R.layout.item_honor_path, list, false);
            ((TextView) row.findViewById(R.id.path_cups)).setText(getString(R.string.ranking_honor_milestone, item.cups,
                    item.prizeItem != null ? item.prizeItem.title : ""));
            // Done maps to the done text and waiting maps to reached; any other status counts as
            // not reached.
            int status = item.status == ChipsPathItem.STATUS_RECV_DONE ? R.string.ranking_honor_done
                    : item.status == ChipsPathItem.STATUS_RECV_WAIT ? R.string.ranking_honor_reached
                    : R.string.ranking_honor_not_reached;
            ((TextView) row.findViewById(R.id.path_status)).setText(status);
            list.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending reply so its callbacks cannot touch the views of a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
