/*
 * A deprecated view that draws a bitmap looked up by string id from BitmapManager, stretched to
 * fill its bounds. setId cancels any earlier load and starts an RxJava load on the io scheduler,
 * delivered on the main thread. The result is kept only if the id still matches the most recent
 * setId, so a late result from an earlier id is dropped. update() fetches a refreshed bitmap
 * synchronously on the caller's thread. The subscription is cancelled when the view is detached.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.manager.BitmapManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class ImageCardView extends View {

    String id;
    private Matrix matrix;
    Bitmap bitmap;
    private Paint mPaint;
    private Context mContext;
    private Subscription mSubscription;
    private boolean mHasPaint;
    private boolean mIsInFancy;

    public ImageCardView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        // On API 29 only, bitmap filtering is turned off, so scaled pixels are drawn without
        // smoothing.
        if (Build.VERSION.SDK_INT == 29) {
            mPaint.setFilterBitmap(false);
        }
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int preferredWidth = 200;
        int width = measureDimension(preferredWidth, widthMeasureSpec);
        // Both dimensions come from the width spec, so the view measures square to its width.
        int height = measureDimension(preferredWidth, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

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
        // Nothing is drawn until a load has delivered a bitmap.
        if (null == bitmap) {
            return;
        }
        if (null == matrix) {
            matrix = new Matrix();
        }
        matrix.reset();
        float scaleRatioW = getMeasuredWidth();
        float scaleRatioH = getMeasuredHeight();
        // In fancy mode the laid-out size is used instead of the measured size; the two can differ
        // when the parent lays the view out at a size other than the one measured.
        if (mIsInFancy) {
            scaleRatioW = getWidth();
            scaleRatioH = getHeight();
        }

        // The axes are scaled separately, so the aspect ratio is not kept; for example, a 32 by 32
        // bitmap in a 200 by 150 view scales by 6.25 and 4.6875.
        float tx = scaleRatioW / bitmap.getWidth();
        float ty = scaleRatioH / bitmap.getHeight();
        matrix.postScale(tx, ty);
        canvas.drawBitmap(bitmap, matrix, mPaint);
    }

    public void setId(String id) {
        setId(id, false);
    }

    public void setId(String id, boolean isInFancy) {
        // A null or empty id returns early and leaves the current bitmap and any pending load
        // untouched.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        this.id = id;
        mIsInFancy = isInFancy;
        // The previous load is cancelled first, so its callback cannot overwrite the new image.
        clear();
        mSubscription = Observable.just(id)
                .flatMap(new Func1<String, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(String s) {
                        // This lookup runs on the io scheduler thread.
                        Bitmap bg = BitmapManager.getBitmap(s, mContext);
                        return Observable.just(bg);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                               @Override
                               public void call(Bitmap bitmap) {
                                   // Comparing the captured id with the current field drops
                                   // results that belong to an earlier setId. The stored bitmap
                                   // then comes from a second lookup on the main thread.
                                   if (bitmap != null && id.equals(ImageCardView.this.id)) {
                                       ImageCardView.this.bitmap = BitmapManager.getBitmap(id, mContext);
                                       if (ImageCardView.this.bitmap != null) {
                                           invalidate();
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   //ignore
                               }
                           }
                );
    }

    /**
     * If getUpdate returns null, the field is cleared but no redraw is requested, so the old image
     * stays until the next draw, which then draws nothing.
     */
    public void update() {
        bitmap = BitmapManager.getUpdate(id, mContext);
        if (bitmap != null) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops a pending load from touching a view that has left the window.
        clear();
    }

    private void clear() {
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
