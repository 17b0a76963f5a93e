package com.dallero.sdk.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns {days, months, years} from start to end, each the whole elapsed count in its own
     * unit.
     */
    public static int[] getDifference(Date start, Date end) {
        int days = (int) ((end.getTime() - start.getTime()) / 86400000L);
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        from.add(Calendar.MONTH, months);
        if (from.after(to)) {
            months--;
        }
        return new int[]{days, months, months / 12};
    }
}
