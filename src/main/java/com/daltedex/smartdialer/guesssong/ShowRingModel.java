package com.daltedex.smartdialer.guesssong;

/** Reply of search_ring_tone (no caller reads its fields). */
public class ShowRingModel {
}
