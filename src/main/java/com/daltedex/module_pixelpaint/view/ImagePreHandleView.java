/*
 * Shows a bitmap scaled to cover the whole view and dims it with a translucent black mask, except
 * for a centered square whose side is 80% of the view width. The user can drag and pinch the image
 * under that square. onTouchEvent turns gestures into doScale and doScroll calls, which both edit
 * one shared Matrix, and doScroll keeps the image covering the square after each move. init must
 * be called before anything is drawn, and the first onDraw then measures the view and builds the
 * starting matrix. rotate() forces that step again for a bitmap turned 90 degrees, and
 * getResultBitmap snapshots the drawn view and crops the inside of the square.
 */
package com.daltedex.module_pixelpaint.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.util.Util;

public class ImagePreHandleView extends View {
    /**
     * Only ACTION_POINTER_UP reads the pinch mode. It becomes SCALE when a second finger lands and
     * FREE when the gesture ends or is cancelled.
     */
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;

    Bitmap sourceBitmap;
    Paint bmpPaint = new Paint();
    Paint mMaskPaint = new Paint();
    Paint borderPaint = new Paint();
    /**
     * Side of the crop square in pixels, set to 0.8 × view width at first render; a 1000 px wide
     * view gives 800.
     */
    float cutSize;

    PorterDuffXfermode mMaskXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    float lastDistance;
    boolean isInited = false;
    /**
     * Stays true until firstRender has a bitmap to fit, so a frame drawn without one is retried on
     * the next draw.
     */
    boolean isFirstRender = true;

    /**
     * View and bitmap sizes are captured at first render. The mask, clamping and crop math all
     * read these rather than live sizes.
     */
    float cWidth;
    float cHeight;
    float bWidth;
    float bHeight;

    /**
     * Holds only scale and translation, so values[0] and [4] are the x and y scale and values[2]
     * and [5] the x and y offset, which doScale and doScroll read back.
     */
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    Point lastCenter = new Point();
    Point scaleCenter = new Point();
    int pinchMode = PINCH_MODE_FREE;

    public ImagePreHandleView(Context context) {
        super(context);
    }

    public ImagePreHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(200, widthMeasureSpec), measureDimension(200,
                heightMeasureSpec));
    }

    /**
     * EXACTLY returns the spec size. AT_MOST returns the smaller of defaultSize and the limit, so
     * 200 against a 150 limit gives 150. UNSPECIFIED returns defaultSize.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY)//match_parent , accurate
        {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST)//wrap_content
            {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Only stores the bitmap and requests a redraw; the fit to the view happens in the first
     * onDraw.
     */
    public void init(Bitmap bitmap) {
        isInited = true;
        this.sourceBitmap = bitmap;

        invalidate();
    }


    private void firstRender(Canvas canvas) {

        cWidth = getMeasuredWidth();
        cHeight = getMeasuredHeight();

        if (sourceBitmap == null) {
            return;
        }
        bWidth = sourceBitmap.getWidth();
        bHeight = sourceBitmap.getHeight();

        /**
         * 锁定宽高比或最大边对齐，保证屏幕充满
         */
        float scale;
        // Picks the scale that makes the bitmap cover the view: a relatively wider bitmap is
        // fitted by height, otherwise by width. Example: a 400×200 bitmap in a 200×200 view has
        // ratio 2 > 1, so scale is 1 and the width overflows by 200.
        if (bWidth / bHeight > cWidth / cHeight) {
            scale = cHeight / bHeight;
        } else {
            scale = cWidth / bWidth;
        }

        cutSize = cWidth * 0.8f;

        matrix.postScale(scale, scale);
        // Centers the scaled bitmap by shifting it by half the overflow; in the example above x
        // shifts by -(400-200)/2 = -100 and y by 0.
        matrix.postTranslate(-(bWidth * scale - cWidth) / 2, -(bHeight * scale - cHeight) / 2);
        isFirstRender = false;
        canvas.drawBitmap(sourceBitmap, matrix, bmpPaint);
        drawMask(canvas);
    }

    private void normalRender(Canvas canvas) {
        // Draws with the matrix as the touch handlers left it; only firstRender builds it from
        // scratch.
        canvas.drawBitmap(sourceBitmap, matrix, bmpPaint);
        drawMask(canvas);
    }

    private void drawMask(Canvas canvas) {
        // The mask is drawn into its own layer so CLEAR only punches the hole into the mask and
        // leaves the bitmap below intact.
        int layerId = canvas.saveLayer(0, 0, cWidth, cHeight, null, Canvas.ALL_SAVE_FLAG);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.BLACK);
        mMaskPaint.setAlpha(150);
        canvas.drawPaint(mMaskPaint);
        mMaskPaint.setXfermode(mMaskXfermode);
        // With CLEAR, drawing this rect over the filled layer clears it, leaving the square hole
        // transparent.
        canvas.drawRect((cWidth - cutSize) / 2, (cHeight - cutSize) / 2, (cWidth - cutSize) / 2 + cutSize,
                (cHeight - cutSize) / 2 + cutSize, mMaskPaint);
        // The paint is shared across frames; the xfermode is cleared so it is not left in CLEAR
        // for later use.
        mMaskPaint.setXfermode(null);
        canvas.restoreToCount(layerId);

        // The border is drawn after the layer is restored, so it lands on the main canvas above
        // the bitmap.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke is 2dp wide, and getResultBitmap insets its crop by the same 2dp to keep the
        // border out of the result.
        borderPaint.setStrokeWidth(Util.dip2px(getContext(), 2f));
        borderPaint.setAlpha(150);
        canvas.drawRect((cWidth - cutSize) / 2, (cHeight - cutSize) / 2, (cWidth - cutSize) / 2 + cutSize,
                (cHeight - cutSize) / 2 + cutSize, borderPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInited) {
            return;
        }
        // Anti-aliasing is off for every draw, and bitmap filtering is turned off only on Android
        // Q (API 29), so scaled pixels there are not smoothed.
        bmpPaint.setAntiAlias(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            bmpPaint.setFilterBitmap(false);
        }

        if (isFirstRender) {
            firstRender(canvas);
        } else {
            normalRender(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the press point so the first ACTION_MOVE scrolls by the distance moved
                // since the press.
                lastCenter.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pinchMode = PINCH_MODE_SCALE;
                // The pinch anchor and the distance baseline come from pointers 0 and 1.
                // lastCenter is reset so the next move does not jump from the single-finger
                // position.
                scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                lastCenter.set(scaleCenter);
                lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchMode = PINCH_MODE_FREE;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (pinchMode == PINCH_MODE_SCALE) {
                    if (event.getPointerCount() > 2) {
                        // The action bits above 8 hold the index of the lifting pointer. With
                        // three or more fingers, the anchor is rebuilt from two fingers that stay:
                        // pointers 1 and 2 when pointer 0 lifts, and pointers 0 and 2 when pointer
                        // 1 lifts.
                        if ((event.getAction() >> 8) == 0) {
                            scaleCenter.set(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                            lastCenter.set(scaleCenter);
                        } else if ((event.getAction() >> 8) == 1) {
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                            lastCenter.set(scaleCenter);
                        }
                    } else {
                        // With two fingers, the finger that stays becomes lastCenter, so the
                        // following one-finger drag continues from it without a jump.
                        if ((event.getAction() >> 8) == 0) {
                            lastCenter.set(event.getX(1), event.getY(1));
                        } else if ((event.getAction() >> 8) == 1) {
                            lastCenter.set(event.getX(0), event.getY(0));
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Scales by the ratio of the new to the previous finger spread (300/200 = 1.5)
                    // about the anchor, then pans by how far the anchor moved.
                    float currentDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    doScale(currentDistance / lastDistance, scaleCenter.x, scaleCenter.y);

                    lastDistance = currentDistance;
                    doScroll(-(scaleCenter.x - lastCenter.x), -(scaleCenter.y - lastCenter.y));
                    lastCenter.set(scaleCenter);
                }

                if (event.getPointerCount() == 1) {
                    // doScroll negates its offsets, so the image moves by (x - lastX, y - lastY)
                    // and follows the finger.
                    doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                    lastCenter.set(event.getX(), event.getY());
                }


                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    /**
     * Applies the scale, reads the matrix back, and undoes the scale if either scaled side would
     * drop below the crop square. Example: a 1000 px wide bitmap at scale 0.765 is 765 px wide,
     * which is under 800, so the scale is reverted. The view is redrawn only when the scale is
     * kept.
     */
    private void doScale(float scaleFactor, float x, float y) {
        matrix.postScale(scaleFactor, scaleFactor, x, y);

        matrix.getValues(matrixValues);

        if (matrixValues[0] * bWidth < cutSize || matrixValues[4] * bHeight < cutSize) {
            matrix.postScale(1.0f / scaleFactor, 1.0f / scaleFactor, x, y);
        } else {
            invalidate();
        }
    }

    /**
     * Moves the image, then measures its on-screen edges and shifts it back wherever an edge has
     * entered the crop square.
     */
    private void doScroll(float offsetX, float offsetY) {
        matrix.postTranslate(-offsetX, -offsetY);

        matrix.getValues(matrixValues);

        final float top = matrixValues[Matrix.MTRANS_Y];
        final float bottom = matrixValues[5] + matrixValues[4] * bHeight;
        final float left = matrixValues[Matrix.MTRANS_X];
        final float right = matrixValues[2] + matrixValues[0] * bWidth;

        final float accuracy = 0;

        // Bounds of the crop square: a 1000×1200 view with cutSize 800 gives left 100, right 900,
        // top 200 and bottom 1000.
        float leftLimit = (cWidth - cutSize) / 2;
        float rightLimit = leftLimit + cutSize;
        float topLimit = (cHeight - cutSize) / 2;
        float bottomLimit = topLimit + cutSize;

        // A left edge at 150 is moved by -(150 - 100) = -50 onto the square's left side. The other
        // three checks work the same way.
        if (left > leftLimit + accuracy) {
            float leftOffset = -(left - leftLimit);
            matrix.postTranslate(leftOffset, 0);
        }

        if (right < rightLimit - accuracy) {
            float rightOffset = rightLimit - right;
            matrix.postTranslate(rightOffset, 0);
        }

        if (top > topLimit + accuracy) {
            float topOffset = -(top - topLimit);
            matrix.postTranslate(0, topOffset);
        }

        if (bottom < bottomLimit - accuracy) {
            float bottomOffset = bottomLimit - bottom;
            matrix.postTranslate(0, bottomOffset);
        }

        invalidate();
    }

    /**
     * Resets the matrix and sets isFirstRender, so the next draw refits the rotated bitmap, whose
     * width and height are swapped.
     */
    public void rotate() {
        isInited = true;
        isFirstRender = true;
        matrix = new Matrix();

        sourceBitmap = adjustPhotoRotation(sourceBitmap);
        invalidate();
    }

    /**
     * The capture holds everything onDraw painted, mask and border included, so the crop below has
     * to stay inside the border.
     */
    public Bitmap getResultBitmap() {

        // view 转bmp  原始方式截图
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = null;
        try {
            // Copies the cache so the result outlives disabling it below. If this fails, bitmap
            // stays null, the crop throws and is caught, and the method returns null.
            bitmap = Bitmap.createBitmap(getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        setDrawingCacheEnabled(false);

        //透明镂空区域截图
        int cutX = (int) ((cWidth - cutSize) / 2) + Util.dip2px(getContext(), 2f);
        int cutY = (int) ((cHeight - cutSize) / 2) + Util.dip2px(getContext(), 2f);
        int size = (int) cutSize - Util.dip2px(getContext(), 2f) * 2;
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bitmap, cutX, cutY, size, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultBitmap;
    }


    /**
     * Returns a copy turned 90 degrees clockwise and sized height×width. After rotating about the
     * center, the matrix is shifted so the source origin lands at (height, 0), the new top-right
     * corner. Example: for a 400×200 bitmap, the rotation maps the origin to (300, -100), and the
     * shift of (-100, 100) moves it to (200, 0). The copy uses ARGB_4444.
     */
    @SuppressLint("NewApi")
    private Bitmap adjustPhotoRotation(Bitmap bm) {

        if (bm == null) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90, (float) bm.getWidth() / 2, (float) bm
                .getHeight() / 2);

        float targetX, targetY;
        targetX = bm.getHeight();
        targetY = 0;

        final float[] values = new float[9];
        matrix.getValues(values);

        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        matrix.postTranslate(targetX - x1, targetY - y1);

        Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(),
                Bitmap.Config.ARGB_4444);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, matrix, paint);

        return canvasBitmap;
    }

}
