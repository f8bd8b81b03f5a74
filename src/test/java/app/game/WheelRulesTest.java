/*
 * Drives the wheel state directly on a cleared preferences file: advance, grant a spin, advance
 * twice. It then checks the wheel is neither ready nor available, and also not ready for a new
 * Game reading the same file.
 */
package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

/** The prize wheel: a re-spin ("R") after the second chance does not open another one. */
public class WheelRulesTest {
    @Test
    public void aRespinKeepsTheSecondChanceUsed() {
        GdxTestSupport.start();
        Gdx.app.getPreferences("wheel-rules-test").clear();
        Game.Wheel wheel = new Game("wheel-rules-test").getWheel();
        wheel.advance();
        wheel.grantSpin();
        wheel.advance();
        wheel.advance();
        assertFalse(wheel.isReady());
        assertFalse(wheel.isAvailable());
        assertFalse(new Game("wheel-rules-test").getWheel().isReady());
    }
}
