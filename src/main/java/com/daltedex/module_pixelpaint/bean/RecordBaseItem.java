package com.daltedex.module_pixelpaint.bean;

/**
 * One cell of a recorded painting step and the colour id put on it.
 */
public class RecordBaseItem {
    public int row;
    public int col;
    public int id;
}
