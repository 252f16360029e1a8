/*
 * Holds one received flag, given at construction and publicly writable.
 */
package com.daltedex.module_pixelpaint.benefit.model;

/**
 * Description：金库数据模型
 */
public class PieceHeapBean {

    public boolean isReceived;

    public PieceHeapBean(boolean isReceived) {
        this.isReceived = isReceived;
    }
}
