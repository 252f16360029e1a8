/* Stand-in game server (not rebuilt): one player's account as the stand-in keeps it in memory,
 * found by the session token that requests carry. */
package com.daltedex.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Player {
    final String token;
    final long createdAt;
    String nick;
    String picture = "";
    int coins;
    int coupons;
    int chips;
    int cups;
    int superChips;
    /** The highest mission finished, and the finished missions whose reward is not taken yet. */
    int mission;
    final Set<Integer> unclaimedMissions = new HashSet<>();
    int lastFightCoins;
    boolean lastFightDoubled = true;
    /** The last level paid a withdraw coupon: the next one offers one too while the daily limit allows. */
    boolean couponChain;
    final Set<String> oneTime = new HashSet<>();
    final Map<String, Integer> daily = new HashMap<>();
    long nextBoxOpen;
    long lastVideoCoupon;
    int signedDays;
    LocalDate lastSignDay;
    boolean signDoubleTaken;
    int nextBubbleId = 1;
    final Set<Integer> bubbles = new HashSet<>();
    long nextRain;
    int luck;
    long nextLuck;
    boolean rainOpen;
    int rainCoinPackets;
    int rainCouponPackets;
    int rainCoinsGot;
    /** prize id -> pieces collected; prizes sent to the player. */
    final Map<Integer, Float> pieces = new TreeMap<>();
    final Set<Integer> exchanged = new HashSet<>();
    final Set<String> missionsDone = new HashSet<>();
    int awardTotal;
    int allPhoneTotal;
    final List<Object[]> history = new ArrayList<>();
    final List<String> notices = new ArrayList<>();
    final Set<Integer> tabChipsTaken = new HashSet<>();

    Player(String token, long now) {
        this.token = token;
        this.createdAt = now;
        this.nick = "玩家" + Integer.toHexString(token.hashCode() & 0xfff);
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    int today(String key, long now) {
        Integer n = daily.get(day(now) + "|" + key);
        return n == null ? 0 : n;
    }

    void addToday(String key, long now, int n) {
        daily.put(day(now) + "|" + key, today(key, now) + n);
    }

    /** Marks a one-time reward as taken; false when it was taken before. */
    boolean takeOnce(String key) {
        return oneTime.add(key);
    }

    int cash() {
        return coins / 100;
    }
}
