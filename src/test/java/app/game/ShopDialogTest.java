/*
 * Runs the shop against a DesktopPlatform whose host is the game. A purchase leaves coins
 * unchanged until setPaid(true), and after that coins10 adds 120. Commands sent through onCommand
 * show reward dialogs, help text and toasts. Results arrive through posted runnables, so runPosted
 * is called, sometimes twice, before each check. The reward dialog comes from another thread, so
 * rewardShown polls for it.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import app.desktop.DesktopPlatform;

/** Job 8: the shop through the desktop billing stand-in, and the platform's commands. */
public class ShopDialogTest {

    /** The reward dialog comes from a thread of its own after a short wait. */
    static boolean rewardShown(Stage stage, int type) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, about five seconds in all, for a dialog of the given
        // type.
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            RewardDialog dialog = find(stage, RewardDialog.class);
            if (dialog != null && dialog.type == type) return true;
        }
        return false;
    }

    @Test
    public void shopAnswersUnpaidUnlessSwitchedAndCommandsShowDialogs() throws Exception {
        GdxTestSupport.start();
        DesktopPlatform platform = new DesktopPlatform();
        MainGame game = GdxTestSupport.newGame("ui-shop-test", platform);
        platform.setHost(game);
        Game ctx = game.gameState;
        Stage stage = stageOf(game);
        BaseScreen screen = (BaseScreen) game.getScreen();
        int coins = ctx.getWallet().getCoins();

        click(showing(stage.getRoot(), ctx.getAssets().getRegion("butplus")));
        ShopDialog shop = find(stage, ShopDialog.class);
        click(shop.findActor("coins10"));
        assertEquals(coins, ctx.getWallet().getCoins());
        assertFalse(ctx.isPro());
        click(shop.findActor("restore"));
        // Two rounds of posted runnables are run before the restore toast is expected.
        GdxTestSupport.runPosted();
        GdxTestSupport.runPosted();
        assertNotNull(screen.toast);

        platform.setPaid(true);
        click(shop.findActor("coins10"));
        // With payment switched on, coins10 adds 120 coins, and after one act the shop's balance
        // label shows the new total.
        assertEquals(coins + 120, ctx.getWallet().getCoins());
        stage.act(0);
        assertTrue(shop.balance.getText().toString().contains(String.valueOf(coins + 120)));
        GdxTestSupport.runPosted();
        assertTrue(rewardShown(stage, 2));

        game.onCommand(3, "rewarded_video");
        // The rewarded video command adds 15 more, 135 above the start.
        assertEquals(coins + 135, ctx.getWallet().getCoins());
        GdxTestSupport.runPosted();
        assertTrue(rewardShown(stage, 1));
        game.onCommand(2, null);
        assertNotNull(find(stage, HelpTextDialog.class));
        // The toast is cleared, so the next check proves that command 8 made a new one.
        screen.toast = null;
        game.onCommand(8, "Your daily puzzle is ready");
        GdxTestSupport.runPosted();
        GdxTestSupport.runPosted();
        assertNotNull(screen.toast);
        GdxTestSupport.frame(game);
    }
}
