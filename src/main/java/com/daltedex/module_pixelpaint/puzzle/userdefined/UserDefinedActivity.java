/*
 * Shows the user's own pictures in a two-column grid and lets them add more from the gallery or
 * the camera. Each onResume reloads the saved user pictures from the database off the main thread
 * and hands them to setRecyclerViewData, which appends a placeholder tile with realId "-1" so the
 * grid ends with an add tile. Picking a picture, sometimes after a permission statement dialog,
 * crops it square and opens ImageEditActivity under REQUESTCODE_EDIT. Its result arrives in
 * onActivityResult, which inserts the new ImageModel before the placeholder through a diff update.
 * DiffCallback decides which tiles the adapter keeps and which it rebinds.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PermissionStatementDialog;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.framework.imageloader.GlideEngine;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.UserFancyCardDialog;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.callback.ResultListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class UserDefinedActivity extends BasicActivity {
    /**
     * Ties the editor's result back to onActivityResult; all four picker paths launch
     * ImageEditActivity with this code.
     */
    private static final int REQUESTCODE_EDIT = 1;
    private RecyclerView recyclerView;

    /**
     * Records the entry event, then launches this screen. FLAG_ACTIVITY_NEW_TASK is added only
     * when the caller is not an Activity, because Android rejects starting an activity from such a
     * context without it. The attached Bundle is empty.
     */
    public static void startActivity(Context mContext) {
        StatRecorder.recordEvent("path_upload", "upload_click");
        Intent intent = new Intent(mContext, UserDefinedActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Notch fitting and status bar colouring are applied before super.onCreate. On API 23 and
        // up, the light-status-bar flag draws the status bar icons dark so they stay visible on
        // the pale bar colour.
        NotchUtils.fitsNotchScreen(this);
        StatusBarUtil.setColor(this, Color.parseColor("#FFF2DA"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_layout_user_defined;
    }

    @Override
    protected void initWidget() {
        getView(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        getView(R.id.ibPictureSelect).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_upload", "upload_picture_select");
            selectPicture();
        });
        getView(R.id.ibTakePhoto).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_upload", "upload_take_photo");
            takePhoto();
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Two tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        UserDefinedAdapter adapter = new UserDefinedAdapter(R.layout.layout_user_defined);
        // The empty view appears when the adapter holds no items. setRecyclerViewData adds no
        // placeholder to an empty list, so a user with no pictures sees this view rather than a
        // lone add tile.
        adapter.setEmptyView(R.layout.layout_user_defined_empty, recyclerView);
        adapter.setOnItemClickListener((adapter1, view, dataPos) -> {
            List<ImageModel> data = adapter1.getData();
            // Ignores a click for a position the list no longer holds, for example after a diff
            // update has shortened the data.
            if (data.size() <= dataPos) {
                return;
            }
            ImageModel imageModel = data.get(dataPos);
            if (imageModel == null) {
                return;
            }
            // The placeholder tile reuses the gallery button's listener. It therefore records
            // upload_picture_select as well as upload_add and goes through the same permission
            // flow.
            if("-1".equals(imageModel.realId)){//add
                getView(R.id.ibPictureSelect).callOnClick();
                StatRecorder.recordEvent("path_upload", "upload_add");
            } else {
                UserFancyCardDialog.getInstance(imageModel).show(getSupportFragmentManager(), "UserFancyCardDialog");
                StatRecorder.recordEvent("path_upload", "upload_dialog_show");
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only once at setup, picks up pictures whose progress or
        // stars changed while another screen was on top. The query runs in the first lambda on an
        // IO thread, and its list is passed to the second.
        RxUtils.io(ignore -> {
            return DbImageModel.findAllUserDefinedSync();
        }, o -> {
            setRecyclerViewData(o);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_EDIT) {
            // A cancelled edit, or one that returns no Intent, leaves the grid unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                updateRecyclerViewDataWhenNewAdd(data.getParcelableExtra("imageModel"));
                StatRecorder.recordEvent("path_upload", "upload_success");
                // Either the award or the toast happens, never both. When GameLogic.isUploadPic()
                // returns false and ads are enabled, GameLogic.uploadPic() is called instead of
                // showing the success toast; every other case shows the toast.
                if (!GameLogic.isUploadPic() && PixelPaintExpEntry.shouldShowAd()) {
                    StatRecorder.recordEvent("path_lottery", "upload_pic_gain_award");
                    GameLogic.uploadPic();
                } else {
                    ToastUtil.showToast(this, "上传成功~");
                }
            }
        }
    }

    /**
     * Builds a fresh list instead of changing the adapter's own, since setNewDiffData compares the
     * current data with the new list. For example, [A, B, add] becomes [A, B, new, add]. An empty
     * grid [] becomes [new, add], because there is nothing to drop.
     */
    public void updateRecyclerViewDataWhenNewAdd(ImageModel selectImageModel) {
        UserDefinedAdapter adapter = recyclerView.getAdapter() == null ? null : (UserDefinedAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<ImageModel> data = adapter.getData();
        ArrayList<ImageModel> newData = new ArrayList<>(data);
        // The last element is taken to be the add placeholder. It is dropped so that a new
        // placeholder can be appended after the new picture.
        if (newData.size() > 0) {
            newData.remove(newData.size() - 1);
        }
        newData.add(selectImageModel);
        newData.add(new ImageModel("-1", "-1"));
        adapter.setNewDiffData(new DiffCallback(newData));
    }

    /**
     * Adds the placeholder directly to the list that came from the database. An empty or null list
     * is passed on without a placeholder, which leaves the adapter empty so the empty view shows.
     */
    private void setRecyclerViewData(List<ImageModel> mImageModels) {
        TLog.w("UserDefine", "userDefined size:" + (mImageModels == null ? 0 : mImageModels.size()));
        UserDefinedAdapter adapter = recyclerView.getAdapter() == null ? null : (UserDefinedAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (mImageModels != null && !mImageModels.isEmpty()) {
            mImageModels.add(new ImageModel("-1", "-1"));
        }
        adapter.setNewDiffData(new DiffCallback(mImageModels));
    }

    /**
     * Chooses between two ways into the gallery, based on the key_first_request_picture_permission
     * preference. On the first call the flag is false, so it is set and the gallery opens at once.
     * On later calls, if storage permission is still missing, a statement dialog comes first, and
     * the gallery opens only after PermissionUtil reports the permission granted. Both paths pick
     * one image, crop it to 1:1 and pass the cropped file path to ImageEditActivity.
     */
    private void selectPicture() {
        String[] perm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PrefUtil.getKeyBoolean("key_first_request_picture_permission", false) && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionStatementDialog.showPermissionStatementDialog(this, new String[]{"存储权限"}, new PermissionStatementDialog.ClickCallback() {
                @Override
                public void onClosed() {
                    StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_close");
                }

                @Override
                public void onGoPermission() {
                    StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_set");
                    // Runs only when the user chooses to go to permissions from the dialog.
                    // Closing the dialog just records the event.
                    PermissionUtil.requestPermission(perm, new PermissionListener() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            TLog.i(TAG, permission + " : granted.");
                            PictureSelector.create(UserDefinedActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.getInstance()).enableCrop(true).isCamera(false).maxSelectNum(1).withAspectRatio(1, 1)
                                    .forResult(new ResultListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> result) {
                                            // A cancelled or empty selection returns without
                                            // opening the editor. getCutPath is used because
                                            // cropping is enabled.
                                            if (result == null || result.isEmpty() || result.get(0) == null) {
                                                return;
                                            }
                                            TLog.i("UserDefinedActivity", result.get(0).getCutPath());
                                            ImageEditActivity.startActivityForResult(UserDefinedActivity.this, result.get(0).getCutPath(), REQUESTCODE_EDIT);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            TLog.i(TAG, permission + " : denied.");
                        }

                        @Override
                        public void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions) {

                        }
                    });
                }
            });
            // Returning here stops the direct path below from also opening the gallery while the
            // dialog is shown.
            return;
        }
        // Once this flag is set, every later call goes through the permission check above.
        PrefUtil.setKey("key_first_request_picture_permission", true);
        PictureSelector.create(UserDefinedActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.getInstance()).enableCrop(true).isCamera(false).maxSelectNum(1).withAspectRatio(1, 1)
                .forResult(new ResultListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.isEmpty() || result.get(0) == null) {
                            return;
                        }
                        TLog.i("UserDefinedActivity", result.get(0).getCutPath());
                        ImageEditActivity.startActivityForResult(UserDefinedActivity.this, result.get(0).getCutPath(), REQUESTCODE_EDIT);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uses the same two-path scheme as selectPicture, keyed on its own preference. It checks
     * camera and storage separately so the dialog names only the missing ones; with camera granted
     * and storage denied, for example, it lists only the storage label. The request itself always
     * asks for both permissions in perm. The photo is compressed and cropped to 1:1 before it goes
     * to ImageEditActivity.
     */
    private void takePhoto() {
        String[] perm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PrefUtil.getKeyBoolean("key_first_request_camera_permission", false)) {
            boolean hasStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            // When both permissions are granted, this block is skipped and control falls through
            // to the direct camera path, which writes the flag again.
            if (!hasCameraPermission || !hasStoragePermission) {
                String[] perms = null;
                if (!hasCameraPermission && !hasStoragePermission) {
                    perms = new String[]{"存储权限", "相机权限"};
                } else if (!hasCameraPermission) {
                    perms = new String[]{"相机权限"};
                } else if (!hasStoragePermission) {
                    perms = new String[]{"存储权限"};
                }
                PermissionStatementDialog.showPermissionStatementDialog(this, perms, new PermissionStatementDialog.ClickCallback() {
                    @Override
                    public void onClosed() {
                        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_close");
                    }

                    @Override
                    public void onGoPermission() {
                        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_set");
                        PermissionUtil.requestPermission(perm, new PermissionListener() {
                            @Override
                            public void onPermissionGranted(String permission) {
                                TLog.i(TAG, permission + " : granted.");
                                PictureSelector.create(UserDefinedActivity.this).openCamera(PictureMimeType.ofImage()).imageEngine(GlideEngine.getInstance()).enableCrop(true).maxSelectNum(1).isCamera(true).compress(true).withAspectRatio(1, 1)
                                        .forResult(new ResultListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                if (result == null || result.isEmpty() || result.get(0) == null) {
                                                    return;
                                                }
                                                TLog.i("UserDefinedActivity", result.get(0).getCutPath());
                                                ImageEditActivity.startActivityForResult(UserDefinedActivity.this, result.get(0).getCutPath(), REQUESTCODE_EDIT);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                                TLog.i(TAG, permission + " : denied.");
                            }

                            @Override
                            public void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions) {

                            }
                        });
                    }
                });
                // Keeps the direct camera path below from running while the dialog is open.
                return;
            }
        }
        PrefUtil.setKey("key_first_request_camera_permission", true);
        PictureSelector.create(UserDefinedActivity.this).openCamera(PictureMimeType.ofImage()).imageEngine(GlideEngine.getInstance()).enableCrop(true).maxSelectNum(1).isCamera(true).compress(true).withAspectRatio(1, 1)
                .forResult(new ResultListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.isEmpty() || result.get(0) == null) {
                            return;
                        }
                        TLog.i("UserDefinedActivity", result.get(0).getCutPath());
                        ImageEditActivity.startActivityForResult(UserDefinedActivity.this, result.get(0).getCutPath(), REQUESTCODE_EDIT);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tells the adapter's diff which tiles stand for the same picture and whether a tile needs
     * rebinding.
     */
    static class DiffCallback extends BaseQuickDiffCallback<ImageModel> {

        public DiffCallback(@Nullable List<ImageModel> newList) {
            super(newList);
        }

        @Override
        protected boolean areItemsTheSame(@NonNull ImageModel oldItem, @NonNull ImageModel newItem) {
            // Identity rests on realId alone. The add placeholder ("-1") in the old and new lists
            // therefore counts as the same item and is kept, not removed and inserted again.
            return oldItem.realId.equals(newItem.realId);
        }

        @Override
        protected boolean areContentsTheSame(@NonNull ImageModel oldItem, @NonNull ImageModel newItem) {
            // Contents match only when level, completeGameLevels and star are all equal. If the
            // old item has a null completeGameLevels or star the result is false, so that tile is
            // always rebound.
            return oldItem.completeGameLevels != null && (oldItem.star != null)
                    && oldItem.level == newItem.level
                    && oldItem.completeGameLevels.equals(newItem.completeGameLevels)
                    && oldItem.star.equals(newItem.star);
        }
    }
}
