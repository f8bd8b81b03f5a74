/*
 * Reports the daily puzzle's word, its remaining seconds and the attempt count, recomputing them
 * from Progress and preferences at most once per second. Static helpers read and write the per-day
 * counter under the key that countKey builds.
 */
package app.game;

import com.badlogic.gdx.Preferences;

import app.util.Progress;

public class PuzzleStatus {

    private int secondsLeft;
    private int attempts;
    private String word;
    private long lastRefresh;
    final Game context;

    public PuzzleStatus(Game context) {
        this.lastRefresh = 0;
        this.word = "";
        this.secondsLeft = 0;
        this.attempts = 1;
        this.context = context;
    }

    private void refresh() {
        // avoid being called too often
        if (this.lastRefresh != 0 && System.currentTimeMillis() - this.lastRefresh < 1000) return;
        this.lastRefresh = System.currentTimeMillis();

        // get current day
        int today = Progress.today();

        // get current word
        this.word = Progress.wordForDay(today);

        // read related status data
        this.attempts = context.prefs().getInteger(countKey(today), 0) + 1;

        // value shown by the countdown
        this.secondsLeft = Progress.secondsLeft();
    }

    /**
     * Returns 0 when the day has no stored counter, which is the Preferences default.
     */
    public static int readCount(Preferences preferences, int day) {
        return preferences.getInteger(countKey(day));
    }

    public static void markCompleted(Preferences preferences, int day) {
        preferences.putInteger(countKey(day), 2).flush();
    }

    public static void markStarted(Preferences preferences, int day) {
        preferences.putInteger(countKey(day), 1).flush();
    }

    /**
     * Keys are "cotd_" followed by the day number, for example "cotd_120" for day 120.
     */
    public static String countKey(int day) {
        return "cotd_" + day;
    }

    public String getTimeLeft() {
        refresh();
        return Progress.formatTime(secondsLeft, "hms");
    }

    public int getSecondsLeft() {
        refresh();
        return secondsLeft;
    }

    /**
     * The stored counter plus one: markStarted writes 1 and markCompleted writes 2, so an
     * untouched day reports 1, a started day 2 and a completed day 3.
     */
    public int getAttempts() {
        refresh();
        return attempts;
    }

    public String getWord() {
        refresh();
        return word;
    }
}
