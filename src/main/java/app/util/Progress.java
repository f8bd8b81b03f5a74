/*
 * Converts between yyyymmdd ints, DayRecord fields and LocalDate. Date arithmetic goes through
 * LocalDate, so month lengths and leap years are handled. It also reads the local clock for today
 * and for the time left in it.
 */
package app.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Calendar days as yyyymmdd ints (20180501 is May 1st, 2018) and the daily puzzle's clock.
 */
public class Progress {
    public static class DayRecord {
        public int year;
        public int month;
        public int day;
    }

    public static int today() {
        return of(LocalDate.now());
    }

    public static DayRecord toRecord(int date) {
        DayRecord r = new DayRecord();
        // Pure digit arithmetic: 20180501 gives 2018, 5 and 1, with no check that the date exists.
        r.year = date / 10000;
        r.month = date / 100 % 100;
        r.day = date % 100;
        return r;
    }

    /** An impossible day (31 in a short month) gives the month's last day. */
    public static int fromRecord(DayRecord r) {
        LocalDate first = LocalDate.of(r.year, r.month, 1);
        // 2018-02-31 becomes 20180228.
        return of(first.withDayOfMonth(Math.min(r.day, first.lengthOfMonth())));
    }

    public static int dateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public static int shift(int date, int years, int months, int days) {
        // Years are added, then months, then days. 20180131 plus one month gives 20180228 because
        // LocalDate clamps the day.
        return of(toDate(date).plusYears(years).plusMonths(months).plusDays(days));
    }

    /** The month of a day, as yyyymm. */
    public static int idOf(int date) {
        return date / 100;
    }

    /** A stored key ending in a date ("cotd_20180501") as the date's text, 2018-05-01. */
    public static String dateTextOf(String key) {
        // Only the last 8 characters are parsed, so any prefix works.
        return toDate(Integer.parseInt(key.substring(key.length() - 8))).toString();
    }

    /** The day of the month, shown on the daily puzzle's icon. */
    public static String wordForDay(int date) {
        return String.valueOf(date % 100);
    }

    /** Seconds until tomorrow starts. */
    public static int secondsLeft() {
        LocalDateTime now = LocalDateTime.now();
        // Measured in local time: at 23:59:30 it gives 30.
        return (int) now.until(now.toLocalDate().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS);
    }

    /**
     * Picks the 1-based line of a day among count lines, the same line for the same day; 0 when
     * there is none.
     */
    public static int pickIndex(int date, int count) {
        if (count <= 0 || date <= 0) return 0;
        // Epoch days go up by one per day, so for dates from 1970 on, consecutive days take
        // consecutive lines, from 1 to count, and wrap after count.
        return (int) (toDate(date).toEpochDay() % count) + 1;
    }

    /** Seconds as "h:mm:ss" (the callers' format "hms"). */
    public static String formatTime(int seconds, String format) {
        // 3725 seconds gives 1:02:05; hours are not wrapped at 24.
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static LocalDate toDate(int date) {
        DayRecord r = toRecord(date);
        // LocalDate.of throws DateTimeException for a date that does not exist, such as day 0.
        return LocalDate.of(r.year, r.month, r.day);
    }

    static int of(LocalDate d) {
        return dateKey(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }
}
