package com.daltedex.module_pixelpaint.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.bean.SnapDrag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The board's rules. The board is N x N cells (N = PuzzleConfig slice); a cell is pitch image units
 * wide (panel size / N) and a piece bitmap is pitch + 2 x overlap wide, so a piece in cell (c, l)
 * sits at ((c x pitch - overlap) x scale, (l x pitch - overlap) x scale) on the panel. A piece
 * snaps to the cell under its centre; a piece in its own cell (index = line x N + column) is
 * locked; pieces that lie next to each other as they do in the picture move as one group.
 */
public class PuzzleViewHelper {

    /**
     * Paths with this prefix are opened from the app's assets, without the prefix. All other paths
     * are read as plain files.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static boolean isInRightPlace(PuzzleView view) {
        int n = PuzzleConfig.get().getSlice();
        // A slice count of 0 or less means the config is unset, so nothing counts as placed.
        if (view == null || n <= 0) {
            return false;
        }
        PuzzleSlice slice = view.getPuzzleSlice();
        return slice.index % n == slice.column && slice.index / n == slice.line;
    }

    public static boolean isCanDrag(PuzzleView view) {
        // Pieces in their own cell are locked, and only pieces that are children of a PuzzlePanel
        // can be dragged.
        return view != null && view.getParent() instanceof PuzzlePanel && !isInRightPlace(view);
    }

    /** The touched piece and every piece joined to it, each with the cell it holds now. */
    public static SnapDrag checkSnap(PuzzleView anchor) {
        SnapDrag snapDrag = new SnapDrag();
        // Breadth-first over joined neighbours. The contains check adds each piece once, so the
        // loop ends.
        ViewGroup panel = (ViewGroup) anchor.getParent();
        Deque<PuzzleView> queue = new ArrayDeque<>();
        queue.add(anchor);
        snapDrag.snapDrags.add(anchor);
        while (!queue.isEmpty()) {
            PuzzleView current = queue.poll();
            // Without a parent, the group is the anchor alone.
            for (int i = 0; panel != null && i < panel.getChildCount(); i++) {
                View child = panel.getChildAt(i);
                if (child instanceof PuzzleView && !snapDrag.snapDrags.contains(child)
                        && isJoined(current, (PuzzleView) child)) {
                    snapDrag.snapDrags.add((PuzzleView) child);
                    queue.add((PuzzleView) child);
                }
            }
        }
        for (PuzzleView view : snapDrag.snapDrags) {
            PuzzleSlice slice = view.getPuzzleSlice();
            // Recorded after the group is complete and before any move, so a refused drop can
            // return every member.
            snapDrag.startCells.put(view, new int[]{slice.column, slice.line});
        }
        return snapDrag;
    }

    /** Two pieces in neighbouring cells whose cells differ as their places in the picture do. */
    static boolean isJoined(PuzzleView a, PuzzleView b) {
        int n = PuzzleConfig.get().getSlice();
        PuzzleSlice sa = a.getPuzzleSlice();
        PuzzleSlice sb = b.getPuzzleSlice();
        int dc = sb.column - sa.column;
        int dl = sb.line - sa.line;
        // Only edge neighbours can join; diagonal pieces or pieces in the same cell never do.
        if (Math.abs(dc) + Math.abs(dl) != 1) {
            return false;
        }
        // With N = 4, indices 5 and 6 side by side join. Indices 3 and 4 side by side do not:
        // their columns in the picture differ by -3, not 1.
        return sb.index % n - sa.index % n == dc && sb.index / n - sa.index / n == dl;
    }

    /** One piece let go on the board: to the free cell under it, else back to where it was. */
    public static void calculateViewPosition(PuzzleView view, PuzzleView.OnDragListener listener) {
        PuzzlePanel panel = view.getPuzzlePanel();
        if (panel != null) {
            int[] cell = cellUnder(view);
            PuzzleView occupant = panel.pieceAt(cell[0], cell[1]);
            // The dragged piece may be dropped back on its own cell, which it still holds.
            if (occupant != null && occupant != view) {
                // Back to the cell recorded in its slice.
                cell = new int[]{view.getPuzzleSlice().column, view.getPuzzleSlice().line};
            }
            moveTo(view, cell[0], cell[1]);
            if (isInRightPlace(view)) {
                view.startOkAnim();
            }
        }
        if (listener != null) {
            listener.onDragEnd();
        }
    }

    /**
     * A group let go: every member shifts by the anchor's cell change; if one would leave the board
     * or land on a piece outside the group, the whole group goes back.
     */
    public static void calculateViewPosition(PuzzleView anchor, SnapDrag snapDrag, PuzzleView.OnDragListener listener) {
        PuzzlePanel panel = anchor.getPuzzlePanel();
        int n = PuzzleConfig.get().getSlice();
        if (panel != null) {
            int[] target = cellUnder(anchor);
            int[] start = snapDrag.startCells.get(anchor);
            // For example, the anchor moving from (1, 1) to (3, 2) shifts every member by 2
            // columns and 1 line.
            int dc = target[0] - start[0];
            int dl = target[1] - start[1];
            boolean fits = true;
            for (PuzzleView member : snapDrag.snapDrags) {
                int[] from = snapDrag.startCells.get(member);
                int c = from[0] + dc;
                int l = from[1] + dl;
                // Only in-range cells are looked up. A group member in the target cell is moving
                // too, so it does not block.
                PuzzleView occupant = c >= 0 && c < n && l >= 0 && l < n ? panel.pieceAt(c, l) : null;
                if (c < 0 || c >= n || l < 0 || l >= n
                        || (occupant != null && !snapDrag.snapDrags.contains(occupant))) {
                    fits = false;
                    break;
                }
            }
            PuzzleView placed = null;
            for (PuzzleView member : snapDrag.snapDrags) {
                int[] from = snapDrag.startCells.get(member);
                // On refusal every member returns to its start cell, which also undoes the
                // translation the drag applied.
                moveTo(member, fits ? from[0] + dc : from[0], fits ? from[1] + dl : from[1]);
                // placed ends as the last member in its own cell, so at most one animation plays,
                // and only for an accepted move.
                if (isInRightPlace(member)) {
                    placed = member;
                }
            }
            if (fits && placed != null) {
                placed.startOkAnim();
            }
        }
        if (listener != null) {
            listener.onDragEnd();
        }
    }

    /** The cell that holds the piece's centre, kept inside the board. */
    static int[] cellUnder(PuzzleView view) {
        PuzzleConfig config = PuzzleConfig.get();
        // For example, pitch 150 at scale 0.6 makes a 90px cell.
        float cellSize = config.getPitch() * config.getScale();
        // Half the full bitmap width. Since pieces sit at -overlap, x + half is the cell's centre:
        // pitch 150, overlap 20, width 190 in cell 2 gives 280 + 95 = 375, and 375 / 150 = 2.5, so
        // cell 2.
        float half = view.getPuzzleSlice().width * config.getScale() / 2;
        int n = config.getSlice();
        // An unset pitch gives cell 0 instead of dividing by zero.
        int c = cellSize > 0 ? (int) Math.floor((view.getX() + half) / cellSize) : 0;
        int l = cellSize > 0 ? (int) Math.floor((view.getY() + half) / cellSize) : 0;
        // Clamped, so a drop off the board lands in the nearest edge cell.
        return new int[]{Math.max(0, Math.min(n - 1, c)), Math.max(0, Math.min(n - 1, l))};
    }

    static void moveTo(PuzzleView view, int column, int line) {
        PuzzleConfig config = PuzzleConfig.get();
        PuzzleSlice slice = view.getPuzzleSlice();
        // The cell is stored in the slice, where pieceAt reads it; the translation below places
        // the view. Both must change together.
        slice.column = column;
        slice.line = line;
        // For example, column 2 with pitch 150, overlap 20 and scale 0.6 gives (300 - 20) x 0.6 =
        // 168. Column 0 gives -12.
        view.setTranslationX((column * config.getPitch() - config.getOverlap()) * config.getScale());
        view.setTranslationY((line * config.getPitch() - config.getOverlap()) * config.getScale());
    }

    /** The cut image of slice index (0-based), from the running game's piece folder. */
    public static Bitmap loadPiece(int index) {
        // Files are numbered from 1, so index 0 reads "1.png". The folder path is used as given,
        // with no separator added.
        String path = PuzzleConfig.get().getAssetsFolderPath() + (index + 1) + ".png";
        if (path.startsWith(ASSET_PREFIX)) {
            try (InputStream in = BaseUtil.getAppContext().getAssets().open(path.substring(ASSET_PREFIX.length()))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A missing asset gives null, as a file that cannot be decoded does.
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
