/*
 * Asks the player to start a puzzle and, on confirmation, opens the first unfinished image found
 * from the first current city onward. The start button, the close button and the root view all
 * route to onClick and reach handleClick through the tracer. init records the show event.
 * startGame runs the pendingImage search and launches PuzzleActivity with what it finds, while the
 * dialog dismisses at once.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StartGameDialog extends CommonDialog {

    public static StartGameDialog getInstance() {
        StartGameDialog dialog = new StartGameDialog();
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_start_game;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        root.findViewById(R.id.iv_start_game).setOnClickListener(this);
        root.findViewById(R.id.close).setOnClickListener(this);
        // A root click dismisses the dialog only if the root's id is root_view, as handleClick
        // checks.
        root.setOnClickListener(this);
    }

    @Override
    protected void init() {
        StatRec.record("path_benefit", new Pair("event", "dialog_start_game_show"));
    }

    // Routes the click through the auto-track tracer, which then runs handleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackTracer.getInstance().execute(new StartGameDialogClickClosure(new Object[] {this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Start records a click stat, begins the search and then dismisses. Close and root clicks only
     * dismiss, and any other id is ignored.
     */
    static final void handleClick(StartGameDialog dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_start_game) {
            StatRec.record("path_benefit", new Pair("event", "dialog_start_game_click"));
            dialog.startGame();
            dialog.dismissAllowingStateLoss();
        } else if (id == R.id.close || id == R.id.root_view) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * AjcJoinPoint
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory = new Factory("StartGameDialog.java", StartGameDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.StartGameDialog", "android.view.View", "v", "", "void"), 58);
    }

    /**
     * With no cities nothing happens; otherwise the search starts at index 0. The second lambda
     * receives the result of pendingImage and launches only when Util.activityIsAlive accepts the
     * kept activity and an image was found.
     */
    private void startGame() {
        List<CityModel> cities = ModelManager.getInstance().getCurrentAllCities();
        if (cities == null || cities.isEmpty()) {
            return;
        }
        CityModel city = cities.get(0);
        // The dialog is dismissed before the lookup ends, so its activity is kept here.
        Activity activity = getActivity();
        RxUtils.io(subscriber -> pendingImage(city),
                imageModel -> {
                    if (!Util.activityIsAlive(activity)) {
                        return;
                    }
                    if (imageModel != null) {
                        PuzzleActivity.startActivity(activity, imageModel);
                    }
                });
    }

    /**
     * Returns the first image in the city's list that is not complete, after setting its level
     * from nextLevel when that is non-null; for example [done, open, open] gives the second entry.
     * If every image is complete, it recurses into the city named afterCityName and returns null
     * where that name is empty. A null list or null entry returns null at once.
     */
    @Nullable
    private ImageModel pendingImage(CityModel city) {
        List<ImageModel> images = DbImageModel.findAllByCityNameSync(city.cityName);
        if (images == null) {
            return null;
        }
        for (int i = 0; i < images.size(); i++) {
            ImageModel image = images.get(i);
            if (image == null) {
                return null;
            }
            if (!image.isAnyComplete()) {
                GameLevel maxLevel = image.nextLevel();
                if (maxLevel != null) {
                    image.level = maxLevel.level;
                }
                return image;
            }
        }
        String afterCityName = city.afterCityName;
        if (TextUtils.isEmpty(afterCityName)) {
            return null;
        }
        CityModel nextCity = ModelManager.getInstance().getCityByName(afterCityName);
        return pendingImage(nextCity);
    }
}
