/* Stand-in game server (not rebuilt): the game-centre endpoints (crazy_vegas: profile, coins,
 * coupons, sign-in, treasure box, bubbles, offline reward, gift rain, fights, ranking, coupon
 * centre, turntable, withdraw) and the upgrade server. */
package com.daltedex.server;

import static com.daltedex.server.GameServerStandIn.ALREADY_CLAIMED;
import static com.daltedex.server.GameServerStandIn.ALREADY_GOT;
import static com.daltedex.server.GameServerStandIn.CATEGORY_LIMIT;
import static com.daltedex.server.GameServerStandIn.DAILY_LIMIT;
import static com.daltedex.server.GameServerStandIn.TOO_SOON;
import static com.daltedex.server.GameServerStandIn.VEGAS;
import static com.daltedex.server.GameServerStandIn.obj;
import static com.daltedex.server.GameServerStandIn.route;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.server.GameServerStandIn.Call;
import com.daltedex.server.GameServerStandIn.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class GameCentreApi {

    static final int BOX_COINS = 300;
    static final int BOX_TIMES = 10;
    static final int BOX_INTERVAL = 30 * 60;
    static final int BUBBLES_SHOWN = 5;
    static final int BUBBLES_PER_DAY = 20;
    static final int COUPON_DAILY_LIMIT = 50;
    static final int VIDEO_COUPONS_PER_SOURCE = 10;
    static final int VIDEO_INTERVAL = 30;
    static final int UPGRADE_COINS = 3000;
    static final int UPGRADE_COUPONS = 5;
    /** The sign-in red packet's doubling, in whole yuan as the sign-in dialogs show it; 10000 coins a yuan. */
    static final int SIGN_RED_PACKET_YUAN = 1;
    static final int COINS_PER_YUAN = 10000;
    static final int CLAIMS_PER_TYPE = 30;
    /** The release the upgrade server offers, or null while none is published. */
    private static volatile JsonObject sRelease;
    static final int[] SIGN_COINS = {100, 150, 200, 250, 300, 400, 800};
    static final int[][] OFFLINE = {{30, 60, 100}, {60, 120, 200}, {120, 480, 400}};
    static final int RAIN_INTERVAL = 30 * 60;
    static final int RAINS_PER_DAY = 6;
    static final int LUCK_PER_DAY = 10;
    static final int LUCK_INTERVAL = 60;
    /** Coins per coin packet, as the app's rain rule draws them. */
    static final int RAIN_PACKET_COINS = 5;
    static final int RANK_PRIZE_PLACES = 10;
    static final int PATH_STEP = 30;
    static final int PATH_PAGE = 10;
    static final int NOT_ENOUGH = 20002;
    /** The small exchange (fen and coupons), once per player; the task amounts and their coupons. */
    static final int SMALL_AMOUNT = 30;
    static final int SMALL_COUPONS = 5;
    static final int[] TASK_COUPONS = {10, 20, 40};
    static final int WHEEL_PER_DAY = 5;
    static final int[][] WHEEL = {{1, 100}, {2, 1}, {1, 200}, {1, 50}, {2, 2}, {1, 500}, {1, 100}, {2, 1}};

    private GameCentreApi() {
    }

    static void register() {
        route("GET /yellowpage_v3/time", c -> Reply.ok(null));
        route("GET " + VEGAS + "user_profile", GameCentreApi::profile);
        route("POST " + VEGAS + "user_profile", GameCentreApi::updateProfile);
        route("POST " + VEGAS + "send_coins", GameCentreApi::sendCoins);
        route("POST " + VEGAS + "coupon", GameCentreApi::coupon);
        route("GET " + VEGAS + "get_reward_info", GameCentreApi::rewardInfo);
        route("GET " + VEGAS + "treasure_box", c -> Reply.ok(box(c)));
        route("GET " + VEGAS + "get_signin_info", c -> Reply.ok(signInfo(c)));
        route("POST " + VEGAS + "signin", GameCentreApi::signIn);
        route("GET " + VEGAS + "get_prize_noti", GameCentreApi::notices);
        route("GET " + VEGAS + "activity_info", GameCentreApi::activity);
        route("GET " + VEGAS + "user_rank", GameCentreApi::rank);
        route("POST " + VEGAS + "award_chips", GameCentreApi::awardChips);
        route("GET " + VEGAS + "chips_path", GameCentreApi::chipsPath);
        route("GET " + VEGAS + "ezupgrade_withdraw_coupon", GameCentreApi::upgradeReward);
        route("GET " + VEGAS + "withdraw_status", GameCentreApi::withdrawStatus);
        route("POST " + VEGAS + "request_withdraw", GameCentreApi::requestWithdraw);
        route("GET " + VEGAS + "coupon_center", GameCentreApi::couponCenter);
        route("GET " + VEGAS + "get_wheel_of_fortune", c -> Reply.ok(wheel(c)));
        route("POST " + VEGAS + "play_wheel_of_fortune", GameCentreApi::playWheel);
        route("GET " + VEGAS + "ad_duration", c -> Reply.ok(obj("daily_limit", VIDEO_COUPONS_PER_SOURCE,
                "interval", VIDEO_INTERVAL, "watched_today", c.player.today("coupon:20", c.now))));
        route("POST " + VEGAS + "finish_fight", GameCentreApi::finishFight);
        route("POST " + VEGAS + "get_fight_reward", GameCentreApi::fightReward);
        route("POST " + VEGAS + "get_double_reward", GameCentreApi::doubleReward);
        route("POST " + VEGAS + "upload_fight", c -> cups(c, false));
        route("POST " + VEGAS + "extra_cups", c -> cups(c, true));
        route("GET " + VEGAS + "game_list_config", GameCentreApi::gameList);
        route("GET " + VEGAS + "get_game_info", c -> Reply.ok(obj("total_fights", c.player.mission,
                "total_coins", c.player.coins, "total_chips", c.player.chips, "total_win", c.player.mission)));
        route("GET " + VEGAS + "red_packet_rain", c -> Reply.ok(obj("red_packet_rain", rain(c))));
        route("POST " + VEGAS + "red_packet_rain", GameCentreApi::startRain);
        route("POST " + VEGAS + "red_packet_rain/add_lucky_value", GameCentreApi::addLuck);
        route("POST /lamech/upgrade/v1", GameCentreApi::upgrade);
    }

    private static Reply profile(Call c) {
        Player p = c.player;
        return Reply.ok(obj("profile_picture", p.picture, "nick_name", p.nick, "gender", 0, "coins", p.coins,
                "chips", p.chips, "cash", p.cash(), "birthday", 0));
    }

    private static Reply updateProfile(Call c) {
        Player p = c.player;
        if (!c.b("profile_picture").isEmpty()) {
            p.picture = c.b("profile_picture");
        }
        if (!c.b("nick_name").isEmpty()) {
            p.nick = c.b("nick_name");
        }
        return Reply.ok(obj("nick_name", p.nick, "profile_picture", p.picture, "cups", p.cups, "rank", rankOf(p)));
    }

    /** The reward the server offers for a claim of this type. */
    private static int offer(String type) {
        switch (type) {
            case "lucky_coins":
                return 300;
            case "sign_in_red_packet":
                return SIGN_RED_PACKET_YUAN * COINS_PER_YUAN;
            default:
                return 100;
        }
    }

    private static Reply sendCoins(Call c) {
        Player p = c.player;
        String type = c.b("type");
        int multiple = c.bi("is_double", 0) == 1 ? 2 : 1;
        int coins;
        int coupons = 0;
        JsonObject rain = null;
        switch (type) {
            case "ez_upgrade":
                if (!p.takeOnce("ez_upgrade:" + c.b("app_version"))) {
                    return Reply.fail(ALREADY_CLAIMED, "该版本更新奖励只发一次");
                }
                coins = UPGRADE_COINS;
                break;
            case "open_sd_permission":
                if (!p.takeOnce(type)) {
                    return Reply.fail(ALREADY_GOT, "奖励已领取");
                }
                coins = 1000;
                break;
            case "icon":
                if (p.today(type, c.now) > 0) {
                    return Reply.fail(DAILY_LIMIT, "今日已领取");
                }
                p.addToday(type, c.now, 1);
                coins = 0;
                coupons = 1;
                break;
            case "treasure_box":
                if (p.today("box", c.now) >= BOX_TIMES) {
                    return Reply.fail(DAILY_LIMIT, "今日宝箱已开完");
                }
                if (c.now < p.nextBoxOpen) {
                    return Reply.fail(TOO_SOON, "宝箱还未到开启时间");
                }
                p.addToday("box", c.now, 1);
                p.nextBoxOpen = c.now + BOX_INTERVAL;
                coins = Math.min(c.bi("coins", BOX_COINS), BOX_COINS * 2) * multiple;
                break;
            case "offline_reward":
                coins = 0;
                for (int[] section : OFFLINE) {
                    if (c.bi("offline_min", 0) >= section[0]) {
                        coins = section[2];
                    }
                }
                if (coins == 0) {
                    return Reply.fail(TOO_SOON, "离线时间不足");
                }
                if (p.today(type, c.now) >= RAINS_PER_DAY) {
                    return Reply.fail(DAILY_LIMIT, "今日离线奖励已领完");
                }
                p.addToday(type, c.now, 1);
                coins *= multiple;
                break;
            case "homepage_bubble":
                int id = c.bi("bubble_id", 0);
                if (!p.bubbles.remove(id)) {
                    return Reply.fail(ALREADY_CLAIMED, "气泡已领取");
                }
                p.addToday("bubble", c.now, 1);
                coins = bubbleCoins(id) * multiple;
                break;
            case "sign_in_red_packet":
                if (p.lastSignDay == null || !p.lastSignDay.equals(Player.day(c.now))) {
                    return Reply.fail(TOO_SOON, "请先签到");
                }
                if (p.today(type, c.now) > 0) {
                    return Reply.fail(ALREADY_CLAIMED, "今日签到红包已领取");
                }
                p.addToday(type, c.now, 1);
                coins = Math.min(c.bi("coins", offer(type)), offer(type));
                break;
            case "red_packet_rain":
                if (c.bi("is_double", 0) == 1) {
                    if (p.rainCoinsGot == 0) {
                        return Reply.fail(ALREADY_CLAIMED, "翻倍奖励已领取");
                    }
                    coins = p.rainCoinsGot;
                    p.rainCoinsGot = 0;
                } else {
                    if (!p.rainOpen) {
                        return Reply.fail(TOO_SOON, "红包雨未开始");
                    }
                    p.rainOpen = false;
                    coins = Math.min(c.bi("coins", 0), p.rainCoinPackets * RAIN_PACKET_COINS);
                    coupons = Math.min(c.bi("count", 0), p.rainCouponPackets);
                    p.rainCoinsGot = coins;
                }
                rain = rain(c);
                break;
            default:
                if (p.today(type, c.now) >= CLAIMS_PER_TYPE) {
                    return Reply.fail(DAILY_LIMIT, "今日奖励已达上限");
                }
                p.addToday(type, c.now, 1);
                int asked = c.bi("coins", 0);
                coins = (asked > 0 ? Math.min(asked, 10 * offer(type)) : offer(type)) * multiple;
        }
        grant(c, coins, coupons);
        JsonObject reply = obj("coins", coins, "show_cash", false, "withdraw_coupon", coupons > 0,
                "withdraw_coupon_cnt", coupons, "cnt", coupons);
        if (rain != null) {
            reply.add("red_packet_rain", rain);
        }
        return Reply.ok(reply);
    }

    static void grant(Call c, int coins, int coupons) {
        Player p = c.player;
        p.coins += coins;
        p.coupons += coupons;
        if (coupons > 0) {
            p.addToday("coupon", c.now, coupons);
        }
        if (coins > 0 || coupons > 0) {
            synchronized (p.notices) {
                p.notices.add(p.nick + "获得了" + (coins > 0 ? coins + "金币" : coupons + "张提现券"));
            }
        }
    }

    private static Reply coupon(Call c) {
        Player p = c.player;
        int source = c.bi("source", 0);
        int count = Math.max(1, c.bi("count", 1));
        if (source == 35) {
            if (!p.takeOnce("coupon35:" + c.b("app_version"))) {
                return Reply.fail(ALREADY_CLAIMED, "该版本更新奖励只发一次");
            }
            count = UPGRADE_COUPONS;
        } else {
            if (p.today("coupon", c.now) + count > COUPON_DAILY_LIMIT) {
                return Reply.fail(DAILY_LIMIT, "今日获得提现券数量已达上限");
            }
            if (p.today("coupon:" + source, c.now) >= VIDEO_COUPONS_PER_SOURCE) {
                return Reply.fail(CATEGORY_LIMIT, "今日获得提现券数量已达大分类上限");
            }
            if (c.now - p.lastVideoCoupon < VIDEO_INTERVAL) {
                return Reply.fail(TOO_SOON, "操作太频繁，请" + VIDEO_INTERVAL + "秒后再试");
            }
            p.lastVideoCoupon = c.now;
            p.addToday("coupon:" + source, c.now, 1);
        }
        grant(c, 0, count);
        return Reply.ok(obj("cnt", count, "coupon_cnt", p.coupons, "coins", 0, "show_cash", false,
                "withdraw_coupon", true, "withdraw_coupon_cnt", count));
    }

    private static int bubbleCoins(int id) {
        return 50 + id % 5 * 10;
    }

    private static Reply rewardInfo(Call c) {
        Player p = c.player;
        String type = c.q("reward_type");
        if ("homepage_bubble".equals(type)) {
            while (p.bubbles.size() < BUBBLES_SHOWN && p.today("bubble", c.now) + p.bubbles.size() < BUBBLES_PER_DAY) {
                p.bubbles.add(p.nextBubbleId++);
            }
            JsonArray list = new JsonArray();
            for (int id : new TreeSet<>(p.bubbles)) {
                list.add(obj("coins", bubbleCoins(id), "show_cash", false, "bubble_id", id));
            }
            return Reply.ok(obj("bubble_list", list));
        }
        if ("offline_reward".equals(type)) {
            JsonArray sections = new JsonArray();
            for (int[] s : OFFLINE) {
                sections.add(obj("coins", s[2], "min_mins", s[0], "max_mins", s[1]));
            }
            return Reply.ok(obj("offline_reward", sections, "withdraw_coupon", false));
        }
        boolean left = p.today(type, c.now) < CLAIMS_PER_TYPE;
        return Reply.ok(obj("coins", left ? offer(type) : 0, "show_cash", false, "withdraw_coupon", false));
    }

    private static JsonObject box(Call c) {
        Player p = c.player;
        return obj("next_open_time", Math.max(0, p.nextBoxOpen - c.now), "withdraw_coupon", false,
                "today_left_times", BOX_TIMES - p.today("box", c.now),
                "prize_info", obj("show_cash", false, "type", "coins", "num", BOX_COINS, "name", "金币"));
    }

    /** Consecutive sign-in days, counting today only when signed today. */
    private static int streak(Player p, long now) {
        if (p.lastSignDay == null || p.lastSignDay.isBefore(Player.day(now).minusDays(1))) {
            return 0;
        }
        return p.signedDays;
    }

    private static JsonObject signInfo(Call c) {
        Player p = c.player;
        boolean signed = p.lastSignDay != null && p.lastSignDay.equals(Player.day(c.now));
        JsonArray prizes = new JsonArray();
        for (int coins : SIGN_COINS) {
            prizes.add(obj("can_get_withdraw_coupon", false, "show_cash", false, "num", coins));
        }
        return obj("signed_days", streak(p, c.now) % SIGN_COINS.length == 0 && signed ? SIGN_COINS.length
                        : streak(p, c.now) % SIGN_COINS.length, "sign_in_red_packet_cash", SIGN_RED_PACKET_YUAN,
                "has_signed", signed, "is_double", signed && p.signDoubleTaken, "prize_list", prizes,
                "withdraw_coupon", false);
    }

    private static Reply signIn(Call c) {
        Player p = c.player;
        boolean dbl = c.bi("is_double", 0) == 1;
        boolean signed = p.lastSignDay != null && p.lastSignDay.equals(Player.day(c.now));
        int coins;
        if (signed) {
            if (!dbl || p.signDoubleTaken) {
                return Reply.fail(ALREADY_CLAIMED, "今日已签到");
            }
            coins = SIGN_COINS[(p.signedDays - 1) % SIGN_COINS.length];
            p.signDoubleTaken = true;
        } else {
            p.signedDays = streak(p, c.now) + 1;
            p.lastSignDay = Player.day(c.now);
            p.signDoubleTaken = dbl;
            coins = SIGN_COINS[(p.signedDays - 1) % SIGN_COINS.length] * (dbl ? 2 : 1);
        }
        grant(c, coins, 0);
        JsonArray items = new JsonArray();
        items.add(obj("chips_img_url", c.url("coin.png"), "name", "金币", "num", coins, "show_cash", false,
                "type", "coins"));
        return Reply.ok(obj("reward_list", items));
    }

    private static Reply notices(Call c) {
        List<String> all = new ArrayList<>();
        for (Player p : GameServerStandIn.players()) {
            synchronized (p.notices) {
                all.addAll(p.notices.subList(Math.max(0, p.notices.size() - 5), p.notices.size()));
            }
        }
        return Reply.ok(obj("noti_list", all.subList(Math.max(0, all.size() - 20), all.size())));
    }

    /** Two activity windows a day, 12:00-14:00 and 19:00-21:00 server time. */
    private static Reply activity(Call c) {
        long dayStart = Player.day(c.now).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long[][] windows = {{dayStart + 12 * 3600, dayStart + 14 * 3600}, {dayStart + 19 * 3600, dayStart + 21 * 3600},
                {dayStart + 36 * 3600, dayStart + 38 * 3600}};
        int status = 3;
        long[] current = windows[0];
        long[] next = windows[0];
        for (int i = 0; i < 2; i++) {
            if (c.now < windows[i][0]) {
                status = i == 0 ? 1 : 3;
                current = windows[i];
                next = windows[i];
                break;
            }
            if (c.now < windows[i][1]) {
                status = 2;
                current = windows[i];
                next = windows[i + 1];
                break;
            }
            next = windows[i + 1];
        }
        return Reply.ok(obj("status", status, "start_time", clock(current[0]), "end_time", clock(current[1]),
                "next_start_time", clock(next[0]), "next_end_time", clock(next[1]), "start_timestamp", current[0], "end_timestamp", current[1],
                "next_start_timestamp", next[0], "next_end_timestamp", next[1],
                "left_seconds", status == 2 ? current[1] - c.now : 0, "activity_id", 1, "title", "限时活动",
                "subtitle", "领金币", "banner_url", c.url("activity_banner.png"),
                "status_url", c.url("activity_status_" + status + ".png")));
    }

    private static String clock(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalTime().toString();
    }

    private static int rankOf(Player me) {
        int rank = 1;
        for (Player p : GameServerStandIn.players()) {
            if (p.cups > me.cups) {
                rank++;
            }
        }
        return rank;
    }

    private static JsonObject rankEntry(Player p) {
        return obj("user_id", p.token.substring(0, Math.min(8, p.token.length())), "nick_name", p.nick,
                "profile_picture", p.picture, "status", 0, "rank", rankOf(p), "cups", p.cups);
    }

    private static Reply rank(Call c) {
        List<Player> all = new ArrayList<>();
        for (Player p : GameServerStandIn.players()) {
            all.add(p);
        }
        all.sort((a, b) -> b.cups - a.cups);
        JsonArray list = new JsonArray();
        for (Player p : all.subList(0, Math.min(50, all.size()))) {
            list.add(rankEntry(p));
        }
        JsonObject me = rankEntry(c.player);
        me.addProperty("status", rankPrizeStatus(c, c.q("game_type")));
        return Reply.ok(obj("cur_user_info", me, "user_rank_list", list));
    }

    /** The rank prize of the day: 0 not in the top ten (or no cups), 1 to claim, 2 claimed. */
    private static int rankPrizeStatus(Call c, String gameType) {
        Player p = c.player;
        if (p.today("award_chips:rank:" + gameType, c.now) > 0) {
            return 2;
        }
        return p.cups > 0 && rankOf(p) <= RANK_PRIZE_PLACES ? 1 : 0;
    }

    /** Every PATH_STEP cups a milestone, PATH_PAGE of them a page; every third one holds a prize. */
    private static Reply chipsPath(Call c) {
        Player p = c.player;
        int page = Math.max(1, parse(c.q("page")));
        JsonArray path = new JsonArray();
        for (int i = (page - 1) * PATH_PAGE + 1; i <= page * PATH_PAGE; i++) {
            JsonObject item = obj("cups", i * PATH_STEP, "is_done", p.oneTime.contains("path:" + i),
                    "is_next_cup", p.cups < i * PATH_STEP && p.cups >= (i - 1) * PATH_STEP);
            if (i % 3 == 0) {
                item.add("prize_info", obj("id", i, "title", "碎片", "image_url", c.url("path_prize_" + i + ".png"),
                        "chips_img_url", c.url("chip.png")));
            }
            path.add(item);
        }
        List<Player> all = new ArrayList<>();
        for (Player other : GameServerStandIn.players()) {
            all.add(other);
        }
        all.sort((a, b) -> b.cups - a.cups);
        JsonArray top = new JsonArray();
        for (Player other : all.subList(0, Math.min(3, all.size()))) {
            top.add(obj("nick_name", other.nick, "profile_picture", other.picture, "cups", other.cups,
                    "rank", rankOf(other)));
        }
        return Reply.ok(obj("cur_cups", p.cups, "cur_user_info", obj("nick_name", p.nick, "profile_picture",
                p.picture, "cups", p.cups, "rank", rankOf(p)), "chips_path", path, "top_3_user_rank_list", top,
                "page", page, "page_num", PATH_PAGE, "next_page_cups", page * PATH_PAGE * PATH_STEP + PATH_STEP));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Reply awardChips(Call c) {
        Player p = c.player;
        String key = "award_chips:" + c.b("type") + ":" + c.b("game_type");
        if ("rank".equals(c.b("type")) && rankPrizeStatus(c, c.b("game_type")) != 1) {
            return Reply.fail(ALREADY_CLAIMED, "排名前10才可领取奖励");
        }
        if (p.today(key, c.now) > 0) {
            return Reply.ok(obj("reason", "今日奖励已领取", "can_get_chips", false, "prize_list", new JsonArray()));
        }
        p.addToday(key, c.now, 1);
        int chips = Math.max(1, 6 - Math.min(5, rankOf(p)));
        p.chips += chips;
        JsonArray items = new JsonArray();
        items.add(obj("id", 1, "cur_count", p.chips, "total_count", 100, "count", chips, "title", "碎片",
                "chips_img_url", c.url("chip.png")));
        return Reply.ok(obj("reason", "", "can_get_chips", true, "prize_list", items));
    }

    /** The upgrade dialog's three steps, up to what the claim after the upgrade pays. */
    private static Reply upgradeReward(Call c) {
        JsonArray steps = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            steps.add(obj("withdraw_coupon_cnt", i * UPGRADE_COUPONS / 3, "cash", 0));
        }
        return Reply.ok(obj("reward_type", "coupon", "reward_list", steps));
    }

    /** The first task not withdrawn yet: 4 (can withdraw) with its coupons held, else 2; 3 done, 1 later. */
    private static int taskStatus(Player p, int task) {
        if (p.oneTime.contains("withdraw:task:" + task)) {
            return 3;
        }
        if (task > 1 && !p.oneTime.contains("withdraw:task:" + (task - 1))) {
            return 1;
        }
        return p.coupons >= TASK_COUPONS[task - 1] ? 4 : 2;
    }

    private static Reply withdrawStatus(Call c) {
        Player p = c.player;
        JsonArray small = new JsonArray();
        if (!p.oneTime.contains("withdraw:small")) {
            small.add(obj("amount", SMALL_AMOUNT, "id", 10001, "left_seconds", 0, "status", 0,
                    "need_coupon_cnt", SMALL_COUPONS));
        }
        JsonArray tasks = new JsonArray();
        for (int i = 1; i <= TASK_COUPONS.length; i++) {
            tasks.add(obj("need_coupon_cnt", TASK_COUPONS[i - 1], "cash", 100 * i, "status", taskStatus(p, i),
                    "hide", false, "task_id", i));
        }
        JsonArray big = new JsonArray();
        for (int amount : new int[]{5000, 10000, 20000}) {
            big.add(obj("amount", amount));
        }
        int days = (int) ((c.now - p.createdAt) / 86400) + 1;
        return Reply.ok(obj("alipay_account_name", "", "weipay_account_name", p.nick, "withdraw_status", 0,
                "cash", p.cash(), "coins", p.coins, "coupon_cnt", p.coupons, "activate_days", days,
                "small_exchange_list", small,
                "task_list_info", obj("need_cash", 300, "id", 1, "reward_coupon_cnt", 5, "status", 0, "tasks", tasks),
                "big_exchange_list", big,
                "watch_video", obj("daily_limit", VIDEO_COUPONS_PER_SOURCE, "already_num", p.today("coupon:20", c.now),
                        "interval", VIDEO_INTERVAL,
                        "reach_withdraw_coupon_limit", p.today("coupon", c.now) >= COUPON_DAILY_LIMIT),
                "incorrect_accout_type", "", "coupon_daily_limit", COUPON_DAILY_LIMIT, "weixin_reach_limit", false,
                "finish_task_reward_coupon_cnt", 5));
    }

    /** A withdraw of cash (coins / 100 fen) and the coupons its amount needs, to the player's bound account. */
    private static Reply requestWithdraw(Call c) {
        Player p = c.player;
        String type = c.b("withdraw_type");
        int amount = c.bi("amount", 0);
        int coupons = 0;
        String once = null;
        if ("small_exchange".equals(type)) {
            amount = SMALL_AMOUNT;
            coupons = SMALL_COUPONS;
            once = "withdraw:small";
        } else if ("task".equals(type)) {
            int task = c.bi("task_id", 0);
            if (task < 1 || task > TASK_COUPONS.length || taskStatus(p, task) != 4) {
                return Reply.fail(NOT_ENOUGH, "请先完成当前提现任务");
            }
            amount = 100 * task;
            coupons = TASK_COUPONS[task - 1];
            once = "withdraw:task:" + task;
        }
        if (amount <= 0 || once != null && p.oneTime.contains(once)) {
            return Reply.fail(ALREADY_GOT, "该金额已提现");
        }
        if (!"weixin".equals(c.b("account_type"))) {
            return Reply.fail(NOT_ENOUGH, "请先绑定提现账号");
        }
        if (p.cash() < amount || p.coupons < coupons) {
            return Reply.fail(NOT_ENOUGH, p.cash() < amount ? "余额不足" : "提现券不足");
        }
        if (once != null) {
            p.takeOnce(once);
        }
        p.coins -= amount * 100;
        p.coupons -= coupons;
        return Reply.ok(obj("amount", amount, "cash", p.cash(), "coupon_cnt", p.coupons));
    }

    private static JsonObject task(String name, String title, int coupons, JsonObject detail) {
        return obj("title", title, "sub_title", title, "task_name", name, "coupon_num", coupons,
                "is_coupon_max", detail.get("already_num").getAsInt() >= detail.get("daily_limit").getAsInt(),
                "detail", detail);
    }

    /** The coupon centre: coupons against the next withdraw, the tasks that pay coupons, the turntable and rain. */
    private static Reply couponCenter(Call c) {
        Player p = c.player;
        boolean small = !p.oneTime.contains("withdraw:small");
        int need = SMALL_COUPONS;
        double cash = SMALL_AMOUNT / 100.0;
        for (int i = 1; !small && i <= TASK_COUPONS.length; i++) {
            if (taskStatus(p, i) != 3) {
                need = TASK_COUPONS[i - 1];
                cash = i;
                break;
            }
        }
        JsonArray tasks = new JsonArray();
        tasks.add(task("video", "看视频领提现券", 1, obj("daily_limit", VIDEO_COUPONS_PER_SOURCE,
                "already_num", p.today("coupon:20", c.now), "interval", VIDEO_INTERVAL, "is_done", false)));
        tasks.add(task("icon", "点图标领提现券", 1, obj("daily_limit", 1, "already_num", p.today("icon", c.now),
                "interval", VIDEO_INTERVAL, "is_done", p.today("icon", c.now) > 0)));
        tasks.add(task("download_app", "体验领提现券", 1, obj("daily_limit", 1, "already_num", 0)));
        tasks.add(task("kuaishou", "刷视频领提现券", 1, obj("daily_limit", 1, "already_num", 0)));
        JsonObject game = obj("daily_limit", 1, "already_num", p.mission >= 5 ? 1 : 0, "cur_coupon_num", p.mission / 5,
                "add_coupon_num", 1);
        game.add("game_info", puzzleCell(c));
        tasks.add(task("puzzle", "闯关领提现券", 1, game));
        JsonObject rain = rain(c);
        JsonArray activities = new JsonArray();
        activities.add(obj("title", "幸运转盘", "task_name", "turntable", "detail", obj("total_times", WHEEL_PER_DAY,
                "cur_times", p.today("wheel", c.now))));
        activities.add(obj("title", "红包雨", "task_name", "red_packet_rain", "detail", obj("cur_lucky_value",
                rain.get("cur_lucky").getAsInt(), "left_seconds", rain.get("left_seconds").getAsInt(),
                "status", rain.get("status").getAsInt(), "daily_limit", RAINS_PER_DAY,
                "total_times", RAINS_PER_DAY, "cur_times", p.today("rain", c.now))));
        return Reply.ok(obj("user_info", obj("cur_coupon_num", p.coupons, "withdraw_coupon_num", need,
                "can_withdraw_cash", cash, "coins", p.coins, "status", p.coupons >= need ? 1 : 0),
                "is_coupon_max", p.today("coupon", c.now) >= COUPON_DAILY_LIMIT, "task_list", tasks,
                "activity_task_list", activities));
    }

    private static JsonObject wheel(Call c) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < WHEEL.length; i++) {
            items.add(obj("id", i + 1, "type", WHEEL[i][0], "num", WHEEL[i][1],
                    "title", WHEEL[i][1] + (WHEEL[i][0] == 1 ? "金币" : "张提现券")));
        }
        return obj("wheel_of_fortune", items, "left_times", WHEEL_PER_DAY - c.player.today("wheel", c.now),
                "ad_time_interval", LUCK_INTERVAL);
    }

    /** A spin lands on a segment drawn from the player, the day and the spin; coins or coupons are paid. */
    private static Reply playWheel(Call c) {
        Player p = c.player;
        int spin = p.today("wheel", c.now);
        if (spin >= WHEEL_PER_DAY) {
            return Reply.fail(DAILY_LIMIT, "今日转盘次数已用完");
        }
        p.addToday("wheel", c.now, 1);
        int i = Math.floorMod((p.token + Player.day(c.now) + spin).hashCode(), WHEEL.length);
        grant(c, WHEEL[i][0] == 1 ? WHEEL[i][1] : 0, WHEEL[i][0] == 2 ? WHEEL[i][1] : 0);
        return Reply.ok(wheel(c).getAsJsonArray("wheel_of_fortune").get(i));
    }

    /** Finishing the next mission (or one already finished) is accepted, and its reward can be
     * taken once; skipping ahead is not. */
    private static Reply finishFight(Call c) {
        Player p = c.player;
        int mission = c.bi("mission", 0);
        boolean res = mission > 0 && mission <= p.mission + 1;
        boolean limit = p.today("coupon", c.now) >= COUPON_DAILY_LIMIT;
        if (res) {
            p.mission = Math.max(p.mission, mission);
            p.unclaimedMissions.add(mission);
        }
        return Reply.ok(obj("res", res, "communicated_coins", fightCoins(mission), "reach_withdraw_coupon_limit", limit));
    }

    /** The game centre's list: the jigsaw game, its next level and reward following the player's fights. */
    private static Reply gameList(Call c) {
        JsonArray games = new JsonArray();
        games.add(puzzleCell(c));
        return Reply.ok(obj("game_list", games, "version", 1, "reward_tu", new int[0], "fullscreen_tu", new int[0],
                "ezdiv", new String[0]));
    }

    private static JsonObject puzzleCell(Call c) {
        int next = c.player.mission + 1;
        boolean coupon = nextCoupons(c, next) > 0;
        return obj("code", "puzzle", "apk_title", "拼图", "image_url", c.url("puzzle_icon.png"), "status", 1,
                "level", next, "next_coins", fightCoins(next), "show_cash", 0, "is_withdraw_coupon", coupon,
                "next_coupon_num", coupon ? 1 : 0);
    }

    /** Coupons the level pays: every fifth level, and each level after one that paid, under the daily limit. */
    private static int nextCoupons(Call c, int mission) {
        return (mission % 5 == 0 || c.player.couponChain) && c.player.today("coupon", c.now) < COUPON_DAILY_LIMIT ? 1 : 0;
    }

    private static int fightCoins(int mission) {
        return 100 + 10 * Math.min(mission, 50);
    }

    private static JsonObject fightResult(Call c, int mission, int coins, int coupons) {
        Player p = c.player;
        return obj("chips", 0, "coins", coins, "chip_name", "金币", "chips_img_url", c.url("coin.png"),
                "next_chips_img_url", c.url("coin.png"), "next_coins", fightCoins(mission + 1), "next_chips", 0,
                "next_show_cash", false, "show_cash", false, "withdraw_coupon_num", coupons,
                "next_withdraw_coupon_num", nextCoupons(c, mission + 1), "is_withdraw_coupon", coupons > 0,
                "total_chips", p.chips, "total_coins", p.coins, "total_fights", p.mission,
                "communicated_coins", coins, "reach_withdraw_coupon_limit", p.today("coupon", c.now) >= COUPON_DAILY_LIMIT);
    }

    private static Reply fightReward(Call c) {
        Player p = c.player;
        int mission = c.bi("mission", 0);
        if (!p.unclaimedMissions.remove(mission)) {
            return Reply.fail(ALREADY_CLAIMED, "关卡奖励已领取");
        }
        int coins = fightCoins(mission);
        int coupons = nextCoupons(c, mission);
        grant(c, coins, coupons);
        p.couponChain = coupons > 0;
        p.lastFightCoins = coins;
        p.lastFightDoubled = false;
        return Reply.ok(fightResult(c, mission, coins, coupons));
    }

    private static Reply doubleReward(Call c) {
        Player p = c.player;
        if (p.lastFightDoubled) {
            return Reply.fail(ALREADY_CLAIMED, "翻倍奖励已领取");
        }
        p.lastFightDoubled = true;
        grant(c, p.lastFightCoins, 0);
        return Reply.ok(fightResult(c, p.mission, p.lastFightCoins, 0));
    }

    /** A fight is "<game type>_<fight>" hashed into s_fight; the server checks it before awarding cups. */
    private static Reply cups(Call c, boolean extra) {
        Player p = c.player;
        String fight = c.b("fight");
        String type = c.b("game_type").isEmpty() ? "puzzle" : c.b("game_type");
        boolean valid = MD5Util.getMD5(type + "_" + fight).substring(0, 10).equals(c.b("s_fight"));
        String key = "cups:" + fight;
        int cups = 0;
        if (valid && (!extra ? p.takeOnce(key) : p.oneTime.contains(key) && p.takeOnce(key + ":extra"))) {
            cups = 3;
            p.cups += cups;
        }
        if (extra) {
            return Reply.ok(obj("is_ok", cups > 0, "cups", cups));
        }
        int rank = rankOf(p);
        return Reply.ok(obj("is_ok", cups > 0, "cur_cups", cups, "total_cups", p.cups, "cups", cups,
                "can_get_chips", rank <= 10, "rank_info", obj("cur_rank", rank, "total_rank", rank,
                        "cur_rank_diff", 0, "total_rank_diff", 0)));
    }

    /** The next rain opens RAIN_INTERVAL after the last one started, up to RAINS_PER_DAY a day. */
    private static JsonObject rain(Call c) {
        Player p = c.player;
        int status = p.today("rain", c.now) >= RAINS_PER_DAY ? 2 : c.now >= p.nextRain ? 1 : 0;
        int luck = p.today("luck", c.now);
        return obj("status", status, "left_seconds", status == 0 ? p.nextRain - c.now : 0,
                "coin_red_packet_num", 20 + 2 * luck, "coupon_red_packet_num", 1 + luck / 5,
                "cur_lucky", luck, "ad_time_interval", LUCK_INTERVAL);
    }

    private static Reply startRain(Call c) {
        Player p = c.player;
        JsonObject bean = rain(c);
        boolean open = bean.get("status").getAsInt() == 1;
        if (open) {
            p.rainOpen = true;
            p.rainCoinPackets = bean.get("coin_red_packet_num").getAsInt();
            p.rainCouponPackets = bean.get("coupon_red_packet_num").getAsInt();
            p.addToday("rain", c.now, 1);
            p.nextRain = c.now + RAIN_INTERVAL;
        }
        return Reply.ok(obj("red_packet_rain", bean, "open_success", open));
    }

    private static Reply addLuck(Call c) {
        Player p = c.player;
        if (p.today("luck", c.now) >= LUCK_PER_DAY) {
            return Reply.fail(DAILY_LIMIT, "今日运气值已满");
        }
        if (c.now < p.nextLuck) {
            return Reply.fail(TOO_SOON, "请稍后再试");
        }
        p.addToday("luck", c.now, 1);
        p.nextLuck = c.now + LUCK_INTERVAL;
        return Reply.ok(obj("red_packet_rain", rain(c)));
    }

    /** A release put into the object store as an APK with its version_code (and version_name,
     * upgrade_content, dialog_type) in the query; removed again with the file. */
    static void publish(String url, Map<String, String> query) {
        int code;
        try {
            code = Integer.parseInt(query.getOrDefault("version_code", ""));
        } catch (NumberFormatException e) {
            return;
        }
        sRelease = obj("app_name", url.substring(url.lastIndexOf('/') + 1), "apk_download_url", url,
                "apk_version_code", code, "apk_version_name", query.getOrDefault("version_name", ""),
                "upgrade_content", query.getOrDefault("upgrade_content", ""), "rule_id", code,
                "display_number", 5, "dialog_type", Integer.parseInt(query.getOrDefault("dialog_type", "1")));
    }

    static void unpublish(String url) {
        JsonObject release = sRelease;
        if (release != null && release.get("apk_download_url").getAsString().equals(url)) {
            sRelease = null;
        }
    }

    /** The upgrade server: offers the published release to an app older than it, else nothing. */
    private static Reply upgrade(Call c) {
        JsonObject info = obj("ts", c.now, "frequency", 8);
        JsonObject release = sRelease;
        if (release != null && c.bi("app_version", Integer.MAX_VALUE) < release.get("apk_version_code").getAsInt()) {
            info.add("data", release);
        }
        return Reply.raw(obj("code", 0, "upgrade_info", info));
    }
}
