package com.daltedex.module_pixelpaint.puzzle.bean;

import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The pieces that move together in one drag (the touched one first) and the cell each one held
 * when the drag began, so that a refused move can put them back.
 */
public class SnapDrag {
    /**
     * Insertion order keeps the anchor first. startCells follows the same order, with cells taken
     * before any move.
     */
    public LinkedHashSet<PuzzleView> snapDrags = new LinkedHashSet<>();
    public Map<PuzzleView, int[]> startCells = new LinkedHashMap<>();
}
