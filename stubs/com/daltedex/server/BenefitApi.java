/* Stand-in game server (not rebuilt): the benefit centre (prize pieces, super chips, prize
 * exchange), the puzzle catalogue and the pixel-paint endpoints. */
package com.daltedex.server;

import static com.daltedex.server.GameServerStandIn.ALREADY_CLAIMED;
import static com.daltedex.server.GameServerStandIn.BENEFIT;
import static com.daltedex.server.GameServerStandIn.GENERAL;
import static com.daltedex.server.GameServerStandIn.TOO_SOON;
import static com.daltedex.server.GameServerStandIn.obj;
import static com.daltedex.server.GameServerStandIn.route;

import com.daltedex.server.GameServerStandIn.Call;
import com.daltedex.server.GameServerStandIn.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

final class BenefitApi {

    /** The prizes whose pieces the benefit centre hands out: id, title, pieces needed. Prize 10 is
     * cash, redeemed in place for CASH_PRIZE_COINS. */
    private static final Object[][] PRIZES = {
            {1, "手机", 10}, {2, "平板电脑", 10}, {3, "蓝牙耳机", 8}, {4, "智能手表", 8},
            {5, "充电宝", 6}, {6, "电动牙刷", 6}, {10, "现金红包", 10}};
    private static final int CASH_PRIZE = 10;
    private static final int CASH_PRIZE_COINS = 10000;
    private static final int VIEW_AWARDS_PER_DAY = 10;
    private static final int NEW_AWARDS_PER_DAY = 3;
    /** The app shows chips / 100 as pieces and asks count x 100 chips for an exchange. */
    private static final int SUPER_CHIPS_PER_PIECE = 100;
    private static final int CHIPS_PER_TAB_POSITION = 40;
    private static final int TAB_CHIP_POSITIONS = 3;
    private static final String PUZZLE = GENERAL + "puzzle/";
    private static final String PIXEL = GENERAL + "pixel_paint/";
    /** The prize history shows its time as sent; the check-in compares days as yyyyMMdd. */
    private static final DateTimeFormatter HISTORY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter VISIT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd")
            .withZone(ZoneId.systemDefault());

    private BenefitApi() {
    }

    static void register() {
        route("POST " + BENEFIT + "award", BenefitApi::award);
        route("GET " + BENEFIT + "award", c -> Reply.ok(obj("total", c.player.awardTotal,
                "old_total", c.player.awardTotal - c.player.allPhoneTotal, "all_phone_total", c.player.allPhoneTotal)));
        route("GET " + BENEFIT + "prize_list", BenefitApi::prizeList);
        route("GET " + BENEFIT + "activity_left_time", c -> Reply.ok(obj("remaining_time", secondsLeftToday(c),
                "is_shiwu_done", !c.player.exchanged.isEmpty())));
        route("GET " + BENEFIT + "avaliable_award_list", BenefitApi::newBeeList);
        route("GET " + BENEFIT + "history", BenefitApi::history);
        route("POST " + GENERAL + "idiom_master/common/upload_user_info", BenefitApi::exchange);
        route("GET " + PUZZLE + "random_super_chips", BenefitApi::tabChips);
        route("POST " + PUZZLE + "random_super_chips", BenefitApi::takeTabChips);
        route("GET " + PUZZLE + "super_chips_exchange", BenefitApi::superChipPrizes);
        route("POST " + PUZZLE + "super_chips_exchange", BenefitApi::superChipExchange);
        route("GET " + GENERAL + "get_pintu_config", BenefitApi::catalogue);
        route("GET " + PIXEL + "lottery", c -> Reply.ok(obj("prize", 1, "prize_count", c.player.awardTotal,
                "win_count", c.player.exchanged.size(), "con", false, "is_sup", 0)));
        route("GET " + PIXEL + "visit_time", c -> Reply.ok(obj("time", VISIT_DAY.format(Instant.ofEpochSecond(c.now)))));
        route("GET /yellowpage_v3/matrix_hi_call/lottery/pop", c -> Reply.ok(null));
    }

    private static float pieces(Player p, int prizeId) {
        Float count = p.pieces.get(prizeId);
        return count == null ? 0 : count;
    }

    private static int status(Player p, Object[] prize) {
        int id = (Integer) prize[0];
        return p.exchanged.contains(id) ? 2 : pieces(p, id) >= (Integer) prize[2] ? 1 : 0;
    }

    private static Object[] prize(int id) {
        for (Object[] prize : PRIZES) {
            if ((Integer) prize[0] == id) {
                return prize;
            }
        }
        return null;
    }

    /** The asked prize, else the collecting prize with the fewest pieces. */
    private static Object[] target(Player p, int prizeId) {
        Object[] asked = prize(prizeId);
        if (asked != null && status(p, asked) == 0) {
            return asked;
        }
        Object[] best = null;
        for (Object[] prize : PRIZES) {
            if (status(p, prize) == 0 && (best == null || pieces(p, (Integer) prize[0]) < pieces(p, (Integer) best[0]))) {
                best = prize;
            }
        }
        return best;
    }

    private static JsonObject give(Call c, Object[] prize, int count, String type) {
        Player p = c.player;
        int id = (Integer) prize[0];
        p.pieces.put(id, pieces(p, id) + count);
        p.awardTotal += count;
        if (type.endsWith("all_phone")) {
            p.allPhoneTotal += count;
        }
        p.history.add(new Object[]{id, type, (float) count, "获得" + prize[1] + "碎片×" + count, c.now});
        return obj("count", (float) count, "title", prize[1]);
    }

    private static Reply award(Call c) {
        Player p = c.player;
        String type = c.b("type");
        String kind = type.replace("_all_phone", "");
        String refused = null;
        int times = 1;
        switch (kind) {
            case "signin_v2":
                refused = p.today("benefit_signin", c.now) > 0 ? "今日已签到" : null;
                p.addToday("benefit_signin", c.now, 1);
                break;
            case "view":
                refused = p.today("benefit_view", c.now) >= VIEW_AWARDS_PER_DAY ? "今日次数已用完" : null;
                p.addToday("benefit_view", c.now, 1);
                break;
            case "new":
                refused = p.today("benefit_new", c.now) >= NEW_AWARDS_PER_DAY ? "今日次数已用完" : null;
                p.addToday("benefit_new", c.now, 1);
                break;
            case "super_chip":
                refused = p.missionsDone.add(c.b("mission_id")) ? null : "任务奖励已领取";
                break;
            case "new_superise":
                refused = p.takeOnce(type) ? null : "惊喜奖励已领取";
                times = 10;
                break;
            case "fight_v5":
                refused = p.takeOnce("benefit_fight:" + c.b("fight")) ? null : "关卡奖励已领取";
                break;
            case "super_chip_exchange":
                refused = p.superChips < SUPER_CHIPS_PER_PIECE ? "万能碎片不足" : null;
                break;
            default:
                refused = "没有这种奖励";
        }
        JsonArray prizes = new JsonArray();
        for (int i = 0; refused == null && i < times; i++) {
            Object[] prize = target(p, c.bi("prize_id", 0));
            if (prize == null) {
                refused = prizes.size() == 0 ? "奖品已全部集齐" : null;
                break;
            }
            prizes.add(give(c, prize, 1, type));
        }
        if (kind.equals("super_chip_exchange") && prizes.size() > 0) {
            p.superChips -= SUPER_CHIPS_PER_PIECE;
        }
        return Reply.ok(obj("status", prizes.size() > 0 ? 1 : 0, "reason", refused == null ? "" : refused,
                "prize_list", prizes));
    }

    private static JsonObject prizeEntry(Call c, Object[] prize) {
        int id = (Integer) prize[0];
        return obj("prize_id", id, "img_url", c.url("prize_" + id + ".png"), "title", prize[1],
                "count", pieces(c.player, id), "status", status(c.player, prize), "total_count", prize[2]);
    }

    private static Reply prizeList(Call c) {
        JsonArray list = new JsonArray();
        for (Object[] prize : PRIZES) {
            list.add(prizeEntry(c, prize));
        }
        return Reply.ok(obj("super_chip_total", c.player.superChips,
                "super_chip_can_exchange", c.player.superChips / SUPER_CHIPS_PER_PIECE, "prize_list", list,
                "mission_done", c.player.missionsDone));
    }

    private static long secondsLeftToday(Call c) {
        return Player.day(c.now).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - c.now;
    }

    private static Reply newBeeList(Call c) {
        JsonArray list = new JsonArray();
        for (Object[] prize : PRIZES) {
            if (list.size() < 6 && status(c.player, prize) == 0) {
                JsonObject entry = prizeEntry(c, prize);
                entry.addProperty("price", (Integer) prize[2] * 100);
                list.add(entry);
            }
        }
        return Reply.ok(obj("remaining_time", secondsLeftToday(c), "prize_list", list,
                "is_shiwu_done", !c.player.exchanged.isEmpty(),
                "left_award_times", Math.max(0, NEW_AWARDS_PER_DAY - c.player.today("benefit_new", c.now))));
    }

    private static Reply history(Call c) {
        JsonArray list = new JsonArray();
        for (Object[] h : c.player.history) {
            list.add(obj("prize_id", h[0], "type", h[1], "count", h[2], "desc", h[3],
                    "create_time", HISTORY_TIME.format(Instant.ofEpochSecond((Long) h[4]))));
        }
        return Reply.ok(obj("history_list", list));
    }

    /** Sends a prize whose pieces are complete; the cash prize is paid as coins. */
    private static Reply exchange(Call c) {
        Player p = c.player;
        Object[] prize = prize(c.bi("prize_id", 0));
        if (prize == null || status(p, prize) != 1) {
            return Reply.ok(obj("is_ok", false, "msg", prize != null && status(p, prize) == 2 ? "奖品已兑换" : "碎片不足"));
        }
        p.exchanged.add((Integer) prize[0]);
        if ((Integer) prize[0] == CASH_PRIZE) {
            GameCentreApi.grant(c, CASH_PRIZE_COINS, 0);
        }
        return Reply.ok(obj("is_ok", true, "msg", "兑换成功"));
    }

    private static String chipCode(Call c, int position) {
        return "sc" + Player.day(c.now).toEpochDay() + "_" + position;
    }

    private static JsonObject tabChip(Call c, int position) {
        return obj("count", position * CHIPS_PER_TAB_POSITION, "chip_code", chipCode(c, position), "position", position,
                "title", "万能碎片", "cur_super_chips", c.player.superChips,
                "status", c.player.today("tab_chip:" + position, c.now) > 0 ? 1 : 0);
    }

    private static Reply tabChips(Call c) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= TAB_CHIP_POSITIONS; i++) {
            list.add(tabChip(c, i));
        }
        return Reply.ok(obj("super_chips_list", list));
    }

    private static Reply takeTabChips(Call c) {
        Player p = c.player;
        int position = c.bi("position", -1);
        if (position < 1 || position > TAB_CHIP_POSITIONS || !chipCode(c, position).equals(c.b("chip_code"))) {
            return Reply.fail(TOO_SOON, "碎片已过期");
        }
        if (p.today("tab_chip:" + position, c.now) > 0) {
            return Reply.fail(ALREADY_CLAIMED, "碎片已领取");
        }
        p.addToday("tab_chip:" + position, c.now, 1);
        p.superChips += position * CHIPS_PER_TAB_POSITION;
        return Reply.ok(tabChip(c, position));
    }

    private static Reply superChipPrizes(Call c) {
        JsonArray list = new JsonArray();
        for (Object[] prize : PRIZES) {
            if (status(c.player, prize) == 0) {
                JsonArray counts = new JsonArray();
                for (int count : new int[]{1, 3}) {
                    counts.add(obj("count", (float) count,
                            "status", c.player.oneTime.contains(chipExchangeKey(prize, count)) ? 1 : 0));
                }
                list.add(obj("prize_id", prize[0], "prize_title", prize[1], "count_list", counts));
            }
        }
        return Reply.ok(obj("super_chips_exchange_list", list, "cur_super_chips", c.player.superChips));
    }

    /** Status 1 of a count is "already exchanged" to the app. */
    private static String chipExchangeKey(Object[] prize, int count) {
        return "chip_exchange:" + prize[0] + ":" + count;
    }

    private static Reply superChipExchange(Call c) {
        Player p = c.player;
        Object[] prize = prize(c.bi("prize_id", 0));
        int count = Math.max(1, c.bi("count", 1));
        if (prize == null || status(p, prize) != 0) {
            return Reply.fail(ALREADY_CLAIMED, "该奖品已集齐");
        }
        if (p.superChips < count * SUPER_CHIPS_PER_PIECE) {
            return Reply.fail(TOO_SOON, "万能碎片不足");
        }
        p.superChips -= count * SUPER_CHIPS_PER_PIECE;
        p.takeOnce(chipExchangeKey(prize, count));
        give(c, prize, count, "super_chips_exchange");
        JsonArray list = new JsonArray();
        list.add(obj("prize_id", prize[0], "title", prize[1], "cur_count", (int) pieces(p, (Integer) prize[0]),
                "total_count", prize[2], "count", count));
        return Reply.ok(obj("prize_list", list));
    }

    /** The puzzle catalogue: one part of three cities, six pictures each; the first city is open. */
    private static Reply catalogue(Call c) {
        String[] cities = {"北京", "上海", "杭州"};
        JsonArray cityList = new JsonArray();
        for (int i = 0; i < cities.length; i++) {
            JsonArray images = new JsonArray();
            for (int j = 1; j <= 6; j++) {
                String id = String.valueOf((i + 1) * 100 + j);
                images.add(obj("r_id", id, "id", id, "unlock_type", j == 1 ? 0 : 1,
                        "image_icon", c.url("image_icon_" + id + ".png"), "image_origin", c.url("image_" + id + ".png"),
                        "name", cities[i] + j, "desc", cities[i] + "风景" + j, "tag_name", cities[i],
                        "tag_des", "城市", "star", String.valueOf(1 + j % 3), "getCompletedReward", 0,
                        "game_levels", "1,2,3"));
            }
            cityList.add(obj("name", cities[i], "is_lock", i == 0 ? 0 : 1, "city_bg", c.url("city_bg_" + i + ".png"),
                    "city_icon", c.url("city_icon_" + i + ".png"), "city_title_icon", c.url("city_title_" + i + ".png"),
                    "city_track_icon", c.url("city_track_" + i + ".png"), "city_card_title", cities[i],
                    "data_source", images));
        }
        JsonArray parts = new JsonArray();
        parts.add(obj("name", "中国", "city", cityList));
        return Reply.ok(obj("config", obj("version", 7, "part", parts)));
    }
}
