/*
 * Draws a tool icon scaled to the view's width, with a counter badge near its lower right showing
 * a stock count. The badge shows the count capped at 99, or "+" when the count is zero or less.
 * init must run before the first draw, because onDraw reads both bitmaps without a null check.
 * Active state enlarges the icon from 65% to 85%. setActive and toggleActive do not redraw, so
 * callers follow them with render(); updateStorage redraws by itself.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

public class IconWithTagView extends View {

    /**
     * This is the default icon resource; init replaces it along with the decoded bitmap.
     */
    int bitmapId = R.drawable.bomb;
    int storage = 0;
    boolean active = false;
    Bitmap bitmap;
    Bitmap mCounterBitmap;
    Paint counterPaint;

    public IconWithTagView(Context context) {
        super(context);
    }

    public IconWithTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate only schedules a redraw, so the bitmaps decoded below are in place before the
     * next onDraw.
     */
    public void init(int bitmapId, int storage, boolean active) {
        this.bitmapId = bitmapId;
        this.storage = storage;
        this.active = active;
        invalidate();
        bitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
        mCounterBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.property_count_bg);

        counterPaint = new Paint();

    }

    public void updateStorage(int storage) {
        this.storage = storage;
        invalidate();
    }

    /**
     * This changes only the flag; the icon size updates on the next draw, for example after
     * render().
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void toggleActive() {
        active = !active;
    }

    public void render() {

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no size given by the parent, the view measures 200 by 200 px.
        int preferredWidth = 200;
        int width = measureDimension(preferredWidth, widthMeasureSpec);
        int height = measureDimension(preferredWidth, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED keeps
     * the default; for example, AT_MOST 150 gives 150 and AT_MOST 300 gives 200.
     */
    public int measureDimension(int defaultDimension, int measureSpec) {
        int result = defaultDimension;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultDimension, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        float scaleRatio = 0.65f;
        if (active) {
            scaleRatio = 0.85f;
        }

        Matrix m = new Matrix();

        // One factor from the width is applied to both axes, so the icon fills the view's width
        // and keeps its aspect ratio; for example, a 100 px bitmap in a 200 px view scales by 2.0.
        float icon_scale = w / bitmap.getWidth();
        m.postScale(icon_scale, icon_scale);

        // Scaling about the view's center shrinks the icon toward the middle; at 0.65 in a 200 px
        // view, the icon spans x from 35 to 165.
        m.postScale(scaleRatio, scaleRatio, w / 2, h / 2);
        Paint p = new Paint();
        canvas.drawBitmap(bitmap, m, p);

        // For w = 200 the base size is about 38.5 and the drawn text size is about 46.2.
        float paintTextSize = w/5.2f;
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.DEFAULT;
        paint.setTypeface(typeface);
        paint.setTextSize(paintTextSize * 1.2f);

        // In the baseline formula below the paintTextSize terms cancel, leaving 0.75h − (top +
        // bottom)/2. Since top is negative, the glyph box is centered on y = 0.75h.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // baseline that centers the text on the counter badge
        int baseline1 = (int) ((paintTextSize * 2 + (h * 0.75f - paintTextSize) * 2
                - fontMetrics.bottom - fontMetrics.top) / 2);

        paint.setColor(Color.parseColor("#080b08"));
        // Both branches draw the badge centered at (0.65w, 0.75h), using the badge width as the
        // offset on both axes.
        if (storage > 0) {
            canvas.drawBitmap(mCounterBitmap,w * 0.65f - mCounterBitmap.getWidth()/2f,h*0.75f - mCounterBitmap.getWidth()/2f,counterPaint);
            int st = storage;
            // Counts of 100 or more are shown as 99, so the label never exceeds two digits.
            if(st >= 100){
                st = 99;
            }
            canvas.drawText(String.valueOf(st), w*0.65f, baseline1, paint);
        } else {
            canvas.drawBitmap(mCounterBitmap,w * 0.65f - mCounterBitmap.getWidth()/2f,h*0.75f - mCounterBitmap.getWidth()/2f,counterPaint);
            canvas.drawText("+", w*0.65f, baseline1, paint);
        }
    }

}
