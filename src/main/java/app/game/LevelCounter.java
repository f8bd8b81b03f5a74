package app.game;

import com.badlogic.gdx.Preferences;

public class LevelCounter {
    /** Marks a finished daily puzzle's day completed (stored 2, see PuzzleStatus). */
    public static void record(Preferences prefs, int day) {
        PuzzleStatus.markCompleted(prefs, day);
    }
}
