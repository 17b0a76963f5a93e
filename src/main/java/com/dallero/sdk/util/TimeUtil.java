package com.dallero.sdk.util;

import java.util.Date;

public class TimeUtil {

    /**
     * Returns {days, hours, minutes, seconds} from start to end, each the whole elapsed count in
     * its own unit.
     */
    public static long[] difference(Date start, Date end) {
        long seconds = (end.getTime() - start.getTime()) / 1000;
        return new long[]{seconds / 86400, seconds / 3600, seconds / 60, seconds};
    }
}
