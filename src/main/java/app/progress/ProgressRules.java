/*
 * Counts from 1-based values: chapter 2, level 3, stage 4 gives ((1 x 10 + 2) x 10) + 3 = 123, and
 * 1, 1, 1 gives 0.
 */
package app.progress;

import app.game.LevelProgress;

public class ProgressRules {
    /** The stages before the current one: 10 stages a level, 10 levels a chapter. */
    public static int solvedCount(LevelProgress progress) {
        return ((progress.getChapter() - 1) * 10 + progress.getLevel() - 1) * 10 + progress.getStage() - 1;
    }
}
