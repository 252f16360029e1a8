/*
 * Holds one page of the cup path response: the current cup count, the caller's rank info, the
 * milestone list, the top three users, paging fields and the next-rank summary. After Gson fills
 * it, parseData has to run before the items are shown, since it copies curCups into each item and
 * sets its status, side and base view type. isValid and isEnd judge whether a page is usable and
 * whether it is the last one. The mock methods build sample data without a server; mock fills
 * curCups and paths, while the top three, current user and next user each come from a separate
 * call.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.model.net.ChipPrizeItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChipsPathResult {
    /**
     * Used as the cup count of the sample current user in mockCurUserInfo.
     */
    public static final int MOCK_CUR_CUPS = 360;
    @SerializedName("cur_cups")
    public int curCups;
    @SerializedName("cur_user_info")
    public UserInfo curUserInfo;
    @SerializedName("chips_path")
    public List<ChipsPathItem> paths;

    @SerializedName("top_3_user_rank_list")
    public List<UserInfo> top3UserInfo;

    @SerializedName("page")
    public int page;
    @SerializedName("page_num")
    public int pageNum;
    @SerializedName("next_user_rank_info")
    public HonorJourneyNextUserInfo nextUserInfo;

    @SerializedName("next_page_cups")
    public int nextPageCups;

    /**
     * 根据cur_cups知道哪些要显示STATUS_RECV_WAIT
     */
    public void parseData() {
        // paths must be non-null here, or the loop throws NullPointerException; isValid checks
        // this when the response may lack chips_path.
        for (ChipsPathItem item : paths) {
            item.curCup = curCups;
            // isDone takes precedence over the cup comparison. An unfinished item becomes
            // claimable once curCups reaches its target, inclusive: with cups 1300, a curCups of
            // 1300 gives STATUS_RECV_WAIT and 1299 gives STATUS_NO.
            if (item.isDone) {
                item.status = ChipsPathItem.STATUS_RECV_DONE;
            } else if(curCups >= item.cups) {
                item.status = ChipsPathItem.STATUS_RECV_WAIT;
            } else {
                item.status = ChipsPathItem.STATUS_NO;
            }

            // Every item is placed on the left, with base view type 2 for a fixed prize and 1
            // otherwise, which changeViewType may later replace.
            item.isLeftLayout = true;
            if (item.isFixedPrize()) {
                item.viewType = 2;
            } else {
                item.viewType = 1;
            }
        }
    }


    public boolean isValid() {
        // Requires exactly three top users, so a list of two or four makes the page invalid.
        return paths != null && top3UserInfo != null && top3UserInfo.size() == 3;
    }

    public boolean isEnd() {
        // A valid page with an empty milestone list marks the end of the path.
        return isValid() && paths.size() == 0;
    }

    public static ChipsPathResult mock() {
        ChipsPathResult result = new ChipsPathResult();
        // With 1130 cups, parseData marks 990 and 1100 done because isDone is set, and every later
        // target from 1300 up gets STATUS_NO because none is at or below 1130, so no sample item
        // is claimable.
        result.curCups = 1130;
        List<ChipsPathItem> paths = new ArrayList<>();
        ChipsPathItem item = new ChipsPathItem();
        item.cups = 990;
        item.isDone = true;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 1100;
        item.isDone = true;
        item.prizeItem = ChipPrizeItem.mock();
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 1300;
        item.isDone = false;
        item.prizeItem = ChipPrizeItem.mock();
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 1560;
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 6609;
        item.isDone = false;
        item.prizeItem = ChipPrizeItem.mock();
        paths.add(item);


        item = new ChipsPathItem();
        item.cups = 8860;
        item.isDone = false;
        paths.add(item);


        item = new ChipsPathItem();
        item.cups = 18860;
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 28860;
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 38860;
        item.prizeItem = ChipPrizeItem.mock();
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 48860;
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 58860;
        item.prizeItem = ChipPrizeItem.mock();
        item.isDone = false;
        paths.add(item);

        item = new ChipsPathItem();
        item.cups = 68860;
        item.prizeItem = ChipPrizeItem.mock();
        item.isDone = false;
        paths.add(item);

        result.paths = paths;

        // Must follow the assignment of paths, because parseData iterates that list. top3UserInfo
        // stays null here, so isValid is false until mockTop3User runs.
        result.parseData();

        return result;
    }


    /**
     * Builds exactly three ranked entries so that isValid can pass for a mocked result.
     */
    public void mockTop3User() {
        List<UserInfo> top3 = new ArrayList<>();
        UserInfo info = new UserInfo();
        info.rank = 1;
        info.cups = 3912;
        info.nickName = "第一名";
        info.headImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600840657099&di=67b968edaa9cc258fbeb9d003259cca4&imgtype=0&src=http%3A%2F%2Fwww.shuoshuokong.com%2Fd%2Ffile%2F2019-06%2F1559778016799124.png";
        top3.add(info);

        info = new UserInfo();
        info.rank = 2;
        info.cups = 3902;
        info.nickName = "第二名";
        info.headImgUrl = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2766437798,2700465491&fm=26&gp=0.jpg";
        top3.add(info);

        info = new UserInfo();
        info.rank = 3;
        info.cups = 3812;
        info.nickName = "第三名";
        info.headImgUrl = "https://bkimg.cdn.bcebos.com/pic/d50735fae6cd7b89bc99b910032442a7d8330eaf?x-bce-process=image/watermark,image_d2F0ZXIvYmFpa2UyMjA=,g_7,xp_5,yp_5";
        top3.add(info);

        top3UserInfo = top3;
    }

    public void mockCurUserInfo() {
        UserInfo info = new UserInfo();
        info.rank = 28;
        info.cups = MOCK_CUR_CUPS;
        info.nickName = "本人";
        info.headImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600858533985&di=669f6ff87152f9f36beb7cb7c07c87b2&imgtype=0&src=http%3A%2F%2Fimg.pconline.com.cn%2Fimages%2Fupload%2Fupc%2Ftx%2Fwallpaper%2F1205%2F18%2Fc4%2F11666155_1337332601361.jpg";
        this.curUserInfo = info;
    }

    /**
     * Sample next-rank summary with a user count and three avatar URLs.
     */
    public void mockNextUserInfo() {
        HonorJourneyNextUserInfo nextUserInfo = new HonorJourneyNextUserInfo();
        nextUserInfo.userNums = 5678;
        List<String> urls = new ArrayList<>();
        urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600840657099&di=67b968edaa9cc258fbeb9d003259cca4&imgtype=0&src=http%3A%2F%2Fwww.shuoshuokong.com%2Fd%2Ffile%2F2019-06%2F1559778016799124.png");
        urls.add("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2766437798,2700465491&fm=26&gp=0.jpg");
        urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600858533985&di=669f6ff87152f9f36beb7cb7c07c87b2&imgtype=0&src=http%3A%2F%2Fimg.pconline.com.cn%2Fimages%2Fupload%2Fupc%2Ftx%2Fwallpaper%2F1205%2F18%2Fc4%2F11666155_1337332601361.jpg");
        nextUserInfo.headUrlList = urls;

        this.nextUserInfo = nextUserInfo;
    }
}
