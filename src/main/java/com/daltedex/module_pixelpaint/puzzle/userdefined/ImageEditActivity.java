/*
 * Lets the user name a cropped picture and pick one of three difficulties, then copies the picture
 * into app storage, saves a user-defined ImageModel to the database and returns it to the caller
 * as an activity result. Callers start it with startActivityForResult and the picture path, which
 * initData reads back and shows as a preview. Clicks on the difficulty tiles and on the upload
 * button pass through the auto-track tracer and OnClickClosure into onClickBody, which either
 * moves the selection or calls upload. The chosen difficulty is kept as its display name and
 * turned into levels and stars through UserDifficultyHolder.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.FileUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.DifficultyBean;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.MaxTextLengthFilter;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImageEditActivity extends BasicActivity implements View.OnClickListener{
    public static final String KEY_IMAGE_MODEL = "imageModel";
    private static final String KEY_IMAGE_PATH = "imagePath";
    /**
     * Stored as the image name when the name field is empty or holds only whitespace.
     */
    private static final String DEFAULT_NAME = "下次取个名哦";
    /**
     * Equal to the name getDifficultyName returns for index 0, so a missing selection falls back
     * to the first tile.
     */
    private static final String DEFAULT_DIFFICULTY = "简单";

    private View mSimpleBg;
    private View mMediumBg;
    private View mHardBg;
    private ImageView mPicUpload;
    private ImageView mPreviewImage;
    private EditText mNameEt;
    private String mFileCutPath;
    private String mSelectedDifficulty;

    /**
     * Parallel lists: index i of the tile list and of the check-mark list belong to the same
     * difficulty, and that same i picks the name in getDifficultyName, so both lists must be
     * filled in the same order.
     */
    private List<View> mDifficultyBgs = new ArrayList<>();
    private List<ImageView> mDifficultySelecteds = new ArrayList<>();

    private static final int MAX_TEXT_LENGTH = 6;// 指定可输入的最大字符串

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    // Describes the onClick execution join point for the auto-track aspect
    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ImageEditActivity.java", ImageEditActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.userdefined.ImageEditActivity",
                "android.view.View", "v", "", "void"), 149);
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_image_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light status bar flag exists only from API 23 on, so older versions get just the
        // stable layout flag; both paths set the flags before super.onCreate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatRecorder.recordEvent("path_upload", "upload_show");

    }

    /**
     * The saved model comes back under KEY_IMAGE_MODEL with RESULT_OK; the back button finishes
     * without setting a result, so the caller then gets no model.
     */
    public static void startActivityForResult(Activity activity, String fileCutPath, int requestCode) {
        TLog.w("UserDefine", "imagePath:"+fileCutPath+";requestCode;"+requestCode);
        Intent intent = new Intent(activity, ImageEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_PATH, fileCutPath);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getView(R.id.ivBack).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_upload", "upload_back");
            finish();
        });
        getView(R.id.topGuideLine).getLayoutParams().height = NotchUtils.getNotchHeight(this);

        mNameEt = (EditText) getView(R.id.name_et);
        mNameEt.setOnClickListener(v -> StatRecorder.recordEvent("path_upload", "upload_name_edit"));
        mSimpleBg = getView(R.id.simple_bg);
        mMediumBg = getView(R.id.medium_bg);
        mHardBg = getView(R.id.hard_bg);
        ImageView simpleSelected = (ImageView) getView(R.id.simple_selected_iv);
        ImageView mediumSelected = (ImageView) getView(R.id.medium_selected_iv);
        ImageView hardSelected = (ImageView) getView(R.id.hard_selected_iv);
        mPicUpload = (ImageView) getView(R.id.pic_upload);
        mPreviewImage = findViewById(R.id.iv_preview);

        mDifficultyBgs.add(mSimpleBg);
        mDifficultyBgs.add(mMediumBg);
        mDifficultyBgs.add(mHardBg);
        mDifficultySelecteds.add(simpleSelected);
        mDifficultySelecteds.add(mediumSelected);
        mDifficultySelecteds.add(hardSelected);

        // Simple is preselected, so mSelectedDifficulty holds a name even if the user never taps a
        // tile.
        updateDifficultySelect(mSimpleBg);

        mSimpleBg.setOnClickListener(this);
        mMediumBg.setOnClickListener(this);
        mHardBg.setOnClickListener(this);
        mPicUpload.setOnClickListener(this);

        mNameEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, MAX_TEXT_LENGTH)});
    }

    @Override
    protected void initData() {
        mFileCutPath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        // The holder is initialized before any upload can ask it for a difficulty.
        UserDifficultyHolder.getInstance().init();
        ImageLoader.get().uri(Uri.parse(SourceWrapper.file(mFileCutPath))).show(mPreviewImage);
        updateDifficultySelect(mSimpleBg);
    }

    /**
     * Static and given the activity explicitly so OnClickClosure can call it from its state array;
     * views are matched by identity, and any other view is ignored.
     */
    static final void onClickBody(ImageEditActivity activity, View v, JoinPoint joinPoint) {
        if (v == activity.mSimpleBg) {
            activity.updateDifficultySelect(v);
        } else if (v == activity.mMediumBg) {
            activity.updateDifficultySelect(v);
        } else if (v == activity.mHardBg) {
            activity.updateDifficultySelect(v);
        } else if (v == activity.mPicUpload) {
            activity.upload();
        }
    }

    // The click is tracked, then handled in onClickBody through the auto-track aspect
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        Object[] state = {this, v, joinPoint};
        tracer.traceClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void updateDifficultySelect(View selected) {
        // Example: tapping the medium tile matches at i = 1, which gets the selected background,
        // shows its check mark and sets the index-1 name, while tiles 0 and 2 are reset. A view
        // that is not in the list resets all three and leaves mSelectedDifficulty unchanged.
        for (int i = 0; i < mDifficultyBgs.size(); i++) {
            View view = mDifficultyBgs.get(i);
            if (view == selected) {
                view.setBackgroundResource(R.drawable.user_pic_difficulty_selected);
                mDifficultySelecteds.get(i).setVisibility(View.VISIBLE);
                mSelectedDifficulty = getDifficultyName(i);
            } else {
                view.setBackgroundResource(R.drawable.user_pic_difficulty_normal);
                mDifficultySelecteds.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void upload(){
        // Trimming means a name made only of spaces counts as empty and is replaced by
        // DEFAULT_NAME.
        String name = mNameEt.getText().toString().trim();
        TLog.w("UserDefine", "mSelectedDifficulty："+mSelectedDifficulty+"；name:"+name);
        if (StringUtils.isEmpty(name)){
            name = DEFAULT_NAME;
        }

        if (StringUtils.isEmpty(mSelectedDifficulty)){
            mSelectedDifficulty = DEFAULT_DIFFICULTY;
        }
        addNewImageModel(mFileCutPath, name, mSelectedDifficulty);
        StatRecorder.recordEvent("path_upload", "upload_click");
    }

    private void addNewImageModel(String bgPath, String name, String mSelectedDifficulty) {
        // Returns with no feedback and no result when the path is null or the file no longer
        // exists, so the screen stays open.
        if (bgPath == null || !FileUtils.isFileExists(bgPath)) {
            return;
        }
        // The first block copies the file, saves the row and returns the model; the second sends
        // that model back under KEY_IMAGE_MODEL and closes the screen.
        RxUtils.io(r -> {
            // 保存文件
            String fileDir = ValueOf.toString(System.currentTimeMillis());
            String dir = FileUtil.getDir(ResManager.getPreview(fileDir));
            // The parent folder of the preview path is created first so the copy has somewhere to
            // write.
            if (!new File(dir).exists()){
                FileUtil.makeDirs(dir);
            }
            FileUtil.copyFile(new File(bgPath), new File(ResManager.getPreview(fileDir)));
            // 计算difficulty
            DifficultyBean difficultyBean = UserDifficultyHolder.getInstance().getDifficulty(mSelectedDifficulty);
            TLog.w("UserDefine", "difficultyBean:"+difficultyBean);

            // 存入数据库
            ImageModel rt = new ImageModel();
            rt.realId = fileDir;
            rt.imageId = fileDir;
            rt.userDefined = true;
            rt.name = name;
            rt.gameLevels = difficultyBean.getLevel();
            rt.star = difficultyBean.getStar();
            DbImageModel.saveSync(rt);
            return rt;
        }, o -> {
            Intent intent = new Intent();
            intent.putExtra(KEY_IMAGE_MODEL, o);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Indexes 0, 1 and 2 map to the three tile names, and any other index falls back to the
     * index-0 name.
     */
    private String getDifficultyName(int i) {
        switch (i) {
            case 0:
                return "简单";
            case 1:
                return "中等";
            case 2:
                return "困难";
            default:
                return "简单";
        }
    }
}
