/*
 * Overlay frame that plays feedback effects on top of a puzzle piece. attachTipAnim sizes and
 * places a Lottie view over the piece and plays the "tips_ok" animation, creating the view once
 * and replaying it later. startOkAnim takes the piece's bitmap from its drawable, redraws it as a
 * white silhouette in a shared 60dp bitmap, shows that in one item view with id puzzle_shine
 * placed over the piece, and fades it out. The fade's animator comes from ObjectAnimatorCache and
 * its target is kept so it can be reset when the cover leaves the window.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorTarget;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

public class PuzzleCover extends FrameLayout {

    private static final String TAG = "PuzzleCover";
    private LottieAnimationView lottieTipsAnimView;
    private ObjectAnimatorTarget mObjectAnimatorTarget;
    private Bitmap shapeBitmap = null;

    /**
     * A null piece is ignored. The first call creates the Lottie view and starts it through
     * LottieAnimUtils. Later calls only resize, move, raise and replay that view.
     */
    public void attachTipAnim(PuzzleView puzzleView) {
        if (puzzleView == null) {
            return;
        }
        // Size comes from the piece's laid-out width and height, which are 0 before layout, so the
        // piece must already be measured.
        int realWidth = puzzleView.getWidth();
        int realHeight = puzzleView.getHeight();
        FrameLayout.LayoutParams params = new LayoutParams(realWidth, realHeight);
        if (lottieTipsAnimView != null) {
            lottieTipsAnimView.setLayoutParams(params);
            lottieTipsAnimView.setX(puzzleView.getX());
            lottieTipsAnimView.setY(puzzleView.getY());
            // Raised again on each replay so it stays above any shine item added since.
            lottieTipsAnimView.bringToFront();
            lottieTipsAnimView.playAnimation();
        } else {
            lottieTipsAnimView = new LottieAnimationView(getContext());
            lottieTipsAnimView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lottieTipsAnimView.setX(puzzleView.getX());
            lottieTipsAnimView.setY(puzzleView.getY());
            addView(lottieTipsAnimView, params);
            // The view is raised and made visible only once the animation actually starts.
            LottieAnimUtils.startLottieAnim(lottieTipsAnimView, "tips_ok", false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    lottieTipsAnimView.bringToFront();
                    lottieTipsAnimView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * puzzleView must be non-null because its drawable is read at once. For a TransitionDrawable
     * only layer 0 is used. Any other drawable type leaves dstBitmap null and is only logged.
     */
    public void startOkAnim(PuzzleView puzzleView) {
        Bitmap dstBitmap = null;
        Drawable drawable = puzzleView.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            //转换后的
            Drawable t = ((TransitionDrawable) drawable).getDrawable(0);
            if (t instanceof BitmapDrawable) {
                dstBitmap = ((BitmapDrawable) t).getBitmap();
            }
        } else if(drawable instanceof BitmapDrawable) {
            dstBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            Log.e(TAG, "startOkAnim unknown drawable");
        }
        // A null result is only logged. The shine view then gets a null image and the fade still
        // runs.
        Bitmap drawBitmap = drawShapeBitmap(dstBitmap);
        if (drawBitmap == null) {
            Log.e(TAG, "startOkAnim drawBitmap is null");
        }
        // Only one shine view is kept. The first call creates it and addItem gives it the id
        // puzzle_shine, and later calls find it by that id and reuse it.
        PuzzleCoverItemView shineView = findViewById(R.id.puzzle_shine);
        if (shineView == null) {
            shineView = new PuzzleCoverItemView(getContext());
            // The slice must be set before addItem, which sizes the view from it; setPuzzleSlice
            // throws if the slice width or height is not positive.
            shineView.setPuzzleSlice(puzzleView.getPuzzleSlice());
            shineView.setImageBitmap(drawBitmap);
            addItem(shineView,puzzleView.getX(),puzzleView.getY());
        } else {
            shineView.setPuzzleSlice(puzzleView.getPuzzleSlice());
            shineView.setImageBitmap(drawBitmap);
            // The reuse path keeps the layout size set when the view was first added.
            setItem(shineView,puzzleView.getX(),puzzleView.getY());
        }
        shine(shineView);
    }

    @Nullable
    private Bitmap drawShapeBitmap(@Nullable Bitmap dst) {
        if (dst == null || dst.isRecycled()) { return null; }
        int size = DensityUtil.dp2px(60);
        if (shapeBitmap == null || shapeBitmap.isRecycled()){
            shapeBitmap =
                    Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else if (shapeBitmap.getWidth() != size || shapeBitmap.getHeight() != size) {
            // reconfigure reuses the existing allocation and needs the new size to fit in it.
            shapeBitmap.reconfigure(size, size, Bitmap.Config.ARGB_8888);
        }

        shapeBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(shapeBitmap);
        // Clears no flags and sets anti-aliasing and bitmap filtering for every draw on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // This opaque fill is the destination SRC_IN blends into, so the result's alpha comes from
        // dst alone.
        shapeBitmap.eraseColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        Matrix m = new Matrix();
        // Scales each axis separately to fill the square; if 60dp is 180 px, a 300x150 bitmap
        // scales by 0.6 and 1.2, so the aspect ratio is not kept.
        m.setScale(((float)size)/dst.getWidth(),((float)size)/dst.getHeight());
        canvas.drawBitmap(dst,m,paint);
        return shapeBitmap;
    }

    /**
     * Resets scale, moves the view to (x, y) and sets image alpha to 128 of 255. The layout size
     * stays unchanged.
     */
    public void setItem(PuzzleCoverItemView itemView,float x,float y){
        itemView.setScaleX(1);
        itemView.setScaleY(1);
        itemView.setX(x);
        itemView.setY(y);
        itemView.setImageAlpha(128);
    }

    /**
     * Layout size is the slice size times the slice scale, cut to int; width 100 at scale 1.5
     * gives 150 px. The id set here is what startOkAnim looks up on later calls.
     */
    public void addItem(PuzzleCoverItemView itemView, float x, float y) {
        float scale = itemView.puzzleSlice.scale;
        int width = (int) (itemView.puzzleSlice.width * scale);
        int height = (int) (itemView.puzzleSlice.height * scale);
        LayoutParams params = new LayoutParams(width, height);
        itemView.setId(R.id.puzzle_shine);
        addView(itemView, params);
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemView.setScaleX(1);
        itemView.setScaleY(1);
        itemView.setX(x);
        itemView.setY(y);
        itemView.setImageAlpha(128);
    }

    /**
     * Fades view alpha from 0.5 to 0 over 500 ms. With repeat count 1 it plays twice, 1000 ms in
     * all, on top of the image alpha 128. On end the target goes back to ObjectAnimatorCache. It
     * is also kept in mObjectAnimatorTarget so onDetachedFromWindow can reset it.
     */
    private void shine(final View view) {
        ObjectAnimatorTarget objectAnimatorTarget = ObjectAnimatorCache.ofFloat(view, "alpha",0.5f, 0f);
        ObjectAnimator fade = objectAnimatorTarget.getObjectAnimator();
        fade.setDuration(500);
        fade.setRepeatCount(1);
        fade.setInterpolator(new AccelerateInterpolator(1.2f));
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimatorCache.getInstance().reset(objectAnimatorTarget);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fade.start();
        mObjectAnimatorTarget = objectAnimatorTarget;
    }

    public PuzzleCover(@NonNull Context context) {
        super(context);
    }

    public PuzzleCover(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleCover(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Returns the last shine animator to the cache before the view detaches.
        ObjectAnimatorCache.getInstance().reset(mObjectAnimatorTarget);
        super.onDetachedFromWindow();
    }
}
