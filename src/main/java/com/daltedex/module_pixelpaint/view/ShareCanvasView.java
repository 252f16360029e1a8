/*
 * Replays a recorded stream of pixel operations as an animation over a faded preview of the
 * picture. The first onDraw after setData or restart builds two bitmaps of size pixels per cell: a
 * gray layer from each cell's second color at alpha 100, and an empty buffer layer. It then starts
 * a Handler loop that applies one RecordItem per tick to the buffer and to roundData. Later draws
 * scale both layers onto the view with the same matrix. The optional CallBack hears onStart when
 * playback begins and onFinish once every item has been applied.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.OpStreamManager;

public class ShareCanvasView extends View {
    public RoundData roundData;
    float canvasWidth, canvasHeight;
    Bitmap grayBitmap;
    Canvas grayCanvas;
    Bitmap bufferBitmap;
    Canvas bufferCanvas;
    public OpStreamManager opStreamManager;
    int opIndex = 0;
    Handler handler;
    Runnable runnable;
    Matrix matrix = new Matrix();
    int size = 2;
    boolean isFirstTime = true;
    CallBack mCallBack;

    Paint clearPaint = new Paint();

    /**
     * On API level Q only, anti-aliasing and bitmap filtering are turned off for both layer
     * paints, so scaled cells are drawn without smoothing.
     */
    public ShareCanvasView(Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            grayPaint.setAntiAlias(false);
            grayPaint.setFilterBitmap(false);
            bufferPaint.setAntiAlias(false);
            bufferPaint.setFilterBitmap(false);
        }
        // CLEAR mode erases to transparent, so a cleared buffer cell lets the gray layer show
        // through.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Runs every 8 ms after the first 16 ms delay from onDraw. It stops once opIndex
                // has moved past the last RecordItem; with an empty stream it finishes on the
                // first tick.
                if (opIndex > opStreamManager.recordItems.size() - 1) {
                    //finish
                    handler.removeCallbacks(runnable);
                    if (mCallBack!=null){
                        mCallBack.onFinish();
                    }
                } else {
                    update();
                    invalidate();
                    handler.postDelayed(this, 8);
                }
            }
        };
    }

    /**
     * Applies the RecordItem at opIndex and advances the index before drawing. If a step throws,
     * the item is still skipped and the loop goes on. Each cell is a size-by-size square, so with
     * size 2, row 3 and col 5 give the rect (10,6)-(12,8). A selected item paints the cell's first
     * color; otherwise the cell is cleared.
     */
    public void update() {
        try {
            RecordItem recordItem = opStreamManager.recordItems.get(opIndex);
            opIndex++;
            for (int index = 0; index < recordItem.recordBaseItems.size(); index++) {
                RecordBaseItem item = recordItem.recordBaseItems.get(index);
                roundData.map.get(item.row).get(item.col).curId = item.id;
                roundData.map.get(item.row).get(item.col).selected = recordItem.selected;
                int top = item.row;
                int left = item.col;
                String colorHex = roundData.colors.get(item.id)[0];
                boolean selected = recordItem.selected;
                Paint paint = new Paint();
                paint.setColor(Color.parseColor(colorHex));
                if (selected) {
                    bufferCanvas.drawRect(size * left, size * top, size * (left + 1), size * (top + 1), paint);
                } else {
                    bufferCanvas.drawRect(size * left, size * top, size * (left + 1), size * (top + 1), clearPaint);
                }
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is forced square: its height takes the measured width and ignores
        // heightMeasureSpec.
        int defaultSize = 200;
        int width = measureDimension(defaultSize, widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the default at the spec (AT_MOST 150 gives 150),
     * and UNSPECIFIED keeps the default of 200.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    public void setData(RoundData roundData, OpStreamManager opstreaManager) {
        this.roundData = roundData;
        this.opStreamManager = opstreaManager;
    }

    public void setData(RoundData roundData, OpStreamManager opstreaManager,CallBack callBack) {
        this.roundData = roundData;
        this.opStreamManager = opstreaManager;
        this.mCallBack = callBack;
    }

    private Paint grayPaint = new Paint();
    private Paint bufferPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstTime) {
            isFirstTime = false;
            canvasHeight = getMeasuredHeight();
            canvasWidth = getMeasuredWidth();
            if (roundData == null) {
                return;
            }
            if (mCallBack!=null){
                mCallBack.onStart();
            }

            // Fits the grid's pixel width to the view width. For example, 50 columns at size 2
            // make a 100 px bitmap, so a 600 px view gives a scale of 6. postScale multiplies into
            // the current matrix, which is why restart installs a fresh Matrix first.
            float scale = canvasWidth / (size * roundData.col);
            matrix.postScale(scale, scale);
            bufferBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(bufferBitmap);
            /** Draw gray **/
            grayBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            grayCanvas = new Canvas(grayBitmap);
            for (int i = 0; i < roundData.row; i++) {
                for (int j = 0; j < roundData.col; j++) {
                    String colorHex = roundData.colors.get(roundData.map.get(i).get(j).id)[1];
                    grayPaint.setColor(Color.parseColor(colorHex));
                    grayPaint.setAlpha(100);
                    grayCanvas.drawRect(size * j, size * i, size * (j + 1), size * (i + 1), grayPaint);
                }
            }
            try {
                // Only the gray layer is shown on this first pass; the buffer is still empty.
                canvas.drawBitmap(grayBitmap, matrix, new Paint());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            //start
            handler.postDelayed(runnable, 16);
        } else {
            try {
                canvas.drawBitmap(grayBitmap, matrix, bufferPaint);
                canvas.drawBitmap(bufferBitmap, matrix, bufferPaint);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }

        }

    }

    /**
     * With no buffer yet, this behaves like startDrawMaually. Otherwise it rewinds opIndex to 0
     * and resets the matrix so the scale is not applied twice. The next onDraw then rebuilds both
     * bitmaps and posts the loop again.
     */
    public void restart() {
        if (bufferBitmap == null) {
            startDrawMaually();
        } else {
            matrix = new Matrix();
            bufferCanvas = new Canvas(bufferBitmap);
            isFirstTime = true;
            opIndex = 0;
            postInvalidate();
        }
    }


    public void startDrawMaually() {
        matrix = new Matrix();
        isFirstTime = true;
        postInvalidate();
    }

    public interface CallBack{
        void onStart();
        void onFinish();
    }

}
