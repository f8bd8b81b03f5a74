/*
 * Both methods read the factor afresh on each call, so a change in Layout's scale shows at once.
 */
package app.screen;

import app.ui.Layout;

import com.badlogic.gdx.Gdx;

/**
 * Converts screen pixels to the world units of the screens' stages (ScreenViewport with
 * Layout.unitsPerPixel()).
 */
public class ScreenMetrics {
    /** World units per screen pixel. */
    public static float scale() {
        return Layout.unitsPerPixel();
    }

    /** Height of the window in world units; world y grows upward from its bottom edge. */
    public static float worldHeight() {
        // A 1920 pixel tall window at 0.5 units per pixel is 960 units high.
        return Gdx.graphics.getHeight() * scale();
    }
}
