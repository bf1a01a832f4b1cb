/*
 * Counts the whole hours between two dates.
 */
package utils;

import java.util.Date;

/**
 * Date arithmetic.
 */
public final class DateUtils {

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    private DateUtils() {
    }

    /**
     * @return the whole hours from earlier to now (rounded down); negative when earlier is after now
     */
    public static long hoursBetween(Date now, Date earlier) {
        // Integer division truncates: dates 90 minutes apart differ by 5,400,000 ms, which gives
        // 1.
        return (now.getTime() - earlier.getTime()) / MILLIS_PER_HOUR;
    }
}
