/*
 * Builds the screen where a user gets a photo either from the camera, written into one fixed temp
 * file, or from a content picker, then opens ImagePreHandleActicity with a "type" extra naming the
 * source. onCreateView inflates the layout, registers with the default EventBus and wires the
 * click handlers, and onActivityResult routes the two request codes to the next activity. A notice
 * bar is set up from preference values in updateNotice and later hidden by its close button or by
 * EventBus messages handled in onMessageEvent. The registration made in onCreateView is undone in
 * onDestroy.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.activity.DebugActivity;
import com.daltedex.module_pixelpaint.base.PixelBaseFragment;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserImportFragment extends PixelBaseFragment {
    /**
     * Codes 1 and 2 go to startActivityForResult and are matched in onActivityResult, while 3 and
     * 4 are only the "type" extra values sent to the next activity.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static final int GET_PHOTO_FROM_ALBUM = 2;
    public static final int TYPE_FROM_CAMERA = 3;
    public static final int TYPE_FROM_ALBUM = 4;

    private View mRootView;
    Context context;
    private ImageView mNotifyCloseIv;
    ConstraintLayout mNotifyLayout;
    private TextView mNotifyTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_import, container, false);
        context = getContext();
        // EventBus throws if the same subscriber registers twice, and the fragment stays
        // registered until onDestroy, so a recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View fromCameraBtn = mRootView.findViewById(R.id.btn_from_camera);
        View fromAlbumBtn = mRootView.findViewById(R.id.btn_from_albums);
        View title = mRootView.findViewById(R.id.fragment_title);
        TextView clickPrivacyPolicy = mRootView.findViewById(R.id.click_privacy_policy);
        TextView clickUserAgreement = mRootView.findViewById(R.id.click_user_agreement);
        mNotifyLayout = mRootView.findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);

        // A TextView set to marquee ellipsizing only scrolls while it is selected.
        mNotifyTv.setSelected(true);
        // updateNotice dereferences the three notice views, so it must run after they are found.
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
                // Stores false under KEY_SHOW_NOTIFY so the next updateNotice keeps the bar
                // hidden, and increments a persisted close counter. From 0, the first tap stores 1
                // and the second stores 2 and saves the current time, while later taps store 3, 4
                // and so on without changing the timestamp.
                if (mNotifyLayout != null) {
                    mNotifyLayout.setVisibility(View.GONE);
                    PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
                    int clickcount=PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE",0)+1;
                    PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE",clickcount);
                    // With MAIN mode and a post from the main thread, this fragment's own
                    // onMessageEvent runs right away and sets INVISIBLE, so the bar ends INVISIBLE
                    // rather than GONE.
                    EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
                    if (clickcount == 2) {//点击第二次,记录当前时间戳
                        PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
                    }
                }
            }
        });
        fromCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only from onPermissionGranted, and the denial and completion
                // callbacks do nothing. The stat below is recorded right after the request
                // whatever its outcome.
                PermissionUtil.requestPermission("android.permission.CAMERA", new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        fromCamera();
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        return;
                    }

                    @Override
                    public void onRequestComplete(List<String> allPermissions, List<String> deniedPermissions) {
                        return;
                    }
                });
                StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto", 1);
            }
        });

        fromAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No permission is requested before the picker opens.
                fromAlbum();
                StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto", 1);
            }
        });

        // repeated taps on the title open the debug screen
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debugClickCount++;
                // The counter is reset only here and has no time limit, so any eleventh tap (count
                // 11 > 10) opens DebugActivity, however far apart the taps are.
                if(debugClickCount > 10) {
                    debugClickCount = 0;
                    startActivity(new Intent(getContext(), DebugActivity.class));
                }
            }
        });

        clickPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL);
            }
        });

        clickUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL);
            }
        });

        return mRootView;
    }

    /**
     * Event names other than these three are only logged. show_notify_close reveals the close icon
     * that updateNotice may have left INVISIBLE, and both close events hide the bar as INVISIBLE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("UserImportFragment", "onMessageEvent: " + event.event);
        if ("show_notify_close".equals(event.event)) {
            if (mNotifyCloseIv != null) {
                mNotifyCloseIv.setVisibility(View.VISIBLE);
            }
        }
        if ("auto_close_notify".equals(event.event)) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }
        if ("click_close_notify".equals(event.event)) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private File getTempImage() {
        // The path is always the app root plus "temp.jpg", joined with no separator added, so each
        // capture overwrites the last. createNewFile returns false for an existing file, and an
        // IOException is only printed before the File is returned anyway.
        File temp = new File(Util.getAppRoot(context) + "temp.jpg");
        try {
            temp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    int debugClickCount;


    final void fromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the image to this content URI. The authority, package name plus
        // ".fileprovider", must match a declared FileProvider, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getTempImage()));
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    final void fromAlbum() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, GET_PHOTO_FROM_ALBUM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                // When EXTRA_OUTPUT is set, the photo is in the temp file rather than in data.
                // getTempImage rebuilds the same path without truncating the existing file.
                if (resultCode == Activity.RESULT_OK) {
                    intent = new Intent(context, ImagePreHandleActicity.class);
                    intent.putExtra("path", getTempImage().getPath());
                    intent.putExtra("type", TYPE_FROM_CAMERA);
                    startActivity(intent);
                }
                break;
            case GET_PHOTO_FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // For ACTION_GET_CONTENT the chosen item comes back as the intent's data URI,
                    // and a null URI ends with a toast and no navigation.
                    Uri targetImageUri = data.getData();
                    if (targetImageUri == null) {
                        ToastUtil.showToast(context, "No picture was taken.");
                        break;
                    } else {
                        intent = new Intent(context, ImagePreHandleActicity.class);
                        // The URI travels as a string, so the receiving activity has to parse it
                        // back.
                        intent.putExtra("uri", targetImageUri.toString());
                        intent.putExtra("type", TYPE_FROM_ALBUM);
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SoundManager.getSoundManager(getContext()).playShort(19);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("UserImportFragment", "onDestroy: ");
        // The check skips unregistering an instance that never registered, for example when no
        // view was created.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void updateNotice() {
        // An empty default means a missing notice hides the bar entirely.
        String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(notice);
        boolean showClose = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false);
        if (showClose) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        // The default true shows the bar until the close button first stores false.
        boolean show = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true);
        if (show) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        // This runs last, so an empty notice overrides a true show flag with GONE, though the
        // key_show_notice stat has already been recorded.
        if (notice.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }

}
