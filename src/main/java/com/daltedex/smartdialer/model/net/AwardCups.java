package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Gson model for a cups award response. Each field is bound to the JSON key named in its
 * annotation.
 */
public class AwardCups implements Serializable {

    @c(a = "cups")
    public int cups;
    @c(a = "is_ok")
    public boolean isOk;
    @c(a = "total_cups")
    public int totalCups;
    @c(a = "can_get_chips")
    public boolean canGetChips;
    @c(a = "cur_cups")
    public int curCups;
}
