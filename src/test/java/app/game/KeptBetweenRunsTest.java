/*
 * Restart test. One game changes coins, progress, chapter and sound settings and finds a word; a
 * second MainGame on the same preferences identifier must then read all of it back, including the
 * found word on its restored level screen.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: coins, progress, navigation, settings, the last game and its screen are there after a restart. */
public class KeptBetweenRunsTest {
    @Test
    public void aRestartFindsWhatWasLeft() {
        MainGame game = GdxTestSupport.newGame("kept-test", new TestPlatform());
        Game ctx = game.gameState;
        assertEquals(100, ctx.getWallet().getCoins());
        ctx.getWallet().addCoins(25);
        ctx.progress().advance();
        ctx.getNavigator().setChapter(2);
        ctx.getSettings().toggleSounds();
        ctx.getSettings().setSoundVolume(0.5f);
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        Puzzle.Word word = ((LevelScreen) game.getScreen()).board.words.get(0);
        LevelScreenTest.drag((LevelScreen) game.getScreen(), word.text);
        assertTrue(word.found);

        // Built directly rather than through newGame, so the preferences are not cleared and this
        // instance reads what the first one saved.
        MainGame again = new MainGame("kept-test", new TestPlatform());
        again.create();
        Game next = again.gameState;
        // 100 starting coins plus the 25 added.
        assertEquals(125, next.getWallet().getCoins());
        assertEquals(2, next.progress().getStage());
        assertEquals(2, next.getNavigator().getChapter());
        assertFalse(next.getSettings().soundsOn);
        assertEquals(0.5f, next.getSettings().soundVolume, 0);
        assertTrue(((LevelScreen) again.getScreen()).board.words.get(0).found);
    }
}
