/*
 * Builds the Month for a date with its day count, starting weekday and an all-zero dayStates
 * array. startDate and today stay 0 for the caller to fill.
 */
package app.util;

import java.time.LocalDate;

public class MonthCalendar {
    /** A month of the daily puzzle calendar; dayStates[day] for day 1 to dayCount. */
    public static class Month {
        public int year;
        public int month;
        /** The chosen day. */
        public int day;
        public int dayCount;
        /** 0 = Monday ... 6 = Sunday, the weekday of the 1st. */
        public int firstWeekday;
        public int[] dayStates;
        /** First and last playable dates, yyyymmdd. */
        public int startDate;
        public int today;
    }

    /** The month of a yyyymmdd date. */
    public static Month forIndex(int date) {
        Month m = new Month();
        LocalDate d = Progress.toDate(date);
        m.year = d.getYear();
        m.month = d.getMonthValue();
        m.day = d.getDayOfMonth();
        m.dayCount = d.lengthOfMonth();
        // getValue is 1 for Monday, so 1 is subtracted: 20180501 was a Tuesday, giving 1.
        m.firstWeekday = d.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        // One longer than dayCount so days index it directly; slot 0 is unused.
        m.dayStates = new int[m.dayCount + 1];
        return m;
    }
}
