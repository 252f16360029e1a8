/*
 * Gson model of a chip award: a reason, whether chips can be collected, and the list of prizes.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardChipsInfo implements Serializable {
    @SerializedName("reason")
    public String reason;
    @SerializedName("can_get_chips")
    public boolean canGetChips;
    @SerializedName("prize_list")
    public ArrayList<AwardChipsItem> awardChipsItems;


    /**
     * Returns false for both a missing list and an empty one, so callers need no null check.
     */
    public boolean hasReward() {
        return awardChipsItems != null && awardChipsItems.size() > 0;
    }
}
