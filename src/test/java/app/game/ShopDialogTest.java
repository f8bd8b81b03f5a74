package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import app.desktop.DesktopPlatform;

/** Job 8: the shop through the desktop billing stand-in, and the platform's commands. */
public class ShopDialogTest {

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
        GdxTestSupport.runPosted();
        GdxTestSupport.runPosted();
        assertNotNull(screen.toast);

        platform.setPaid(true);
        click(shop.findActor("coins10"));
        assertEquals(coins + 120, ctx.getWallet().getCoins());
        GdxTestSupport.runPosted();
        Thread.sleep(500);
        assertEquals(2, find(stage, RewardDialog.class).type);

        game.onCommand(3, "rewarded_video");
        assertEquals(coins + 135, ctx.getWallet().getCoins());
        game.onCommand(2, null);
        assertNotNull(find(stage, HelpDialog2.class));
        screen.toast = null;
        game.onCommand(8, "Your daily puzzle is ready");
        GdxTestSupport.runPosted();
        GdxTestSupport.runPosted();
        assertNotNull(screen.toast);
        GdxTestSupport.frame(game);
    }
}
