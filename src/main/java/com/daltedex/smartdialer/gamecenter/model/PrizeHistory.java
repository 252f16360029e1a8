package com.daltedex.smartdialer.gamecenter.model;

/** Reply of the benefit history under the game-centre service (no caller reads its fields). */
public class PrizeHistory {
}
