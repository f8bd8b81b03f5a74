/*
 * Checks the main menu against a TestPlatform with consent enabled: the privacy dialog shown on
 * first start, the screen each button opens, and how button labels and the promo banner follow the
 * game state. The menu helper reshows the menu and runs a frame before anything is read, so labels
 * are rebuilt from the current state. The test walks from a fresh game to one whose daily puzzle
 * and wheel are used up.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import app.privacy.PrivacyDialog;
import app.ui.ConfirmDialog;
import app.util.Progress;

/** Job 2: the main menu's buttons, live labels, promo banner and privacy dialog. */
public class MainMenuScreenTest {
    final TestPlatform platform = new TestPlatform();

    /**
     * All label texts of a button are joined with '|', so one contains or regex check can span the
     * button's several lines.
     */
    static String labels(TextButton button) {
        StringBuilder text = new StringBuilder();
        for (Label l : all(button, Label.class)) text.append(l.getText()).append('|');
        return text.toString();
    }

    /**
     * The banner is found by its simple class name "AdBanner"; null comes back when no such table
     * is on the stage.
     */
    static Table banner(Stage stage) {
        for (Table t : all(stage.getRoot(), Table.class)) {
            if (t.getClass().getSimpleName().equals("AdBanner")) return t;
        }
        return null;
    }

    static Stage menu(MainGame game) {
        // The parent id 0 is passed as the screen to return to.
        game.showScreen(MainGame.MENU_SCREEN, 0);
        GdxTestSupport.frame(game);
        return stageOf(game);
    }

    @Test
    public void buttonsOpenTheirScreensAndLabelsFollowTheState() {
        platform.consentEnabled = true;
        MainGame game = GdxTestSupport.newGame("menu-test", platform);
        Game ctx = game.gameState;
        GdxTestSupport.frame(game);
        Stage stage = stageOf(game);
        // With consent enabled a fresh game starts with the privacy dialog. Right after accepting
        // it, no actor showing the privacy region is found.
        assertNotNull(find(stage, PrivacyDialog.class));
        click(find(stage, PrivacyDialog.class).findActor("privacy_accept"));
        settle(stage);
        assertNull(showing(stage.getRoot(), ctx.getAssets().getRegion("butprivacy")));

        TextButton daily = stage.getRoot().findActor("but3");
        assertTrue(labels(daily).contains(ctx.getString("menu_challenge_cotd_1")));
        TextButton wheel = stage.getRoot().findActor("but5");
        assertTrue(labels(wheel).contains(ctx.getString("wheel_play")));
        click(wheel);
        assertTrue(game.getScreen() instanceof WheelScreen);
        click(menu(game).getRoot().findActor("but2"));
        assertTrue(game.getScreen() instanceof LevelSelectScreen);
        click(menu(game).getRoot().findActor("but3"));
        assertTrue(game.getScreen() instanceof CalendarScreen);
        stage = menu(game);
        click(stage.getRoot().findActor("but6"));
        assertNotNull(find(stage, StatsDialog.class));

        // daily completed, wheel used, ten stages solved: countdowns and the promo banner
        PuzzleStatus.markCompleted(ctx.prefs(), Progress.today());
        ctx.getWheel().advance();
        ctx.getNavigator().setLevel(2);
        ctx.progress().restore(ctx.getNavigator());
        stage = menu(game);
        assertNull(find(stage, PrivacyDialog.class));
        daily = stage.getRoot().findActor("but3");
        // The daily label must read the cotd_3 text followed by an H:MM:SS countdown.
        assertTrue(labels(daily).matches(".*" + ctx.getString("menu_challenge_cotd_3") + " \\d+:\\d\\d:\\d\\d.*"));
        wheel = stage.getRoot().findActor("but5");
        assertTrue(wheel.isDisabled());
        // Just after the wheel advances, its countdown must start with "2:59:", that is a wait
        // just under three hours.
        assertTrue(labels(wheel).contains(ctx.getString("wheel_unavailable") + " 2:59:"));
        // A click on the disabled wheel button must leave the menu in place.
        click(wheel);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        click(showing(stage.getRoot(), ctx.getAssets().getRegion("butprivacy")));
        assertNotNull(find(stage, PrivacyDialog.class));
        find(stage, PrivacyDialog.class).remove();
        click(showing(stage.getRoot(), ctx.getAssets().getRegion("butquit")));
        assertNotNull(find(stage, ConfirmDialog.class));

        // the promo is picked at random: seed 1 picks another game (its link), seed 0 the premium offer (the shop)
        MathUtils.random.setSeed(1);
        click(banner(menu(game)));
        // platform.events keeps every event id in order, so the banner's click must have sent
        // event 10 last.
        assertEquals(10, (int) platform.events.get(platform.events.size() - 1));
        MathUtils.random.setSeed(0);
        stage = menu(game);
        click(banner(stage));
        assertNotNull(find(stage, ShopDialog.class));
    }
}
