package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

/** The prize wheel's state: one spin per cooldown, one second chance through an ad, kept. */
public class WheelRulesTest {
    @Test
    public void oneSpinPerCooldownAndOneSecondChance() {
        GdxTestSupport.start();
        Gdx.app.getPreferences("wheel-rules-test").clear();
        Game.Wheel wheel = new Game("wheel-rules-test").getWheel();
        assertTrue(wheel.isAvailable());
        wheel.advance();
        assertFalse(wheel.isAvailable());
        assertTrue(wheel.getCooldown() > Game.Wheel.COOLDOWN - 60);
        assertTrue(wheel.isReady());
        wheel.grantSpin();
        assertTrue(wheel.isAvailable());
        wheel.advance();
        assertFalse(wheel.isAvailable());
        assertFalse(wheel.isReady());
        assertFalse(new Game("wheel-rules-test").getWheel().isAvailable());
    }
}
