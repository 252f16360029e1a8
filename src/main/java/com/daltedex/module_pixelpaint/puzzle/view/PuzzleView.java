/*
 * Makes one puzzle piece a draggable image view. On touch down it notifies the listener, asks
 * PuzzleViewHelper whether the piece may move, and takes from the helper's SnapDrag the set of
 * pieces that travel together. On move it shifts every piece in that set by the finger's offset
 * and reports the touch point in parent coordinates. On up or cancel, a group is placed by the
 * helper; a single piece is offered to the listener and sent back by the helper if refused.
 * Equality follows the PuzzleSlice, so pieces can be held in hash-based sets.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.bean.SnapDrag;

import java.util.LinkedHashSet;
import java.util.Objects;

public class PuzzleView extends AppCompatImageView {

    /**
     * Pieces moved as one during the current gesture, taken from snapDrag on an accepted down;
     * move and up do nothing while this is null or empty.
     */
    LinkedHashSet<PuzzleView> canDrags = null;

    SnapDrag snapDrag = null;
    @NonNull
    PuzzleSlice puzzleSlice = new PuzzleSlice();
    private PuzzleView.OnDragListener onDragListener;
    /**
     * Touch-down point in this view's own coordinates, the reference from which each move offset
     * is measured.
     */
    private float moveX;
    private float moveY;

    public PuzzleView(final Context context) {
        super(context);
    }

    public PuzzleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = event.getX();
                moveY = event.getY();

                if (onDragListener != null) {
                    onDragListener.onDragStart();
                }
                // Returning false on ACTION_DOWN means Android sends no further events of this
                // gesture to the view, so a refused piece never reaches the move or up branches.
                if (!PuzzleViewHelper.isCanDrag(this)) {
                    //this isn't right place,do not allow drag it.
                    return false;
                }
                this.snapDrag = PuzzleViewHelper.checkSnap(this);
                this.canDrags = this.snapDrag.snapDrags;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canDrags == null || canDrags.isEmpty()) {
                    return false;
                }
                for (PuzzleView canDrag : canDrags) {
                    // Each grouped piece gets the same offset, for example getX 100 and a finger
                    // moved from local x 20 to 35 gives a translation of 115 for a view whose left
                    // is 0.
                    float moveX = canDrag.getX() + (event.getX() - this.moveX);
                    float moveY = canDrag.getY() + (event.getY() - this.moveY);
                    canDrag.setTranslationX(moveX);
                    canDrag.setTranslationY(moveY);
                }
                // Adding the view's position turns the local touch point into the parent's
                // coordinates before it is reported.
                float rawX = this.getX() + event.getX();
                float rawY = this.getY() + event.getY();
                if (onDragListener != null) {
                    onDragListener.onDragging(rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canDrags == null || canDrags.isEmpty()) {
                    return false;
                }
                // A group of more than one piece is always positioned by the helper with the
                // stored SnapDrag; a single piece goes through the listener, and with no listener
                // it stays where it was dropped.
                if (canDrags.size() > 1) {
                    //group move
                    PuzzleViewHelper.calculateViewPosition(this, this.snapDrag, onDragListener);
                } else {
                    if (onDragListener != null) {
                        // Raw screen coordinates are passed, so the listener decides in screen
                        // space whether the drop is accepted.
                        boolean consume = onDragListener.onDragConsume(this, event.getRawX(), event.getRawY());
                        if (!consume) {
                            //drag failed,back to old position
                            PuzzleViewHelper.calculateViewPosition(this, onDragListener);
                        }
                    }
                }
                break;
        }
        return true;
    }

    public void setPuzzleSlice(@NonNull PuzzleSlice puzzleSlice) {
        this.puzzleSlice = puzzleSlice;
        // Both sizes must be positive; zero or negative width or height throws.
        if (puzzleSlice.width <= 0 || puzzleSlice.height <= 0) {
            throw new RuntimeException("PuzzleSlice must set width and height first.");
        }
    }

    /**
     * Derives the expected column and row from the index, for example with a slice count of 3 and
     * index 5, x is 2 and y is 1, so it is true only when column is 2 and line is 1; null gives
     * false.
     */
    private boolean isInRightPlace(PuzzleView anchor) {
        if (anchor == null) {
            return false;
        }

        int x = anchor.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int y = anchor.puzzleSlice.index / PuzzleConfig.get().getSlice();

        return x == anchor.puzzleSlice.column && y == anchor.puzzleSlice.line;
    }

    /**
     * Does nothing unless the parent is a PuzzlePanel that has a cover; otherwise the cover
     * animates this piece and a short sound plays.
     */
    public void startOkAnim() {
        PuzzlePanel puzzlePanel = getPuzzlePanel();
        if (puzzlePanel == null) {
            return;
        }
        PuzzleCover cover = puzzlePanel.getPuzzleCover();
        if (cover == null) {
            return;
        }
        cover.startOkAnim(this);
        SoundManager.getSoundManager(getContext()).playShort(22);
    }

    public PuzzlePanel getPuzzlePanel() {
        ViewParent parent = getParent();
        if (parent instanceof PuzzlePanel) {
            return (PuzzlePanel) parent;
        }
        return null;
    }

    public PuzzleView.OnDragListener getOnDragListener() {
        return onDragListener;
    }

    public void setOnDragListener(final PuzzleView.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    /**
     * Two views are equal when their slices are equal, which is what lets a LinkedHashSet of
     * pieces drop repeats.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PuzzleView that = (PuzzleView) o;
        return puzzleSlice.equals(that.puzzleSlice);
    }

    @Override
    public int hashCode() {

        return Objects.hash(puzzleSlice);
    }

    public PuzzleSlice getPuzzleSlice() {
        return puzzleSlice;
    }

    /**
     * Callbacks for a drag: start on every down, dragging with parent coordinates on each move,
     * and consume on a single-piece drop, whose false return sends the piece back.
     */
    interface OnDragListener {
        void onDragStart();

        boolean onDragConsume(PuzzleView anchor, float x, float y);

        void onDragEnd();

        void onDragging(float x, float y);
    }
}
