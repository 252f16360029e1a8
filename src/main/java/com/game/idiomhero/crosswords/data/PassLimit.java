package com.game.idiomhero.crosswords.data;

/** A level's pass condition: the time, in seconds, to answer all its idioms in. */
public class PassLimit {
    /**
     * This limit covers the whole level, not each idiom.
     */
    public int timeLimitSec1;
}
