/*
 * Maps a city name to one of three drawables: a main image, a card-list title icon and a track
 * icon. Each method accepts the same ten names and matches them by exact string equality, so
 * another spelling, a suffix or extra whitespace falls through. A null, empty or unknown name
 * yields 0, which is never a valid resource id, so callers should check for 0 before handing the
 * result to a view.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

import com.daltedex.module_pixelpaint.R;

public class CityResUtil {
    /**
     * Returns the main image drawable for the city, or 0 when the name is empty or not one of the
     * ten listed.
     */
    public static int getRes(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return 0;
        }

        if ("三亚".equals(cityName)) {
            return R.drawable.rich_sanya;
        } else if ("北京".equals(cityName)) {
            return R.drawable.rich_beijing;
        } else if ("成都".equals(cityName)) {
            return R.drawable.rich_chengdu;
        } else if ("重庆".equals(cityName)) {
            return R.drawable.rich_chongqing;
        } else if ("西安".equals(cityName)) {
            return R.drawable.rich_xian;
        } else if ("厦门".equals(cityName)) {
            return R.drawable.rich_xiamen;
        } else if ("杭州".equals(cityName)) {
            return R.drawable.rich_hangzhou;
        } else if ("黄山".equals(cityName)) {
            return R.drawable.rich_huangshan;
        } else if ("南京".equals(cityName)) {
            return R.drawable.rich_nanjing;
        } else if ("上海".equals(cityName)) {
            return R.drawable.rich_shanghai;
        }
        return 0;
    }

    // 获取求卡片列表的标题Icon
    public static int getCityTitleIconRes(String cityName) {
        // Uses the same names in the same order as getRes. A city added there needs a matching
        // branch here and in getCityTrackIconRes, or this method returns 0 for it.
        if (TextUtils.isEmpty(cityName)) {
            return 0;
        }

        if ("三亚".equals(cityName)) {
            return R.drawable.fancy_card_top_sy;
        } else if ("北京".equals(cityName)) {
            return R.drawable.fancy_card_top_bj;
        } else if ("成都".equals(cityName)) {
            return R.drawable.fancy_card_top_cd;
        } else if ("重庆".equals(cityName)) {
            return R.drawable.fancy_card_top_cq;
        } else if ("西安".equals(cityName)) {
            return R.drawable.fancy_card_top_xa;
        } else if ("厦门".equals(cityName)) {
            return R.drawable.fancy_card_top_xm;
        } else if ("杭州".equals(cityName)) {
            return R.drawable.fancy_card_top_hz;
        } else if ("黄山".equals(cityName)) {
            return R.drawable.fancy_card_top_hs;
        } else if ("南京".equals(cityName)) {
            return R.drawable.fancy_card_top_nj;
        } else if ("上海".equals(cityName)) {
            return R.drawable.fancy_card_top_sh;
        }
        return 0;

    }

    // 获取求卡片列表的轨迹的Icon
    public static int getCityTrackIconRes(String cityName) {
        // Accepts the same ten names as the other two lookups and returns 0 for null, empty or
        // unmatched input.
        if (TextUtils.isEmpty(cityName)) {
            return 0;
        }

        if ("三亚".equals(cityName)) {
            return R.drawable.city_track_sy;
        } else if ("北京".equals(cityName)) {
            return R.drawable.city_track_bj;
        } else if ("成都".equals(cityName)) {
            return R.drawable.city_track_cd;
        } else if ("重庆".equals(cityName)) {
            return R.drawable.city_track_cq;
        } else if ("西安".equals(cityName)) {
            return R.drawable.city_track_xa;
        } else if ("厦门".equals(cityName)) {
            return R.drawable.city_track_xm;
        } else if ("杭州".equals(cityName)) {
            return R.drawable.city_track_hz;
        } else if ("黄山".equals(cityName)) {
            return R.drawable.city_track_hs;
        } else if ("南京".equals(cityName)) {
            return R.drawable.city_track_nj;
        } else if ("上海".equals(cityName)) {
            return R.drawable.city_track_sh;
        }
        return 0;

    }
}
