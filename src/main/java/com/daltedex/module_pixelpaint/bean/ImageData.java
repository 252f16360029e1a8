package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * A pixel picture as stored in image.json: its size, its colours as [colour, grey] pairs, and the
 * colour id of each cell row by row.
 */
public class ImageData {
    public int row;
    public int col;
    public List<String[]> colors;
    /**
     * Must hold at least row lists of at least col ids each, because RoundData reads
     * data.get(r).get(c).
     */
    public List<List<Integer>> data;
}
