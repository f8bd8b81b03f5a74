/*
 * Data check over every bundled level. For both types it loads chapters 1 to 5, levels 1 to 10,
 * and one daily puzzle per line of that type's file, and passes each to check(). A level passes
 * when its title has at most 7 letters, it has extras, every block label and extra is spelled from
 * the title's letters, and crossing blocks agree on the letters of shared cells.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class LevelDataTest {

    @Test
    public void everyStageAndDailyPuzzleLoadsAndFits() throws Exception {
        for (int type = 1; type <= 2; type++) {
            for (int chapter = 1; chapter <= 5; chapter++) {
                for (int level = 1; level <= 10; level++) {
                    ArrayList<LevelLoader.Level> pack = LevelLoader.loadPack(type, chapter, level);
                    assertNotNull(type + "-" + chapter + "-" + level, pack);
                    for (LevelLoader.Level stage : pack) check(stage);
                }
            }
            // Type 1 reads the English daily file and type 2 the Spanish one; day numbers count
            // the lines from 1.
            String file = "/cotd/data_" + (type == 1 ? "en" : "es") + ".txt";
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getClass().getResourceAsStream(file), StandardCharsets.UTF_8));
            int day = 0;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                LevelLoader.Level daily = LevelLoader.loadLevelByCode(line, type, ++day);
                assertNotNull(file + ":" + day, daily);
                check(daily);
            }
            // Exactly 366 lines, so every day of a leap year has a puzzle.
            assertEquals(366, day);
        }
    }

    private static void check(LevelLoader.Level level) {
        assertTrue(level.title, level.title.length() <= 7);
        assertFalse(level.title, level.extras.isEmpty());
        HashMap<Integer, Character> cells = new HashMap<Integer, Character>();
        for (LevelLoader.Block block : level.blocks) {
            assertTrue(block.label, spelled(block.label, level.title));
            for (int i = 0; i < block.label.length(); i++) {
                // Cell key is row * 100 + column; horizontal blocks step the row and the others
                // step the column, so a non-horizontal block at row 2, column 5 puts its third
                // letter (i = 2) at 207.
                int key = (block.row + (block.horizontal ? i : 0)) * 100 + block.col + (block.horizontal ? 0 : i);
                Character old = cells.put(key, block.label.charAt(i));
                // put returns the letter already stored in the cell; a different letter means two
                // blocks cross on mismatched letters.
                assertTrue(level.title + " " + block.label, old == null || old == block.label.charAt(i));
            }
        }
        for (String extra : level.extras) assertTrue(extra, spelled(extra, level.title));
    }

    private static boolean spelled(String word, String letters) {
        StringBuilder left = new StringBuilder(letters);
        for (char c : word.toCharArray()) {
            // Each letter of the word uses up one matching letter of the title, so no letter can
            // be used more often than it occurs there.
            int i = left.indexOf(String.valueOf(c));
            if (i < 0) return false;
            left.deleteCharAt(i);
        }
        // Words shorter than 3 letters fail even when they can be spelled.
        return word.length() >= 3;
    }
}
