package com.daltedex.smartdialer.listener;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

/**
 * A task row asks its owner to start a game.
 */
public interface OnTaskActionListener {
    /**
     * gameData is the cell of the game the row asks to start.
     */
    void onStartGame(GameBodyCell gameData);
}
