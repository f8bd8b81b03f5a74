/*
 * Static helpers for stage-fraction rectangles, margins and orientation checks. Margins and
 * orientation read the window size from Gdx.graphics, not from the stage.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Screen proportions: stage units are pixels, rectangles are given as fractions of the stage. */
public final class Layout {
    private Layout() {
    }

    public static float unitsPerPixel() {
        return 1f;
    }

    /** The part x1..x2, y1..y2 (fractions, y up) of the stage. */
    public static Rectangle rect(Stage stage, float x1, float x2, float y1, float y2) {
        float w = stage.getWidth(), h = stage.getHeight();
        // On a 1000 by 2000 stage, rect(0.1, 0.9, 0, 0.5) is x 100, y 0, 800 wide and 1000 high.
        return new Rectangle(x1 * w, y1 * h, (x2 - x1) * w, (y2 - y1) * h);
    }

    public static float marginX() {
        // Margins are 2% of the window width and 1% of its height, in stage units.
        return Gdx.graphics.getWidth() * unitsPerPixel() * 0.02f;
    }

    public static float marginY() {
        return Gdx.graphics.getHeight() * unitsPerPixel() * 0.01f;
    }

    /**
     * A square window is neither portrait nor wide.
     */
    public static boolean isPortrait() {
        return Gdx.graphics.getWidth() < Gdx.graphics.getHeight();
    }

    public static boolean isWide() {
        return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
    }

    /** Keys no screen handles are only logged. */
    public static void handleKey(InputEvent event) {
        Gdx.app.debug("Layout", "key " + Input.Keys.toString(event.getKeyCode()));
    }
}
