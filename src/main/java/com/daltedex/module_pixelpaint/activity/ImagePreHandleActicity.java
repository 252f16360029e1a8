/*
 * Decodes a photo picked by the intent's type extra: a file path from the camera (3) or a content
 * URI from the gallery (4). It shows the photo in ImagePreHandleView for rotation. Done takes the
 * view's result bitmap, writes it to one fixed PNG under the app root and starts ImageEditActivity
 * for a result. getActivity exposes the first live instance, or null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.puzzle.userdefined.ImageEditActivity;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImagePreHandleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user rotate an imported photo, then saves it and hands it to ImageEditActivity, which
 * makes it the player's own picture.
 */
public class ImagePreHandleActicity extends BaseAppCompatActivity {

  public static ImagePreHandleActicity imagePreHandleActicity;
  public static ImagePreHandleActicity getActivity(){ return imagePreHandleActicity; }

  ImagePreHandleView imagePreHandleView;
  View btnRotate;
  View btnDone;
  View btnBack;

  String tempFilePath;
  Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The static reference is set only by the first instance and is cleared when that instance is
    // destroyed, so later instances do not replace it while it lives.
    if (null == imagePreHandleActicity) {
      imagePreHandleActicity = this;
    }
    context = this;
    super.onCreate(savedInstanceState);
    NotchUtils.fitsNotchScreen(this);
    setContentView(R.layout.activity_image_pre_handle_acticity);
    int type;
    String path;
    String uriStr;
    Bitmap targetBitmap = null;
    Intent intent = getIntent();
    type = intent.getIntExtra("type", -1);
    // Without a type the screen is shown but no buttons get listeners.
    if (type == -1) return;
    // 3: photo taken with the camera
    if (type == 3) {
      path = intent.getStringExtra("path");
      targetBitmap = Util.getScaleBitmap(this, path);
      StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto_edit", 1);
    }
    // 4: photo picked from the gallery
    if (type == 4) {
      uriStr = intent.getStringExtra("uri");
      Uri uri = Uri.parse(uriStr);
      targetBitmap = Util.getBitmapFromUri(this, uri);
      StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto_edit", 1);
    }
    imagePreHandleView = findViewById(R.id.image_pre_handle_view);
    // Any type other than 3 or 4, or a failed decode, leaves the view without a bitmap.
    if (null != targetBitmap) {
      imagePreHandleView.init(targetBitmap);
    }
    btnRotate = findViewById(R.id.btn_rotate);
    btnDone = findViewById(R.id.btn_pre_handle_done);
    btnBack = findViewById(R.id.btn_back);
    btnRotate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        imagePreHandleView.rotate();
      }
    });
    btnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A null result means nothing was loaded, so Done does nothing.
        Bitmap handledBitmap = imagePreHandleView.getResultBitmap();
        if (null == handledBitmap) return;
        saveTemp(handledBitmap);
        ImageEditActivity.startActivityForResult(ImagePreHandleActicity.this, tempFilePath, 0);
      }
    });
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Clears the reference only if this instance owns it, so a later instance's destroy cannot
    // null out the first.
    if (imagePreHandleActicity == this) {
      imagePreHandleActicity = null;
    }
    super.onDestroy();
  }

  /**
   * Writes the bitmap as PNG to the same upload_temp.png each time, overwriting the previous one.
   * PNG is lossless, so the quality of 100 has no effect. The path stays in tempFilePath for the
   * edit screen.
   */
  final void saveTemp(Bitmap resultBitmap) {
    try {
      tempFilePath = Util.getAppRoot(this) + "upload_temp.png";
      FileOutputStream fileOutputStream = new FileOutputStream(new File(tempFilePath));
      resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
