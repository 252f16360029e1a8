/*
 * Gson-mapped prize entry with an id, a prize image, a chips image and a title; ChipInfo nests it
 * as its prize_info.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChipPrizeItem implements Serializable {
    /**
     * id : 1
     * image_url : ...
     * title : 华为P40碎片
     */

    @SerializedName("id")
    public int prizeId;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("chips_img_url")
    public String chipsImgUrl;
    @SerializedName("title")
    public String title;

    /**
     * Builds a fixed sample item with id 1, preset image addresses and title, without any network
     * call; nothing else fills it in.
     */
    public static ChipPrizeItem mock() {
        ChipPrizeItem item = new ChipPrizeItem();
        item.prizeId = 1;
        item.imageUrl = "http://cdn.example/matrix/idiom_master/benifit/win_prize1.png";
        item.chipsImgUrl = "http://cdn.example/matrix_crazy_vegas/huodong_shoujisuipian_icon.png";
        item.title = "华为P40碎片";

        return item;
    }
}
