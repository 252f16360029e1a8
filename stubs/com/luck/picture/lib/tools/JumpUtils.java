/* Stand-in for the picture selector's navigation helper: a video is handed to the device's player. */
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public final class JumpUtils {

    private JumpUtils() {
    }

    /** Plays bundle's "videoPath" in a video player. */
    public static void startPictureVideoPlayActivity(Context context, Bundle bundle, int requestCode) {
        String path = bundle.getString("videoPath");
        Uri uri = PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
        // The real helper opens the library's own player activity.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
