package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pixel picture being painted: the cells with their state, the colours, and the number shown
 * for each colour id (its place in the colour list, from 1).
 */
public class RoundData {
    public int row;
    public int col;
    public List<List<Pixel>> map = new ArrayList<>();
    public List<String[]> colors = new ArrayList<>();
    public Map<Integer, Integer> colorMap = new HashMap<>();

    public RoundData(ImageData imageData) {
        row = imageData.row;
        col = imageData.col;
        // Null colours keep the empty list, so colorMap also stays empty.
        if (imageData.colors != null) {
            colors = imageData.colors;
        }
        for (int i = 0; i < colors.size(); i++) {
            // Example: three colours map ids 0, 1 and 2 to the numbers 1, 2 and 3.
            colorMap.put(i, i + 1);
        }
        for (int r = 0; r < row; r++) {
            List<Pixel> line = new ArrayList<>();
            for (int c = 0; c < col; c++) {
                // data needs at least row rows of at least col ids each, or get throws.
                line.add(new Pixel(imageData.data.get(r).get(c)));
            }
            map.add(line);
        }
    }
}
