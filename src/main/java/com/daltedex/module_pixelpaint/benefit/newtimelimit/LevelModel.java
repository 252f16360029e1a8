/*
 * Plain data holder for one reward level: its number and three status flags.
 */
package com.daltedex.module_pixelpaint.benefit.newtimelimit;

public class LevelModel {

    public int level;
    public boolean isDouble;
    public boolean canReward;
    public boolean hasFinished;
}
