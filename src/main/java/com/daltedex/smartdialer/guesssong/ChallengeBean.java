package com.daltedex.smartdialer.guesssong;

/** Reply of song_info (no caller reads its fields). */
public class ChallengeBean {
}
