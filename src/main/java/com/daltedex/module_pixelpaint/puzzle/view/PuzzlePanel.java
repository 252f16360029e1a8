/*
 * Holds the board's pieces as children and decides where a piece goes when it comes from the tray,
 * from a hint or from the intro. Each piece's cell is kept in its PuzzleSlice column and line.
 * Cells are found by scanning the children, not by looking them up in a table. Every placement
 * ends with the drag listener's end callback, so listeners treat tray drops, hints and intro moves
 * like finished drags. Progress and the snapshot are read from the same children.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The square board. Pieces are its children, all laid out at its top-left corner and placed by
 * translation only (PuzzleView's drag moves them that way); their tabs may stick out of a cell, so
 * children are not clipped.
 */
public class PuzzlePanel extends FrameLayout {

    private PuzzleCover puzzleCover;
    private OnItemDragListener onItemDragListener;

    public PuzzlePanel(Context context) {
        super(context);
        setClipChildren(false);
    }

    public PuzzlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public PuzzlePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the measured width, which keeps the board square whatever height
        // the layout asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    public void setPuzzleCover(PuzzleCover puzzleCover) {
        this.puzzleCover = puzzleCover;
    }

    public PuzzleCover getPuzzleCover() {
        return puzzleCover;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    /**
     * A piece dropped from the tray with its top-left corner at (x, y) on the board: it snaps to
     * the cell under its centre, or to the nearest free cell when that one is taken.
     */
    public void attachItem(int sliceIndex, float x, float y) {
        PuzzleView view = newPiece(sliceIndex);
        // The translation is set first only so cellUnder can read the drop position; moveTo then
        // replaces it with the cell's exact place.
        view.setTranslationX(x);
        view.setTranslationY(y);
        int[] cell = PuzzleViewHelper.cellUnder(view);
        if (pieceAt(cell[0], cell[1]) != null) {
            cell = nearestFreeCell(cell[0], cell[1]);
        }
        addView(view);
        PuzzleViewHelper.moveTo(view, cell[0], cell[1]);
        if (PuzzleViewHelper.isInRightPlace(view)) {
            view.startOkAnim();
        }
        dragEnd(view);
    }

    /**
     * The hint: the lowest piece not yet in its own cell is put there, from the tray or from
     * elsewhere on the board; a piece that held that cell is taken off the board.
     * Returns "needFitIndex" (the placed piece, -1 when all are placed) and "needRemove" (the
     * pieces taken off).
     */
    public Map<String, Object> autoFit() {
        Map<String, Object> result = new HashMap<>();
        ArrayList<PuzzleView> removed = new ArrayList<>();
        int n = PuzzleConfig.get().getSlice();
        int fitIndex = -1;
        for (int i = 0; i < n * n; i++) {
            PuzzleView occupant = pieceAt(i % n, i / n);
            if (occupant == null || occupant.getPuzzleSlice().index != i) {
                fitIndex = i;
                break;
            }
        }
        result.put("needFitIndex", fitIndex);
        result.put("needRemove", removed);
        if (fitIndex < 0) {
            return result;
        }
        PuzzleView occupant = pieceAt(fitIndex % n, fitIndex / n);
        // A wrong piece in that cell is taken off the board and listed in needRemove for the
        // caller; placeInOwnCell then moves the right piece from the board, or creates it.
        if (occupant != null) {
            removeView(occupant);
            removed.add(occupant);
        }
        final PuzzleView view = placeInOwnCell(fitIndex);
        if (puzzleCover != null) {
            // Posted, so the cover's tip animation starts on a later pass of the UI thread, after
            // autoFit has returned.
            post(() -> puzzleCover.attachTipAnim(view));
        }
        dragEnd(view);
        return result;
    }

    /** The drag intro's last step: the first piece goes to its own cell. */
    public void introFix() {
        // Creates piece 0 when it is not on the board; otherwise moves the existing piece to cell
        // (0, 0).
        dragEnd(placeInOwnCell(0));
    }

    /** Share of the pieces that lie in their own cells, from 0 to 1. */
    public float getProgress() {
        int n = PuzzleConfig.get().getSlice();
        if (n <= 0) {
            return 0F;
        }
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView && PuzzleViewHelper.isInRightPlace((PuzzleView) child)) {
                right++;
            }
        }
        // For example, a 3 x 3 board with 4 pieces in their own cells gives 4 / 9, about 0.44;
        // pieces still in the tray count as not placed.
        return right / (float) (n * n);
    }

    /** The pieces on the board with the cells they hold. */
    public ArrayList<PuzzleSlice> getSnapshot() {
        ArrayList<PuzzleSlice> slices = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView) {
                slices.add(((PuzzleView) child).getPuzzleSlice());
            }
        }
        return slices;
    }

    /**
     * A linear scan of the children that returns null for an empty cell; it is package-private
     * because PuzzleViewHelper uses it for its drop checks.
     */
    PuzzleView pieceAt(int column, int line) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView) {
                PuzzleSlice slice = ((PuzzleView) child).getPuzzleSlice();
                if (slice.column == column && slice.line == line) {
                    return (PuzzleView) child;
                }
            }
        }
        return null;
    }

    private PuzzleView pieceOf(int sliceIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView && ((PuzzleView) child).getPuzzleSlice().index == sliceIndex) {
                return (PuzzleView) child;
            }
        }
        return null;
    }

    private PuzzleView placeInOwnCell(int sliceIndex) {
        int n = PuzzleConfig.get().getSlice();
        PuzzleView view = pieceOf(sliceIndex);
        if (view == null) {
            view = newPiece(sliceIndex);
            addView(view);
        }
        // sliceIndex % n and sliceIndex / n are the piece's own column and line, the same test
        // isInRightPlace applies.
        PuzzleViewHelper.moveTo(view, sliceIndex % n, sliceIndex / n);
        return view;
    }

    private int[] nearestFreeCell(int column, int line) {
        int n = PuzzleConfig.get().getSlice();
        // When no cell is free, the starting cell is returned unchanged.
        int[] best = {column, line};
        int bestDistance = Integer.MAX_VALUE;
        for (int l = 0; l < n; l++) {
            for (int c = 0; c < n; c++) {
                // Squared distance is enough to compare nearness and needs no square root.
                int distance = (c - column) * (c - column) + (l - line) * (l - line);
                if (distance < bestDistance && pieceAt(c, l) == null) {
                    bestDistance = distance;
                    best = new int[]{c, l};
                }
            }
        }
        return best;
    }

    private PuzzleView newPiece(final int sliceIndex) {
        PuzzleConfig config = PuzzleConfig.get();
        PuzzleSlice slice = new PuzzleSlice();
        slice.imageId = config.getGameId();
        slice.index = sliceIndex;
        slice.width = config.getSliceSize();
        slice.height = config.getSliceSize();
        slice.overlap = config.getOverlap();
        slice.scale = config.getScale();
        // -1 marks a piece that holds no cell until moveTo sets one, so pieceAt never matches it
        // before then.
        slice.column = -1;
        slice.line = -1;
        PuzzleView view = new PuzzleView(getContext());
        view.setPuzzleSlice(slice);
        view.setImageBitmap(PuzzleViewHelper.loadPiece(sliceIndex));
        int size = (int) (config.getSliceSize() * config.getScale());
        // Each piece is a square of the scaled slice size, anchored top-left so that translation
        // alone places it.
        view.setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        // Every callback passes the slice index captured here, so listeners get the piece's index,
        // not a child position.
        view.setOnDragListener(new PuzzleView.OnDragListener() {
            @Override
            public void onDragStart() {
                if (onItemDragListener != null) {
                    onItemDragListener.onItemDragStart(sliceIndex, view);
                }
            }

            @Override
            public boolean onDragConsume(PuzzleView anchor, float x, float y) {
                return onItemDragListener != null && onItemDragListener.onItemDragConsume(sliceIndex, anchor, x, y);
            }

            @Override
            public void onDragEnd() {
                dragEnd(view);
            }

            @Override
            public void onDragging(float x, float y) {
                if (onItemDragListener != null) {
                    onItemDragListener.onItemDragging(sliceIndex, view, x, y);
                }
            }
        });
        return view;
    }

    /**
     * The shared last step of drops, hints and the intro; it reports the piece's slice index.
     */
    private void dragEnd(PuzzleView view) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(view.getPuzzleSlice().index, view);
        }
    }

    public interface OnItemDragListener {
        void onItemDragStart(int position, PuzzleView child);

        void onItemDragging(int position, PuzzleView child, float rawX, float rawY);

        boolean onItemDragConsume(int position, PuzzleView child, float rawX, float rawY);

        void onItemDragEnd(int position, PuzzleView child);
    }
}
