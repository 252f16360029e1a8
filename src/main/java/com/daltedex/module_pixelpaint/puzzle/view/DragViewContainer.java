/*
 * Lifts a piece out of the tray when a finger moves upward from it, then drags a floating copy
 * until the finger is released. A down records the start point and the tray position under it. A
 * move past the touch slop that is more up than sideways adds a floating ImageView sized like a
 * scaled piece. A release outside the tray removes the piece from the adapter and passes its slice
 * index and drop point to the listener. The tray is found once, by a depth-first search of the
 * descendants, and then cached.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.module_pixelpaint.puzzle.PuzzleBlockAdapter;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;

/**
 * The puzzle screen's root. A finger that starts on a tray piece and moves upwards lifts that
 * piece out of the tray; it follows the finger and, let go outside the tray, leaves the tray and is
 * handed to the listener with the drop point in this view's coordinates (the board's parent).
 */
public class DragViewContainer extends RelativeLayout {

    private final int touchSlop;
    private PuzzleBlockAdapter blockAdapter;
    private OnAttachItemListener onAttachItemListener;
    private PuzzleBlockRecyclerView tray;
    private float downX;
    private float downY;
    /**
     * -1 means no tray piece lies under the current touch; it is set on down and reset on up, on
     * cancel and when a drag ends.
     */
    private int dragPosition = -1;
    /**
     * Non-null only while a piece is being dragged; onTouchEvent uses it to tell a running drag
     * from a touch that has not yet decided.
     */
    private ImageView floating;

    public DragViewContainer(Context context) {
        this(context, null);
    }

    public DragViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBlockAdapter(PuzzleBlockAdapter blockAdapter) {
        this.blockAdapter = blockAdapter;
    }

    public void setOnAttachItemListener(OnAttachItemListener onAttachItemListener) {
        this.onAttachItemListener = onAttachItemListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragPosition = trayPositionAt(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the tray, so later moves
                // arrive at onTouchEvent with floating already set.
                if (liftsPiece(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floating == null) {
            // no child took the touch: the tray piece under it may still be lifted
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? dragPosition >= 0 : liftsPiece(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                follow(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                endDrag(ev.getX(), ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev.getX(), ev.getY(), false);
                break;
            default:
                break;
        }
        return true;
    }

    /** A finger that went up from a tray piece past the touch slop, more up than sideways. */
    private boolean liftsPiece(MotionEvent ev) {
        // For example, down at y 500, a move at y 470 with x drift 10, and slop 24: up is 30,
        // which is over 24 and over 10, so the lift starts.
        float up = downY - ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragPosition >= 0 && floating == null
                && up > touchSlop && up > Math.abs(ev.getX() - downX)) {
            startDrag(ev.getX(), ev.getY());
            return true;
        }
        return false;
    }

    private void startDrag(float x, float y) {
        // Piece bitmaps are sliceSize image units wide; scaling makes the floating copy the size
        // pieces have on the board.
        int size = (int) (PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale());
        floating = new ImageView(getContext());
        floating.setImageBitmap(PuzzleViewHelper.loadPiece(blockAdapter.getItem(dragPosition)));
        addView(floating, new LayoutParams(size, size));
        follow(x, y);
    }

    private void follow(float x, float y) {
        // Shifting by half the width and height centres the floating copy on the finger.
        floating.setTranslationX(x - floating.getLayoutParams().width / 2f);
        floating.setTranslationY(y - floating.getLayoutParams().height / 2f);
    }

    private void endDrag(float x, float y, boolean drop) {
        // The floating copy is removed on every end, drop or not; the tray piece is removed only
        // when a drop is accepted.
        removeView(floating);
        floating = null;
        int position = dragPosition;
        dragPosition = -1;
        // A cancel, a release over the tray, a missing adapter or a position the adapter no longer
        // has leaves the tray unchanged and calls no listener.
        if (!drop || trayRect().contains((int) x, (int) y) || blockAdapter == null
                || position >= blockAdapter.getItemCount()) {
            return;
        }
        // The slice index is read before removed() shifts the adapter's positions.
        int sliceIndex = blockAdapter.getItem(position);
        blockAdapter.removed(position);
        if (onAttachItemListener != null) {
            onAttachItemListener.onAttachItem(sliceIndex, x, y);
        }
    }

    private int trayPositionAt(float x, float y) {
        Rect rect = trayRect();
        if (blockAdapter == null || !rect.contains((int) x, (int) y)) {
            return -1;
        }
        // findChildViewUnder takes coordinates relative to the tray, so the tray's left and top
        // are subtracted.
        View child = tray.findChildViewUnder(x - rect.left, y - rect.top);
        return child == null ? -1 : tray.getChildAdapterPosition(child);
    }

    private Rect trayRect() {
        Rect rect = new Rect();
        if (tray == null) {
            tray = findTray(this);
        }
        // A hidden or missing tray gives an empty rect, so no touch counts as inside it.
        if (tray != null && tray.isShown()) {
            tray.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(tray, rect);
        }
        return rect;
    }

    private static PuzzleBlockRecyclerView findTray(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PuzzleBlockRecyclerView) {
                return (PuzzleBlockRecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                PuzzleBlockRecyclerView found = findTray((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface OnAttachItemListener {
        void onAttachItem(int sliceIndex, float x, float y);
    }
}
