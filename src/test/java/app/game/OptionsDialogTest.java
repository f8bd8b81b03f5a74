/*
 * Uses a platform listener that records every event id and answers 1. The test checks help opened
 * from the menu, each entry of the options menu in the game screen's top bar, and the stats
 * totals. Two plays are recorded in different chapters before anything is shown, so the stats
 * dialog must sum across chapters. openOptions settles the stage and looks the dialog up afresh
 * before each entry is used.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.wheel.PlatformListener;

/** Job 9: help from the menu, the options menu of the game screen's top bar, the stats totals. */
public class OptionsDialogTest {
    /**
     * Filled by handle in call order; checks only test membership.
     */
    final List<Integer> events = new ArrayList<>();
    final PlatformListener platform = new PlatformListener() {
        public int handle(int eventId, String message) {
            events.add(eventId);
            return 1;
        }

        public void scheduleNotifications() {
        }

        public boolean isPro() {
            return false;
        }
    };
    MainGame game;

    OptionsDialog openOptions() {
        // Pending actions are settled before the menu button is looked up on the current screen's
        // stage.
        settle(stageOf(game));
        Stage stage = stageOf(game);
        click(showing(stage.getRoot(), game.gameState.getAssets().getRegion("butmenu")));
        return find(stage, OptionsDialog.class);
    }

    @Test
    public void entriesOpenAndAct() {
        game = GdxTestSupport.newGame("ui-options-test", platform);
        Game ctx = game.gameState;
        // Two stages played with 12 and 8 give the stats dialog "2 / 500" played and a total of
        // 20.
        new LevelProgress(ctx, 1, 1, 1).recordPlay(12, 5);
        new LevelProgress(ctx, 2, 1, 1).recordPlay(8, 3);
        Stage stage = stageOf(game);

        // Opening help from the menu sets the shown_help flag.
        assertFalse(ctx.prefs().getBoolean("shown_help", false));
        click(showing(stage.getRoot(), ctx.getAssets().getRegion("buthelp2")));
        assertTrue(ctx.prefs().getBoolean("shown_help", false));
        Image picture = find(stage, HelpDialog.class).findActor("image2");
        TextureRegion first = ((TextureRegionDrawable) picture.getDrawable()).getRegion();
        // One second of acting in two steps must swap the help picture's region.
        stage.act(0.9f);
        stage.act(0.1f);
        assertNotSame(first, ((TextureRegionDrawable) picture.getDrawable()).getRegion());
        settle(stage);
        find(stage, HelpDialog.class).remove();

        click(stage.getRoot().findActor("but1"));
        LevelScreen screen = (LevelScreen) game.getScreen();

        OptionsDialog options = openOptions();
        for (String icon : new String[] {"butgame", "buthome", "buthelp", "butsettings", "buttrophy2", "butshare"}) {
            assertNotNull(icon, showing(options, ctx.getAssets().getRegion(icon)));
        }
        // Entry 5 opens the stats dialog; its labels are read by position.
        click(options.findActor("optionsmenu_but5"));
        List<Label> labels = all(find(stageOf(game), StatsDialog.class), Label.class);
        assertTrue(labels.get(2).getText().toString().startsWith("2 / 500"));
        assertEquals("20", labels.get(4).getText().toString());
        find(stageOf(game), StatsDialog.class).remove();

        click(openOptions().findActor("optionsmenu_but3"));
        find(stageOf(game), HelpDialog.class).remove();
        // Entry 6 only records event 3 through the platform.
        click(openOptions().findActor("optionsmenu_but6"));
        assertTrue(events.contains(3));
        // One dragged word makes the board count 1 solved, and entry 1 must bring it back to 0.
        LevelScreenTest.drag(screen, screen.board.words.get(0).text);
        assertEquals(1, screen.board.countSolvedWords());
        click(openOptions().findActor("optionsmenu_but1"));
        assertEquals(0, screen.board.countSolvedWords());
        // Entry 2 returns to the main menu.
        click(openOptions().findActor("optionsmenu_but2"));
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        // settings from the game screen: another language takes the player home
        click(stageOf(game).getRoot().findActor("but1"));
        // Choosing Spanish in settings opened from the game screen must take the player to the
        // main menu.
        click(openOptions().findActor("optionsmenu_but4"));
        click(find(stageOf(game), SettingsDialog.class).findActor("WINDOW_SETTING3"));
        click(showing(find(stageOf(game), LanguageDialog.class), ctx.getAssets().getFlagRegion("es")));
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }
}
