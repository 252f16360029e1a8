package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * The daily check-in log kept as JSON in prefs: one entry per day checked in.
 */
public class CheckInInfo {
    /**
     * Named as the JSON key. A serializer going by field names would no longer read the kept log
     * after a rename.
     */
    private List<DailyCheckInInfo> checkin_info;

    public List<DailyCheckInInfo> getcheckin_info() {
        return checkin_info;
    }

    public void setcheckin_info(List<DailyCheckInInfo> checkinInfo) {
        this.checkin_info = checkinInfo;
    }

    public static class DailyCheckInInfo {
        private String today;
        private int index;

        public DailyCheckInInfo(String today, int index) {
            this.today = today;
            this.index = index;
        }

        public String getToday() {
            return today;
        }
    }
}
