/*
 * Declares a class with one package-private int field and no behaviour.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

public class AdModel {
    int tu;
}
