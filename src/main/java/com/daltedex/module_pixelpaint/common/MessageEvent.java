/*
 * Bundles a string tag and an optional text payload into one message object, and defines the tag
 * values it can carry as constants. A sender builds it with a tag, and with text when needed. Both
 * fields are public and non-final, so any holder can change them after construction.
 */
package com.daltedex.module_pixelpaint.common;

public class MessageEvent {
    /**
     * Expected to hold one of the constants below; all their values are distinct, so a tag maps
     * back to exactly one constant.
     */
    public String event;
    /**
     * Optional payload; remains null when the one-argument constructor is used, so readers must
     * handle null.
     */
    public String msg;
    /**
     * Values do not follow one spelling pattern, some upper-case and some lower-case, so compare
     * against these constants rather than retyped literals.
     */
    public static final String REFRESH_IMAGE = "refresh_image";
    public static final String HOME_ITEM_FIRST_CLICK = "HOME_ITEM_FIRST_CLICK";
    public static final String CLOSE_DRAWACTIVITY = "close_drawActivity";
    public static final String HOME_ITEM_CHANGE = "home_item_change";
    public static final String TAB_VIEW_SHOW = "tab_view_show";
    public static final String HOME_CHANGE_PAGE = "HOME_CHANGE_PAGE";
    public static final String POLICY_ASK_HAS_GRANTED = "policy_ask_has_showed";
    public static final String HOME_GUIDE_HAS_SHOWED = "home_guide_has_showed";
    public static final String HOME_CITY_TICKET_FRAGMENT = "home_city_ticket_fragment";
    public static final String HOME_BUY_TICY = "home_buy_ticy";
    public static final String HOME_UPDATE_TICY = "home_update_city";
    public static final String HOME_UPDATE_BENEFIT_BUBBLE = "home_update_benefit_bubble";
    public static final String HOME_ITEMS_LOADED = "HOME_ITEMS_LOADED";
    public static final String HOME_CHANGE_TO_ABROAD = "HOME_CHANGE_TO_ABROAD";
    public static final String AUTO_CLOSE_NOTIFY = "auto_close_notify";
    public static final String CLICK_CLOSE_NOTIFY = "click_close_notify";
    public static final String SHOW_NOTIFY_CLOSE = "show_notify_close";
    public static final String UNLOCK_AD_IMAGE = "unlock_ad_image";
    public static final String IMAGE_MAKING_ADD = "IMAGE_MAKING_ADD";
    public static final String IMAGE_CACHE_CHANGED = "IMAGE_CACHE_CHANGED";
    public static final String CLICK_AD_IMAGE = "CLICK_AD_IMAGE";
    public static final String CLICK_NORMAL_IMAGE = "click_normal_image";
    public static final String CLICK_SUBS_IMAGE = "CLICK_SUBS_IMAGE";
    public static final String UPDATE_REMOVE_AD_STATE ="update_remove_ad_state"  ;
    public static final String UPDATE_UNLIMITED_STATE ="update_unlimited_state"  ;

    public static final String TOKEN_UPDATE = "token_update";
    public static final String BENEFIT_PRIZE_CHANGE = "benefit_prize_change";
    public static final String RED_PACKET_SUCCESS_CLOSE = "red_packet_success_close";

    public static final String REFRESH_LOTTERYPAGE = "refresh_lotterypage";


    public MessageEvent(String event) {
        this.event = event;
    }

    public MessageEvent(String event, String msg) {
        this.event = event;
        this.msg = msg;
    }
}
