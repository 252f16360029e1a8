/*
 * Cuts one puzzle image into pieces² jigsaw-shaped PNG files under the directory from
 * ResManager.getPath, skipping pieces already on disk. slice walks the piece indexes and calls
 * getCutBitmap for each one. getCutBitmap masks a padded copy of the source with a template shape
 * asset and blends an optional cover asset over it, and saveBitmapPiece then writes the piece with
 * retries. The singleton keeps the loaded source and two soft-referenced work bitmaps between
 * pieces and between calls, until destroy recycles them.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.FileUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.BitmapUtils;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutionException;

public class PuzzleCutManager {
    private static volatile PuzzleCutManager sInst;

    private static final String TAG = "PuzzleCutManager";

    /**
     * Loaded once and kept across pieces and calls, and reloaded only when null or recycled.
     * destroy must therefore be called before slicing a different image, or the previous image is
     * cut again.
     */
    Bitmap source = null;

    /**
     * Work buffers are held softly so the garbage collector may reclaim them under memory
     * pressure; the getters rebuild them when that happens and erase them when they are reused.
     */
    private SoftReference<Bitmap> sourceScaleBitmap;

    private SoftReference<Bitmap> pieceScaleBitmap;

    private PuzzleCutManager() {

    }

    public static synchronized PuzzleCutManager getInst() {
        if (sInst == null) {
            synchronized (PuzzleCutManager.class) {
                if (sInst == null) {
                    sInst = new PuzzleCutManager();
                }
            }
        }
        return sInst;
    }

    private Bitmap getSourceScaleBitmap(ImageModel model){
        if(sourceScaleBitmap != null && sourceScaleBitmap.get() != null && !sourceScaleBitmap.get().isRecycled()){
            Bitmap bitmap = sourceScaleBitmap.get();
            bitmap.eraseColor(Color.TRANSPARENT);
            return bitmap;
        }
        // The canvas gets an overlap-wide margin on every side; for example, allWidth 300 with
        // overlap 10 gives 320 pixels.
        int allWidth = model.allWidth() + model.overlap() * 2;
        int allHeight = model.allHeight() + model.overlap() * 2;
        Bitmap bitmap = Bitmap.createBitmap(allWidth, allHeight, Bitmap.Config.RGB_565);
        sourceScaleBitmap = new SoftReference<>(bitmap);

        return bitmap;
    }

    private Bitmap getPieceScaleBitmap(int singleWidth){
        if(pieceScaleBitmap != null && pieceScaleBitmap.get() != null && !pieceScaleBitmap.get().isRecycled()){
            Bitmap bitmap = pieceScaleBitmap.get();
            bitmap.eraseColor(Color.TRANSPARENT);

            return bitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(singleWidth, singleWidth, Bitmap.Config.ARGB_8888);
        pieceScaleBitmap = new SoftReference<>(bitmap);

        return bitmap;
    }

    public boolean slice(@Nullable Context context, @Nullable ImageModel model) {
        if(model == null){
            return false;
        }

        // pieces is the count per side, so 3 gives 9 pieces, saved as 1.png to 9.png.
        int size = ValueOf.toInt(Math.pow(model.pieces(), 2));
        for(int i = 0 ; i < size ; i++){
            String name = ValueOf.toString(i+1) + ".png";
            // Existing files are skipped, so a slice that was cut short can run again and produce
            // only the remaining pieces.
            if(FileUtils.isFileExists(ResManager.getPath(model.realId, model.level) + name)){
                continue;
            }
            Bitmap bitmap = getCutBitmap(context, model, i);
            // A piece that cannot be drawn removes the whole directory, so the next run starts
            // over.
            if(bitmap == null){
                FileUtils.deleteDir(new File(ResManager.getPath(model.realId, model.level)));
                return false;
            }
            saveBitmapPiece(bitmap, model, name);
            File saved = new File(ResManager.getPath(model.realId, model.level) + name);
            // A missing or empty file after the save retries ends the slice with false; files
            // written so far stay on disk.
            if(!saved.exists() || saved.length() <= 0){
                return false;
            }
        }
        return true;
    }

    // 模型，第几个图片碎，context
    @Nullable
    private Bitmap getCutBitmap(@Nullable Context context, ImageModel model, int index) {
        if(model == null){
            return null;
        }
        int pieces = model.pieces();
        int overlap = model.overlap();
        int singleWidth = model.singleWidth();
        if(source == null || source.isRecycled()) {
            try {
                String url = model.userDefined? SourceWrapper.file(ResManager.getPreview(model.imageId)) : model.imageOrigin;
                // get() blocks the calling thread until Glide has decoded the image and
                // center-cropped it to allWidth by allHeight. A failure is only printed and leaves
                // source null, so the method returns null.
                source = Glide.with(BaseUtil.getAppContext())
                        .asBitmap()
                        .load(url)
                        .centerCrop()
                        .into(model.allWidth(), model.allHeight()).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(source == null){
            return null;
        }
        Bitmap scale = getSourceScaleBitmap(model);
        if (scale == null){
            return null;
        }

        Canvas canvas = new Canvas(scale);
        // Drawing at (overlap, overlap) leaves an empty border. Edge pieces, whose source
        // rectangles start at 0, take their overlap from that border.
        canvas.drawBitmap(source, overlap, overlap, null);

        // The index is row-major: with pieces 3, index 5 gives row 1, column 2.
        int y = index / pieces;
        int x = index % pieces;

        // Neighbouring pieces share 2·overlap pixels. With singleWidth 100 and overlap 10, column
        // 2 starts at 200 − 40 = 160 on the padded canvas.
        int dx = x * singleWidth - x * 2 * overlap;
        int dy = y * singleWidth - y * 2 * overlap;

        Bitmap resBitmap = getPieceScaleBitmap(singleWidth);
        Canvas protector = new Canvas(resBitmap);
        Paint paint = new Paint();

        Bitmap shapeBitmap = getShapeBitmap(context, pieces, index, singleWidth + 0);
        if (shapeBitmap == null) {
            return null;
        }
        // The shape is drawn first so that SRC_IN below keeps image pixels only where the shape is
        // opaque, giving the jigsaw outline.
        protector.drawBitmap(shapeBitmap, 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        protector.drawBitmap(
                scale,
                new Rect(dx, dy, dx + singleWidth, dy + singleWidth),
                new Rect(0, 0, singleWidth, singleWidth),
                paint);

        // The cover asset is optional; when one loads, it is blended over the cut piece in OVERLAY
        // mode.
        Bitmap coverBitmap = getCoverBitmap(context, pieces, index, singleWidth + 0);
        if(coverBitmap != null){
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            protector.drawBitmap(coverBitmap, 0, 0, paint);
        }

        if(coverBitmap != null && !coverBitmap.isRecycled()){
            coverBitmap.recycle();
        }

        if(!shapeBitmap.isRecycled()){
            shapeBitmap.recycle();
        }

        // The result is the shared piece buffer, so it must be saved before the next cut erases
        // it.
        return resBitmap;
    }

    @Nullable
    private Bitmap getShapeBitmap(@Nullable Context context, int pieces, int index, int width) {
        // Asset names use the 1-based piece number; for example, index 5 of a 3×3 puzzle loads
        // puzzle_template_3_6.png. Cover assets add _c_ to the name.
        return BitmapUtils.getAssetsBitmap(context,
                "puzzle_template/puzzle_template_" + pieces + "_" + (index + 1) + ".png", width, width);
    }

    @Nullable
    private Bitmap getCoverBitmap(@Nullable Context context, int pieces, int index, int width) {
        return BitmapUtils.getAssetsBitmap(context,
                "puzzle_template/puzzle_template_" + pieces + "_c_" + (index + 1) + ".png", width, width);
    }

    private void saveBitmapPiece(Bitmap resBitmap, @NonNull ImageModel model, String name){
        saveBitmapPiece(resBitmap, model, name, 0);
    }

    /**
     * times counts the retries. Calls with times 0 to 3 rewrite the file when it is missing or
     * empty. The call with times 4 deletes the whole piece directory instead of retrying, so there
     * are at most five writes.
     */
    private void saveBitmapPiece(Bitmap resBitmap, @NonNull ImageModel model, String name, int times){
        String path = ResManager.getPath(model.realId, model.level);
        File file = new File(path);
        if (!file.exists()) {
            FileUtil.makeDirs(path);
        }
        File newFile = new File(path + name);
        try {
            FileOutputStream out = new FileOutputStream(newFile);
            if (resBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(times > 3){
            FileUtils.deleteDir(file);
        } else if (!newFile.exists() || newFile.length() <= 0) {
            saveBitmapPiece(resBitmap, model, name, times + 1);
        }
    }

    /**
     * Recycles the source and both buffers; the next slice reloads and recreates them because
     * every getter checks isRecycled.
     */
    public void destroy() {
        if (source != null && !source.isRecycled()) {
            source.recycle();
        }
        if (sourceScaleBitmap != null && sourceScaleBitmap.get() != null && !sourceScaleBitmap.get().isRecycled()) {
            sourceScaleBitmap.get().recycle();
        }
        if (pieceScaleBitmap != null && pieceScaleBitmap.get() != null && !pieceScaleBitmap.get().isRecycled()) {
            pieceScaleBitmap.get().recycle();
        }

    }
}
