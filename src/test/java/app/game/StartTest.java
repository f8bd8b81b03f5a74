/*
 * Checks which screen opens on start: a fresh game opens on the main menu. After the player moves
 * to level select, a second MainGame created with the same name opens there, with the menu as its
 * parent.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the game opens on the screen saved last, the main menu the first time. */
public class StartTest {
    @Test
    public void opensOnTheLastScreen() {
        MainGame game = GdxTestSupport.newGame("start-test", new TestPlatform());
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // One frame builds the menu before its button is looked up.
        GdxTestSupport.frame(game);
        UiTestSupport.click(UiTestSupport.stageOf(game).getRoot().findActor("but2"));
        assertTrue(game.getScreen() instanceof LevelSelectScreen);

        MainGame again = new MainGame("start-test", new TestPlatform());
        // create() must restore both the saved screen and its parent id.
        again.create();
        assertTrue(again.getScreen() instanceof LevelSelectScreen);
        assertEquals(MainGame.MENU_SCREEN, ((BaseScreen) again.getScreen()).parentScreenId);
    }
}
