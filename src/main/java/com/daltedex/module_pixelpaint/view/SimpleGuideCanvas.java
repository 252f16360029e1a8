/*
 * Runs an interactive tutorial on a small picture loaded from the assets file
 * guideImage/image.json. The picture starts fully colored, and setConsecutiveGuide clears nine
 * cells for the user to fill. Drawing uses two layers sized on the first onDraw. The first layer
 * holds grid lines with each cell's color number and is drawn once. The second holds the filled
 * cells and is repainted on every draw. Touches fill only unselected cells whose id matches the id
 * passed to setCanDrawId. In long-press mode they fill only after a long press has fired in the
 * current gesture, and GuideCallBack reports each fill, the completion of the picture, long
 * presses and finger lifts.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.LongPressDetector;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

public class SimpleGuideCanvas extends View {
    float canvasWidth, canvasHeight;
    boolean isFirstTime = true;
    boolean shouldDrawFloor1 = true;

    Bitmap floor1Bitmap;
    Canvas floor1Canvas;
    Bitmap floor2Bitmap;
    Canvas floor2Canvas;
    float size;

    RoundData roundData;
    private Paint mPaintFloor1, mPaintFloor2, mTextPaint;
    private Paint.FontMetricsInt mFontMetrics;
    Context context = getContext();
    LongPressDetector detector = null;
    private final Vibrator mVibrator;
    private GuideCallBack mGuideCallBack;
    boolean isLongPress = false;
    boolean longPressMode = false;

    public SimpleGuideCanvas(Context c, AttributeSet attrs) {
        super(c, attrs);
        String image = Util.readAssetsFile("guideImage/image.json", getContext());
        ImageData imageData = new Gson().fromJson(image, ImageData.class);
        roundData = new RoundData(imageData);
        // Every cell starts selected, so the whole picture shows as filled until
        // setConsecutiveGuide clears some cells.
        for (int row = 0; row < roundData.row; row++) {
            for (int col = 0; col < roundData.col; col++) {
                roundData.map.get(row).get(col).selected = true;
            }
        }
        detector = new LongPressDetector(getContext(), new MLongPressListener());
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mPaintFloor1 = new Paint();
        mPaintFloor1.setAntiAlias(true);
        mPaintFloor1.setColor(Color.parseColor("#000000"));
        mPaintFloor1.setStyle(Paint.Style.STROKE);
        mPaintFloor1.setStrokeWidth(1);
        mPaintFloor1.setAlpha(100);
        mPaintFloor2 = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setAlpha(255);

    }

    public void setTouchGuide() {
        setConsecutiveGuide();
    }

    /**
     * Each set call takes the column first and the row second. The floor2 layer is replaced
     * because drawFloor2 paints selected cells and never erases unselected ones.
     */
    public void setConsecutiveGuide() {
        set(7,7);
        set(6,10);
        set(6,9);
        set(7,9);
        set(8,9);
        set(7,8);
        set(8,8);
        set(9,8);
        set(9,7);
        resetFloor2Canvas();
        invalidate();
    }

    /**
     * Call this only after the first onDraw: canvasWidth stays 0 until then, and
     * Bitmap.createBitmap rejects a zero width.
     */
    private void resetFloor2Canvas() {
        floor2Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
        floor2Canvas = new Canvas(floor2Bitmap);
    }

    /**
     * i is the column and i1 is the row, because map is indexed by row first.
     */
    private void set(int i, int i1) {
        roundData.map.get(i1).get(i).selected = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultSize = 200;
        int width = measureDimension(defaultSize, widthMeasureSpec);
        int height = measureDimension(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gray background is repainted every frame under both layers, so cells left unpainted
        // show it.
        canvas.drawColor(Color.parseColor("#dedede"));
        if (isFirstTime) {
            isFirstTime = false;
            canvasHeight = getMeasuredHeight();
            canvasWidth = getMeasuredWidth();
            //size is the width of a pixel
            size = (float) (canvasWidth / roundData.col);
            floor1Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
            floor1Canvas = new Canvas(floor1Bitmap);
            floor2Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
            floor2Canvas = new Canvas(floor2Bitmap);
            // The text size is half a cell; for example, a 40 px cell gives 20 px text.
            mTextPaint.setTextSize(40 * size / 80f);
            mFontMetrics = mTextPaint.getFontMetricsInt();
        }
        drawFloors(canvas);
    }

    private void drawFloors(Canvas canvas) {
        drawFloor1();
        drawFloor2();
        canvas.drawBitmap(floor1Bitmap, 0, 0, null);
        canvas.drawBitmap(floor2Bitmap, 0, 0, null);
    }

    /**
     * shouldDrawFloor1 makes the grid and labels render once per bitmap. It is set back to true on
     * detach, when the bitmap is rebuilt.
     */
    private void drawFloor1() {
        if (!shouldDrawFloor1) {
            return;
        }
        shouldDrawFloor1 = false;
        Canvas c = floor1Canvas;
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                int id = roundData.map.get(i).get(j).id;
                c.drawRect(j * size, i * size, j * size + size, i * size + size, mPaintFloor1);
                // Centers the label vertically in the cell as (cell top + cell bottom - bottom -
                // top) / 2. For size 40 at i = 2, with top = -19 and bottom = 5, this gives (80 +
                // 120 - 5 + 19) / 2 = 107.
                int baseLine = (int) ((size * i + size * i + size - mFontMetrics.bottom - mFontMetrics.top) / 2f);
                c.drawText(roundData.colorMap.get(id) + "", j * size + size / 2f, baseLine, mTextPaint);
            }
        }
    }

    /**
     * This layer is never cleared here, so a cell stays painted until the bitmap is replaced.
     */
    private void drawFloor2() {
        Canvas c = floor2Canvas;
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);
                if (pixel.selected) {
                    int id = pixel.id;
                    String c16 = roundData.colors.get(id)[0];
                    mPaintFloor2.setColor(Color.parseColor(c16));
                    c.drawRect(j * size, i * size, j * size + size, i * size + size, mPaintFloor2);
                }
            }
        }
    }

    //Receiving a point(x, y) in the onTouchEvent() function.
    public void draw(float x, float y) {
        // Maps view coordinates to a cell: with a 600 px width and 15 columns, x = 130 gives (int)
        // 3.25 = 3. Truncation toward zero sends small negative offsets, down to just above minus
        // one cell, into column 0.
        int px = (int) (x / canvasWidth * roundData.col);
        int py = (int) (y / canvasHeight * roundData.row);
        if (px < 0 || px >= roundData.col || py < 0 || py >= roundData.row) {
            return;
        }
        Pixel pixel = roundData.map.get(py).get(px);
        // mCanDrawId is -1 until setCanDrawId is called, so only cells with that exact id can be
        // filled.
        if (pixel.id != mCanDrawId){
            return;
        }
        if (pixel.selected) {
            return;
        }
        pixel.selected = true;
        // Completion is checked only when a callback is set, and only after a new cell has been
        // filled.
        if (mGuideCallBack != null) {
            mGuideCallBack.onPixelFilled(px, py);
            if (isAllPixelFilled()) {
                mGuideCallBack.onAllPixelFilled();
            }
        }
        invalidate();
    }

    //Check whether all pixels have been selected.
    private boolean isAllPixelFilled() {
        for (int row = 0; row < roundData.row; row++) {
            for (int col = 0; col < roundData.col; col++) {
                if (!roundData.map.get(row).get(col).selected) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index so that multi-touch variants compare against the
        // plain action codes.
        int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
            isLongPress = false;
            if (mGuideCallBack != null) mGuideCallBack.onActionUp();
        } else if (eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_MOVE) {
            // Outside long-press mode, every down or move with a single pointer fills the cell
            // under it. In long-press mode, filling waits until onLongPress has set isLongPress,
            // and lifting resets it.
            if (!longPressMode || isLongPress) {
                if (event.getPointerCount() == 1) draw(event.getX(), event.getY());
            }
        }
        // Every event, lift and cancel included, also reaches the detector after the handling
        // above.
        detector.onTouchEvent(event);
        return true;
    }

    class MLongPressListener implements LongPressDetector.OnLongPressListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses are acted on only in long-press mode. A failing vibrate call leaves
            // isLongPress false, so the gesture still cannot fill.
            if (longPressMode) {
                if (mGuideCallBack != null) mGuideCallBack.onLongPress();
                try {
                    mVibrator.vibrate(100);
                    isLongPress = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After the view is detached, the bitmaps are freed and set to null, so the first-draw
        // pass is requested again to rebuild them.
        isFirstTime = true;
        // The grid layer must be redrawn onto the new floor1 bitmap as well.
        shouldDrawFloor1 = true;
        if (floor1Bitmap != null && !floor1Bitmap.isRecycled()) {
            floor1Bitmap.recycle();
            floor1Bitmap = null;
        }

        if (floor2Bitmap != null && !floor2Bitmap.isRecycled()) {
            floor2Bitmap.recycle();
            floor2Bitmap = null;
        }

    }

    /**
     * Returns the top-left corner of cell (px, py) in view pixels. Before the first draw size is
     * 0, so every cell maps to (0, 0).
     */
    public Point getPixelPosition(int px, int py) {
        return new Point(px * size, py * size);
    }

    public void setLongPressMode(boolean longPressMode) {
        this.longPressMode = longPressMode;
    }

    public void setGuideCallBack(GuideCallBack callBack) {

        this.mGuideCallBack = callBack;

    }

    public void setCanDrawId(int id) {
        this.mCanDrawId = id;
    }

    private int mCanDrawId = -1;

    public interface GuideCallBack {

        void onActionUp();
        void onLongPress();
        void onPixelFilled(int px, int py);
        void onAllPixelFilled();
    }

}
