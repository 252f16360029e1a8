package com.game.matrix_crazygame;

/**
 * Strings that the code keeps hidden go through here. They stay as they are: nothing is decoded.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        // The argument is returned as is, null included.
        return s;
    }
}
