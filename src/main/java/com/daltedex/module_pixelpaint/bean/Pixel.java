package com.daltedex.module_pixelpaint.bean;

/**
 * One cell of a pixel picture: its colour id, the colour painted on it and whether it is painted.
 */
public class Pixel {
    public int id;
    public int curId;
    public boolean selected;

    public Pixel(int id) {
        this.id = id;
        // A new cell has curId equal to id and is not yet painted.
        this.curId = id;
    }
}
