/*
 * Draws a card from three layers at the view origin without scaling: a background drawable, a
 * bitmap looked up by id through BitmapManager, and an overlay drawable. setId stores the id and
 * fetches its bitmap, and update fetches again for the same id through the manager's update
 * lookup. Only a non-null result triggers a redraw.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.BitmapManager;

public class SkrewImageCardView extends View {
    private Context mContext;
    String id;
    Bitmap bitmap;

    public SkrewImageCardView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SkrewImageCardView(Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
        mContext = c;
        init();
    }

    public SkrewImageCardView(Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        mContext = c;
        init();
    }

    private Paint mPaint;
    private Matrix matrix;

    /**
     * Anti-aliasing is off in every case; bitmap filtering is also turned off on API level Q only.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            mPaint.setFilterBitmap(false);
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultSize = 200;
        int width = measureDimension(defaultSize, widthMeasureSpec);
        // The view is square, with its height set to the measured width.
        setMeasuredDimension(width, width);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of 200 and the spec, and UNSPECIFIED
     * keeps 200.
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

    @Override
    protected void onDraw(Canvas canvas) {
        if (matrix == null)
            matrix = new Matrix();
        // The matrix is reset to identity each time, so every layer is drawn at its natural size
        // at (0, 0).
        matrix.reset();
        // Both drawables are decoded on every draw and drawn unscaled at the origin, with the
        // second layered over the first. The bitmap from setId and update is drawn between them.
        canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rich_card_bg), matrix, mPaint);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, matrix, mPaint);
        canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rich_done), matrix, mPaint);
    }

    /**
     * When the lookup returns null, the field becomes null but no redraw is requested, so the old
     * frame stays on screen until something else invalidates the view.
     */
    public void setId(String id) {
        this.id = id;
        bitmap = BitmapManager.getBitmap(id, mContext);
        if (bitmap != null) {
            invalidate();
        }

    }

    /**
     * Uses the id from the last setId call; before any setId call, the id passed to the lookup is
     * null.
     */
    public void update() {
        bitmap = BitmapManager.getUpdate(id, mContext);
        if (bitmap != null) {
            invalidate();
        }
    }
}
