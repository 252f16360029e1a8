package com.daltedex.module_pixelpaint.bean;

/**
 * A touch point; the four-value set gives the middle of two fingers.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Example: fingers at (0,0) and (10,4) give (5,2).
     */
    public void set(float x1, float y1, float x2, float y2) {
        set((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    public void set(Point point) {
        set(point.x, point.y);
    }
}
