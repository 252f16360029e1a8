/*
 * Stand-in for the picture selector's settings builder; forResult starts the selection through a
 * headless fragment of the calling activity, which receives the picker's result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.callback.ResultListener;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private final WeakReference<Activity> activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(WeakReference<Activity> activity, int chooseMode, boolean camera) {
        this.activity = activity;
        config.chooseMode = chooseMode;
        config.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    /** Crop the picked image to the aspect ratio (getCutPath). */
    public PictureSelectionModel enableCrop(boolean enable) {
        config.enableCrop = enable;
        return this;
    }

    /** The gallery also offers to take a photo. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    /** Also keep a smaller JPEG copy (getCompressPath); cropping starts from it. */
    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        config.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    /** The listener gets the selection, or onCancel when the user backs out or it cannot be read. */
    public void forResult(ResultListener<LocalMedia> listener) {
        Activity host = activity.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        SelectorFragment fragment = new SelectorFragment();
        fragment.config = config;
        fragment.listener = listener;
        host.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Starts the picker when added and turns its result into LocalMedia files. */
    public static class SelectorFragment extends Fragment {
        private static final int REQUEST = 188;
        private static final int MAX_SIDE = 2048;
        private static final int COMPRESS_SIDE = 1280;
        PictureSelectionConfig config;
        ResultListener<LocalMedia> listener;
        private Uri photoUri;
        private boolean photoTaken;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null || listener == null) {
                // recreated by the system without its caller: nobody is waiting for a result
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent camera = null;
            if (config.camera || config.isCamera) {
                photoUri = newPhotoUri();
                camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (photoUri != null) {
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                }
            }
            Intent intent = camera;
            // The gallery here is the system content picker, unlike PictureSelector, which opens
            // its own album screen inside the app.
            if (!config.camera) {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.maxSelectNum > 1);
                if (camera != null) {
                    intent = Intent.createChooser(intent, null)
                            .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
            }
            startActivityForResult(intent, REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST) {
                return;
            }
            List<LocalMedia> result = null;
            if (resultCode == Activity.RESULT_OK) {
                try {
                    result = read(data);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "cannot read the selection", e);
                }
            }
            if (photoUri != null && !photoTaken) {
                getActivity().getContentResolver().delete(photoUri, null, null);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (result == null || result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        }

        private List<LocalMedia> read(Intent data) throws IOException {
            List<Uri> picked = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && i < config.maxSelectNum; i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                picked.add(data.getData());
            }
            ContentResolver resolver = getActivity().getContentResolver();
            List<LocalMedia> result = new ArrayList<>();
            for (Uri uri : picked) {
                result.add(toMedia(decode(resolver, uri)));
            }
            if (picked.isEmpty()) {
                // a photo: in the file the camera was given, else as the small picture it hands back
                Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (photoUri != null) {
                    result.add(toMedia(decode(resolver, photoUri)));
                    photoTaken = true;
                } else if (thumbnail != null) {
                    result.add(toMedia(thumbnail));
                }
            }
            return result;
        }

        private Uri newPhotoUri() {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                return getActivity().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                return null; // the camera then hands back a small picture in its result
            }
        }

        private static Bitmap decode(ContentResolver resolver, Uri uri) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }

        private LocalMedia toMedia(Bitmap bitmap) throws IOException {
            String name = "select_" + System.nanoTime();
            // getPath gives a JPEG copy in the cache directory, re-encoded at quality 95 after
            // decode's downsampling, rather than the picked file's own path as in PictureSelector.
            LocalMedia media = new LocalMedia(save(bitmap, name, 95), "image/jpeg",
                    bitmap.getWidth(), bitmap.getHeight());
            if (config.isCompress) {
                // Compression here is only a resize to a longer side of at most 1280 pixels, saved
                // at quality 80, not the Luban compression that PictureSelector runs.
                float scale = Math.min(1f, COMPRESS_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                media.setCompressPath(save(bitmap, name + "_compress", 80));
            }
            // Cropping is a fixed centre crop with no crop screen, unlike PictureSelector, which
            // opens its uCrop editor; when compression is on, it crops the already resized bitmap.
            if (config.enableCrop) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int x = config.aspectRatioX;
                int y = config.aspectRatioY;
                if (x > 0 && y > 0) {
                    if ((long) width * y > (long) height * x) {
                        width = height * x / y;
                    } else {
                        height = width * y / x;
                    }
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                        (bitmap.getHeight() - height) / 2, width, height);
                media.setCutPath(save(bitmap, name + "_crop", 95));
            }
            return media;
        }

        private String save(Bitmap bitmap, String name, int quality) throws IOException {
            File dir = new File(getActivity().getCacheDir(), "picture_selector");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return file.getAbsolutePath();
        }
    }
}
