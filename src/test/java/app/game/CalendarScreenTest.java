/*
 * UI test of the daily-puzzle calendar on a headless game. It plays today's puzzle across a leave
 * and resume, plays a day of the month before, and checks the trophy dialog, the limits of the
 * month arrows and TrophyData's level thresholds. Each test builds its game on its own
 * preferences. calendar() checks the current screen and renders one frame, so posted work has run
 * before the stage is read.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.time.LocalDate;

import org.junit.Test;

import app.ui.CalendarGrid;
import app.ui.TrophyDialog;
import app.util.Progress;
import app.wheel.PlatformListener;

/** Job 5: daily puzzles played from the calendar, the day states, the month range and the trophy. */
public class CalendarScreenTest {
    final PlatformListener platform = new TestPlatform();
    MainGame game;

    Stage calendar() {
        assertTrue(game.getScreen() instanceof CalendarScreen);
        GdxTestSupport.frame(game);
        return stageOf(game);
    }

    /** A label of the calendar grid (day or arrow), or any other label with a longer text. */
    static Label label(Stage stage, String text) {
        for (Label l : all(stage.getRoot(), Label.class)) {
            // Short texts such as day numbers and arrows match only inside the CalendarGrid,
            // directly or one level down, so that another label reading "2" is skipped.
            if (l.getText().toString().equals(text) && (text.length() > 2 || l.getParent() instanceof CalendarGrid
                    || l.getParent().getParent() instanceof CalendarGrid)) return l;
        }
        return null;
    }

    LevelScreen play() {
        click(LevelScreenTest.button(calendar(), game.gameState.getString("calendar_play")));
        return (LevelScreen) game.getScreen();
    }

    void finish(LevelScreen screen) {
        for (Puzzle.Word word : screen.board.words) {
            if (!word.found) LevelScreenTest.drag(screen, word.text);
        }
        LevelScreenTest.act(screen.getStage(), 4);
        click(LevelScreenTest.button(screen.getStage(), game.gameState.getString("but_label_finish")));
    }

    @Test
    public void todayAndAnEarlierDayArePlayedToCompletion() {
        game = GdxTestSupport.newGame("calendar-test", platform);
        Game ctx = game.gameState;
        ctx.getSettings().setLanguage("en");
        ctx.prefs().putBoolean("shown_help", true).flush();
        int today = Progress.today();
        String days = " / " + LocalDate.now().lengthOfMonth() + " )";
        // The attempts count reads 1 before any play, 2 after the first Play and 3 after the
        // finish.
        assertEquals(1, new PuzzleStatus(ctx).getAttempts());
        click(stageOf(game).getRoot().findActor("but3"));
        ScoreBar bar = ((CalendarScreen) game.getScreen()).topBar;
        // The theme button rebuilds the screen's top bar, so a new ScoreBar object is in place
        // afterwards.
        click(showing(calendar().getRoot(), ctx.getAssets().getRegion("buttheme")));
        assertNotSame(bar, ((CalendarScreen) game.getScreen()).topBar);

        // started: counted apart from the completed days, and resumed on Play
        LevelScreen screen = play();
        assertEquals(today, screen.board.cotdIndex);
        assertEquals(2, new PuzzleStatus(ctx).getAttempts());
        String first = screen.board.words.get(0).text;
        LevelScreenTest.drag(screen, first);
        screen.onBack();
        // A started puzzle is not counted, so the month total still reads 0 out of the month's
        // length.
        assertNotNull(label(calendar(), "( 0" + days));
        screen = play();
        assertTrue(screen.board.findWord(first).found);
        finish(screen);
        Stage stage = calendar();
        assertEquals(3, new PuzzleStatus(ctx).getAttempts());
        assertNotNull(label(stage, "( 1" + days));
        assertNotNull(showing(stage.getRoot(), ctx.getAssets().getRegion("trophy1")));

        // an earlier day: the 2nd of the month before
        click(label(stage, "<"));
        click(label(calendar(), "2"));
        // Dividing by 100 and multiplying by 100 clears the last two digits, the day of the month,
        // so adding 2 selects the 2nd; a value ending in 17 becomes one ending in 02.
        int day = Progress.shift(today, 0, -1, 0) / 100 * 100 + 2;
        assertEquals(day, ctx.getSettings().currentDay);
        screen = play();
        assertEquals(day, screen.board.cotdIndex);
        finish(screen);
        // Finishing the earlier day stores a count of 2 for it.
        assertEquals(2, PuzzleStatus.readCount(ctx.prefs(), day));

        // the trophies dialog lists the completed days
        stage = calendar();
        // The trophy button has empty text, so it is found by the empty string.
        click(LevelScreenTest.button(stage, ""));
        assertNotNull(find(stage, TrophyDialog.class));
        assertNotNull(label(stage, Progress.dateTextOf("cotd_" + day)));
        assertNotNull(label(stage, Progress.dateTextOf("cotd_" + today)));
    }

    @Test
    public void theMonthStaysBetweenTheFirstDateAndToday() {
        game = GdxTestSupport.newGame("calendar-range", platform);
        Settings settings = game.gameState.getSettings();
        // A step forward from today is clamped to today, and the forward arrow is hidden.
        settings.clampDay(1);
        assertEquals(Progress.today(), settings.currentDay);
        game.showScreen(MainGame.CALENDAR_SCREEN, MainGame.MENU_SCREEN);
        assertFalse(label(calendar(), ">").isVisible());

        // One month back keeps the day of the month; a second step would go before the earliest
        // month, so it is clamped to that month's first day and the back arrow is hidden.
        settings.currentDay = 20180610;
        settings.clampDay(-1);
        assertEquals(20180510, settings.currentDay);
        settings.clampDay(-1);
        assertEquals(20180501, settings.currentDay);
        game.showScreen(MainGame.CALENDAR_SCREEN, MainGame.MENU_SCREEN);
        Stage stage = calendar();
        assertFalse(label(stage, "<").isVisible());
        // The forward arrow moves to the first day of the next month.
        click(label(stage, ">"));
        assertEquals(20180601, settings.currentDay);
    }

    @Test
    public void theTrophyGrowsWithTheMonthsCompletions() {
        // Level 0 means no completions, 1 means up to half the month, 2 means more than half, and
        // 3 means every day: 15 of 31 gives 1, 16 of 31 gives 2, 29 of 30 gives 2.
        assertEquals(0, TrophyData.levelFor(0, 31));
        assertEquals(1, TrophyData.levelFor(1, 31));
        assertEquals(1, TrophyData.levelFor(15, 31));
        assertEquals(2, TrophyData.levelFor(16, 31));
        assertEquals(2, TrophyData.levelFor(29, 30));
        assertEquals(3, TrophyData.levelFor(30, 30));
    }
}
