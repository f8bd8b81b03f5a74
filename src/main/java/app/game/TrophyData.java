/*
 * Turns a count of completed days into a trophy level and scans preferences for completed-day
 * keys. levelFor is pure arithmetic. find reads the whole preference map once and sorts its
 * matches by the number after the prefix.
 */
package app.game;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * The daily puzzle trophies: the month's trophy level and the completed days kept in preferences.
 */
public class TrophyData {

    public static class Entry {
        public final String key;
        /** The day (yyyymmdd) the key ends with. */
        public final int day;

        Entry(String key, int day) {
            this.key = key;
            this.day = day;
        }
    }

    /**
     * 0 with no completed day, 1 with at least one, 2 with half the month, 3 with every day.
     */
    public static int levelFor(int completed, int dayCount) {
        if (completed <= 0) return 0;
        if (completed >= dayCount) return 3;
        // Doubling rounds half up: with 31 days, 16 gives 32 >= 31 and level 2, while 15 gives 30
        // and level 1.
        return completed * 2 >= dayCount ? 2 : 1;
    }

    /** The keys starting with prefix whose value is value, in day order. */
    public static ArrayList<Entry> find(Preferences prefs, String prefix, String value) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.get().entrySet()) {
            // Values are compared in string form, so a stored boolean true matches the value
            // "true".
            if (e.getKey().startsWith(prefix) && value.equals(String.valueOf(e.getValue()))) {
                // The key's rest after prefix must be all digits, else Integer.parseInt throws
                // NumberFormatException.
                entries.add(new Entry(e.getKey(), Integer.parseInt(e.getKey().substring(prefix.length()))));
            }
        }
        entries.sort((a, b) -> Integer.compare(a.day, b.day));
        return entries;
    }
}
