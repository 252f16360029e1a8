package com.daltedex.smartdialer.gamecenter.model;

/**
 * Posted on the RxBus when the player has got a prop, so screens showing the balance reload it.
 */
public class PropGot {
}
