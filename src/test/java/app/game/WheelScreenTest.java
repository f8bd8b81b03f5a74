/*
 * Drives the wheel screen end to end through real touch input. spin drags across the spinner and
 * runs eight seconds of frames. prize reads the landed segment from the rotation of the spinner's
 * first child. spinToPrize repeats until a paying segment, checking the wallet each time. The test
 * then spends the second chance and checks that coins and the used-up wheel survive a restart with
 * the same preferences name.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import app.desktop.DesktopPlatform;
import app.wheel.WheelSpinner;

/** Job 6: the prize wheel spun by a drag, its prize, the used-up wheel and the second chance. */
public class WheelScreenTest {
    /**
     * Index k is the segment centred at rotation 36k.
     */
    static final String[] PRIZES = {"R", "10", "30", "10", "35", "25", "10", "20", "15", "100"};
    final DesktopPlatform platform = new DesktopPlatform();
    MainGame game;

    /** Drags a quarter turn over the wheel and lets go, then lets the spin run out. */
    boolean spin() {
        WheelScreen screen = (WheelScreen) game.getScreen();
        WheelSpinner spinner = screen.spinner;
        Stage stage = screen.getStage();
        // Drag points lie 40% of the width from the centre, which is taken as (w / 2, w / 2) for
        // both axes.
        float w = spinner.getWidth(), r = w * 0.4f;
        float before = spinner.getChildren().get(0).getRotation();
        Vector2 p = null;
        for (int angle : new int[] {0, 30, 120}) {
            p = stage.stageToScreenCoordinates(spinner.localToStageCoordinates(
                    new Vector2(w / 2 + r * MathUtils.cosDeg(angle), w / 2 + r * MathUtils.sinDeg(angle))));
            if (angle == 0) stage.touchDown((int) p.x, (int) p.y, 0, 0);
            else stage.touchDragged((int) p.x, (int) p.y, 0);
        }
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        // 480 steps of 1/60 s run eight seconds of wheel time before the rotation is read.
        for (int i = 0; i < 8 * 60; i++) stage.act(1 / 60f);
        // More than a full turn counts as a spin; a used-up wheel that ignores the drag gives
        // false.
        return Math.abs(spinner.getChildren().get(0).getRotation() - before) > 360;
    }

    /** The segment under the pointer: segment k spans rotations 36k - 18 to 36k + 18. */
    String prize() {
        float rotation = ((WheelScreen) game.getScreen()).spinner.getChildren().get(0).getRotation();
        // floorMod folds negative and multi-turn angles: rotation -20 gives floor(-2 / 36) = -1,
        // so index 9 and "100"; rotation 370 gives floor(388 / 36) = 10, so index 0 and "R".
        return PRIZES[Math.floorMod(MathUtils.floor((rotation + 18) / 36f), 10)];
    }

    /** Spins until a segment pays ("R" spins again); returns the prize. */
    int spinToPrize() {
        Game ctx = game.gameState;
        int coins = ctx.getWallet().getCoins();
        // Capped at 20 so a wheel that keeps landing on R fails instead of looping.
        for (int tries = 0; tries < 20; tries++) {
            assertTrue(spin());
            if (!prize().equals("R")) {
                int prize = Integer.parseInt(prize());
                assertEquals(coins + prize, ctx.getWallet().getCoins());
                return prize;
            }
            assertEquals(coins, ctx.getWallet().getCoins());
        }
        throw new AssertionError("no prize in 20 spins");
    }

    @Test
    public void aDragSpinsTheWheelAndItsPrizeIsPaidAndKept() {
        game = GdxTestSupport.newGame("wheel-test", platform);
        platform.setHost(game);
        Game ctx = game.gameState;
        click(stageOf(game).getRoot().findActor("but5"));
        WheelScreen screen = (WheelScreen) game.getScreen();
        ScoreBar bar = screen.topBar;
        click(showing(screen.getStage().getRoot(), ctx.getAssets().getRegion("buttheme")));
        assertNotSame(bar, screen.topBar);
        GdxTestSupport.frame(game);
        // "R": no prize, the message asks for another spin (spinToPrize below spins again)
        int coins = ctx.getWallet().getCoins();
        // Reports a finished spin at 0, the R segment, without a drag.
        screen.spinListener.onSpinFinished(0);
        assertEquals(ctx.getString("wheel_msg2"), screen.messageLabel.getText().toString());
        coins += spinToPrize();
        assertFalse(ctx.getWheel().isAvailable());
        // Four seconds of frames pass before the top bar's coin label is read.
        for (int i = 0; i < 4 * 60; i++) screen.getStage().act(1 / 60f);
        assertEquals(CoinWallet.formatCoins(coins, false), screen.topBar.coinLabel.getText().toString());
        assertFalse(spin());

        // second chance: the rewarded ad grants one more spin
        assertTrue(screen.secondChanceButton.isVisible());
        click(screen.secondChanceButton);
        screen = (WheelScreen) game.getScreen();
        GdxTestSupport.frame(game);
        coins += spinToPrize();
        for (int i = 0; i < 120; i++) screen.getStage().act(1 / 60f);
        assertFalse(screen.secondChanceButton.isVisible());
        assertTrue(screen.closeButton.isVisible());
        click(screen.closeButton);
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        // A new game on the same preferences name shows what was saved.
        MainGame restarted = new MainGame("wheel-test", platform);
        restarted.create();
        assertEquals(coins, restarted.gameState.getWallet().getCoins());
        assertFalse(restarted.gameState.getWheel().isAvailable());
    }
}
