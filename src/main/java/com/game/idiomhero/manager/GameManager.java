package com.game.idiomhero.manager;

/**
 * The idiom game's level flow as its dialogs drive it: a level runs from the target dialog's start
 * until its red packet comes up.
 */
public class GameManager {
    private static final GameManager INSTANCE = new GameManager();

    /**
     * This is only written here: true from startLevel, and false once the red packet dialog
     * initialises.
     */
    private boolean levelRunning;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void startLevel() {
        levelRunning = true;
    }

    public void onRedPacketDialogInit() {
        levelRunning = false;
    }
}
