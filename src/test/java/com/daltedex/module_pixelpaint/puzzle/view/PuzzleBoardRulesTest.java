/*
 * Checks PuzzlePanel's placement rules on a panel built directly, without any layout. drop
 * attaches a tray piece by its top-left corner. move sends a board piece a down, move, up sequence
 * and reports whether it took the touch. assertCell checks both the slice's column and line and
 * its on-screen translation. setUp configures 3 x 3 slices of 340 units with 60 units of tab per
 * side on a 660-unit panel at scale 0.5, and records every drag end in ends.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The board's rules on a 3 x 3 board at half scale: a cell is 220 image units (110 px), a piece
 * 340 (170 px) with 60 (30 px) of tabs around its cell.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBoardRulesTest {

    /**
     * 660 units over 3 slices is 220 units, and at scale 0.5 that is 110 px.
     */
    private static final float CELL = 110;
    /**
     * 60 units of tab per side at scale 0.5 is 30 px, so a piece is 110 + 2 * 30 = 170 px wide,
     * and its centre is at 85.
     */
    private static final float TAB = 30;
    private PuzzlePanel panel;
    /**
     * Positions reported by onItemDragEnd, in the order the drags ended.
     */
    private final List<Integer> ends = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PuzzleConfig.get() is shared, so it is set before the PuzzlePanel is constructed.
        PuzzleConfig.get().setGameId("rules").setAssetsFolderPath(activity.getCacheDir() + "/none/")
                .setSlice(3).setSliceSize(340).setPanelSize(660).setOverlap(60).setScale(0.5f);
        panel = new PuzzlePanel(activity);
        panel.setOnItemDragListener(new PuzzlePanel.OnItemDragListener() {
            @Override
            public void onItemDragStart(int position, PuzzleView child) {
            }

            @Override
            public void onItemDragging(int position, PuzzleView child, float rawX, float rawY) {
            }

            @Override
            public boolean onItemDragConsume(int position, PuzzleView child, float rawX, float rawY) {
                return false;
            }

            @Override
            public void onItemDragEnd(int position, PuzzleView child) {
                ends.add(position);
            }
        });
    }

    /** Drops a tray piece with its centre at (x, y) on the board. */
    private void drop(int slice, float x, float y) {
        // Subtracts 85, half of the 170 px piece, to turn the centre into the top-left corner that
        // attachItem takes.
        panel.attachItem(slice, x - 85, y - 85);
    }

    private PuzzleView piece(int slice) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            PuzzleView view = (PuzzleView) panel.getChildAt(i);
            if (view.getPuzzleSlice().index == slice) {
                return view;
            }
        }
        return null;
    }

    private static void assertCell(PuzzleView view, int column, int line) {
        assertEquals(column, view.getPuzzleSlice().column);
        assertEquals(line, view.getPuzzleSlice().line);
        // A cell's left edge is column * 110 and the piece starts 30 px before it; column 1, for
        // example, gives 80.
        assertEquals(column * CELL - TAB, view.getTranslationX(), 0.01f);
        assertEquals(line * CELL - TAB, view.getTranslationY(), 0.01f);
    }

    /** A finger moving a board piece by (dx, dy) and letting go. */
    private static boolean move(PuzzleView view, float dx, float dy) {
        // The touch lands at (85, 85), the piece's own centre. The result of the down event tells
        // whether the piece could be taken.
        boolean taken = view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 85, 85, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 85 + dx, 85 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 85 + dx, 85 + dy, 0));
        return taken;
    }

    @Test
    public void aPieceSnapsToTheCellUnderItsCentre() {
        drop(4, 1.5f * CELL + 54, 1.5f * CELL - 54);
        assertCell(piece(4), 1, 1);
        // An x of 221 is just past 220, so the piece goes to column 2.
        drop(5, 2 * CELL + 1, 1.5f * CELL);
        assertCell(piece(5), 2, 1);
        // off the board it is kept on the nearest edge cell
        drop(6, -40, 3 * CELL + 40);
        assertCell(piece(6), 0, 2);
        assertEquals(3, ends.size());
    }

    @Test
    public void aTakenCellSendsATrayPieceToTheNearestFreeCellAndABoardPieceBack() {
        drop(0, 1.5f * CELL, 1.5f * CELL);
        // Cell (1, 1) is already held by piece 0, so piece 8 lands in the free cell (1, 0).
        drop(8, 1.5f * CELL, 1.5f * CELL);
        assertCell(piece(0), 1, 1);
        assertCell(piece(8), 1, 0);
        // moved onto the other piece, it goes back to where it was
        assertTrue(move(piece(8), 0, CELL));
        assertCell(piece(8), 1, 0);
        assertCell(piece(0), 1, 1);
    }

    @Test
    public void joinedPiecesMoveTogetherAndABlockedGroupGoesBack() {
        drop(0, 1.5f * CELL, 1.5f * CELL);
        drop(1, 2.5f * CELL, 1.5f * CELL);
        // Pieces 0 and 1 sit side by side as in the picture, at (1, 1) and (2, 1), so moving piece
        // 1 by one cell up and left carries piece 0 along with it.
        assertTrue(move(piece(1), -CELL, -CELL));
        assertCell(piece(0), 0, 0);
        assertCell(piece(1), 1, 0);
        // both now sit in their own cells and are locked
        assertFalse(move(piece(0), CELL, CELL));
        assertCell(piece(0), 0, 0);

        // This leaves 8 at (0, 2), 3 at (1, 2) and 4 at (2, 2), and 3 and 4 are neighbours as in
        // the picture.
        drop(3, 1.5f * CELL, 2.5f * CELL);
        drop(4, 2.5f * CELL, 2.5f * CELL);
        drop(8, 0.5f * CELL, 2.5f * CELL);
        // 3 and 4 lie as in the picture; one cell left would put 3 on piece 8
        assertTrue(move(piece(4), -CELL, 0));
        assertCell(piece(3), 1, 2);
        assertCell(piece(4), 2, 2);
        // one cell right would put 4 off the board
        assertTrue(move(piece(3), CELL, 0));
        assertCell(piece(3), 1, 2);
        assertCell(piece(4), 2, 2);
    }

    @Test
    public void theLevelIsWonOnlyWithEveryPieceInItsOwnCell() {
        // Every slice is put in its own cell except 3 and 4, which are swapped, so 7 of the 9 are
        // right.
        for (int slice = 0; slice < 9; slice++) {
            int other = slice == 3 ? 4 : slice == 4 ? 3 : slice;
            drop(slice, (other % 3 + 0.5f) * CELL, (other / 3 + 0.5f) * CELL);
        }
        assertEquals(7 / 9f, panel.getProgress(), 0.001f);
        assertEquals(9, panel.getSnapshot().size());

        // autoFit names slice 3 as the one to fit and lists piece 4, which sat in that cell, for
        // removal. Piece 4 leaves the panel and the progress rises to 8/9.
        Map<String, Object> hint = panel.autoFit();
        assertEquals(3, hint.get("needFitIndex"));
        assertEquals(1, ((List<?>) hint.get("needRemove")).size());
        assertEquals(4, ((PuzzleView) ((List<?>) hint.get("needRemove")).get(0)).getPuzzleSlice().index);
        assertNull(piece(4));
        assertEquals(8 / 9f, panel.getProgress(), 0.001f);

        // Cell (1, 1) is piece 4's own, so the board is complete and autoFit then reports -1.
        drop(4, 1.5f * CELL, 1.5f * CELL);
        assertEquals(1f, panel.getProgress(), 0f);
        assertEquals(-1, panel.autoFit().get("needFitIndex"));
        assertEquals(View.VISIBLE, piece(4).getVisibility());
    }
}
