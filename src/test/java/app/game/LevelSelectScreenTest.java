/*
 * Drives the level-select flow on a game built by GdxTestSupport: the menu's "but2" opens the
 * world list, whose cards lead to the level list, then the stage list, then a LevelScreen. Each
 * tap is judged by the screen id the game lands on, so a locked card shows as staying on the same
 * screen. The complete helper writes progress as finishing a stage does. The cards helper then
 * reopens a list so its locks are rebuilt from that progress.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;

import org.junit.Test;

import app.wheel.PlatformListener;

/** Job 4: the world, level and stage lists, their locking, and a stage opened from them. */
public class LevelSelectScreenTest {
    final PlatformListener platform = new TestPlatform();
    MainGame game;

    <T extends Actor> List<T> cards(int screenId, Class<T> type) {
        // Reopening the list with the menu as parent rebuilds its cards from current progress;
        // settle lets pending stage actions finish before every actor of the given type is
        // collected.
        game.showScreen(screenId, MainGame.MENU_SCREEN);
        Stage stage = stageOf(game);
        settle(stage);
        return all(stage.getRoot(), type);
    }

    /**
     * Returning the screen id after the click lets a test tell a locked card (id unchanged) from
     * one that navigates.
     */
    int tap(Actor card) {
        click(card);
        return ((BaseScreen) game.getScreen()).screenId;
    }

    /** Completes the stage as finishing it in the game does. */
    void complete(int chapter, int level, int stage) {
        // The navigator is pointed at the stage first, because restore loads the progress position
        // from it; recordPlay(5, 5) is then the result these tests rely on to meet the stage's
        // goal.
        Game ctx = game.gameState;
        ctx.getNavigator().setChapter(chapter);
        ctx.getNavigator().setLevel(level);
        ctx.getNavigator().setStage(stage);
        ctx.progress().restore(ctx.getNavigator());
        ctx.progress().recordPlay(5, 5);
    }

    @Test
    public void aPlayableStageOpensTheGameAndSolvingItUnlocksTheNext() {
        game = GdxTestSupport.newGame("levels-test", platform);
        Game ctx = game.gameState;
        // On a fresh game only the first card of each list is open, so at each level the second
        // card keeps the current screen and the first moves one screen deeper.
        assertEquals(MainGame.WORLD_SCREEN, tap(stageOf(game).getRoot().findActor("but2")));
        settle(stageOf(game));
        List<LevelSelectScreen.LevelCard> pages = all(stageOf(game).getRoot(), LevelSelectScreen.LevelCard.class);
        assertEquals(5, pages.size());
        assertEquals(MainGame.WORLD_SCREEN, tap(pages.get(1)));
        assertEquals(MainGame.BONUS_SCREEN, tap(pages.get(0)));
        settle(stageOf(game));
        List<LevelSelectScreen.LevelCard> levels = all(stageOf(game).getRoot(), LevelSelectScreen.LevelCard.class);
        // A world holds 10 levels and a level holds 10 stages, against 5 world cards.
        assertEquals(10, levels.size());
        assertEquals(MainGame.BONUS_SCREEN, tap(levels.get(1)));
        assertEquals(MainGame.CHALLENGE_SCREEN, tap(levels.get(0)));
        settle(stageOf(game));
        List<LevelSelectScreen.PuzzleLevelCard> stages = all(stageOf(game).getRoot(), LevelSelectScreen.PuzzleLevelCard.class);
        assertEquals(10, stages.size());
        assertEquals(MainGame.CHALLENGE_SCREEN, tap(stages.get(1)));
        assertEquals(MainGame.GAME_SCREEN, tap(stages.get(0)));
        assertTrue(game.getScreen() instanceof LevelScreen);
        // Opening the first stage sets the progress stage to 1.
        assertEquals(1, ctx.progress().getStage());

        // Once stage 1 is solved, the rebuilt stage list opens stage 2. The progress moves to 2,
        // and that stage's key is saved under "lastgame" plus the language suffix.
        complete(1, 1, 1);
        stages = cards(MainGame.CHALLENGE_SCREEN, LevelSelectScreen.PuzzleLevelCard.class);
        assertEquals(MainGame.GAME_SCREEN, tap(stages.get(1)));
        assertEquals(2, ctx.progress().getStage());
        assertEquals(Puzzle.keyOf(1, 1, 1, 2), ctx.prefs().getString("lastgame" + ctx.getSettings().getLanguageSuffix()));
    }

    @Test
    public void eachListUnlocksACardWhenTheOneBeforeMeetsItsGoal() {
        game = GdxTestSupport.newGame("levels-lock-test", platform);
        // Nine solved stages of level 1 still leave level 2 locked; only the tenth opens it, and
        // tapping it moves the navigator to level 2.
        for (int stage = 1; stage <= 9; stage++) complete(1, 1, stage);
        assertEquals(MainGame.BONUS_SCREEN, tap(cards(MainGame.BONUS_SCREEN, LevelSelectScreen.LevelCard.class).get(1)));
        complete(1, 1, 10);
        assertEquals(MainGame.CHALLENGE_SCREEN, tap(cards(MainGame.BONUS_SCREEN, LevelSelectScreen.LevelCard.class).get(1)));
        assertEquals(2, game.gameState.getNavigator().getLevel());

        // Solving every stage of levels 2 to 10 completes chapter 1. That opens the second world
        // card but leaves the third locked.
        for (int level = 2; level <= 10; level++) {
            for (int stage = 1; stage <= 10; stage++) complete(1, level, stage);
        }
        List<LevelSelectScreen.LevelCard> pages = cards(MainGame.WORLD_SCREEN, LevelSelectScreen.LevelCard.class);
        assertEquals(MainGame.WORLD_SCREEN, tap(pages.get(2)));
        assertEquals(MainGame.BONUS_SCREEN, tap(pages.get(1)));
        assertEquals(2, game.gameState.getNavigator().getChapter());
        // the cards name the browsed chapter, not the one of the progress (still chapter 1)
        String title = LevelLoader.packLabel(game.gameState, 2) + ". " + game.gameState.getString("level_label") + " I";
        assertTrue(all(stageOf(game).getRoot(), Label.class).stream().anyMatch(l -> l.getText().toString().equals(title)));
    }
}
