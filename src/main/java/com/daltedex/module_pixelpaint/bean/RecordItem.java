package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One recorded painting step: the cells it changed, painted (selected) or wiped.
 */
public class RecordItem {
    /**
     * Starts empty, never null, so cells can be added at once.
     */
    public List<RecordBaseItem> recordBaseItems = new ArrayList<>();
    public boolean selected;
}
