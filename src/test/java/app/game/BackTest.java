/*
 * Headless UI test of the back keys. ESCAPE on the world screen returns to the main menu; BACK
 * there opens a confirm dialog, and the dialog's first button sends platform event 9 and exits the
 * app.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import app.ui.ConfirmDialog;

/** Job 10: the back key returns to the parent screen; on a root screen it asks to quit. */
public class BackTest {
    @Test
    public void backGoesToParentThenAsksToQuit() {
        TestPlatform platform = new TestPlatform();
        MainGame game = GdxTestSupport.newGame("back-test", platform);
        game.showScreen(MainGame.WORLD_SCREEN, MainGame.MENU_SCREEN);
        stageOf(game).keyUp(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        stageOf(game).keyUp(Input.Keys.BACK);
        ConfirmDialog dialog = find(stageOf(game), ConfirmDialog.class);
        assertNotNull(dialog);
        Application app = Gdx.app;
        // Gdx.app is replaced by a spy whose exit() is stubbed, so the JVM keeps running; finally
        // puts the real app back for later tests.
        Gdx.app = spy(app);
        doNothing().when(Gdx.app).exit();
        try {
            click(all(dialog, TextButton.class).get(0));
            assertTrue(platform.events.contains(9));
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }
}
