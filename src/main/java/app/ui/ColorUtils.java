/*
 * Scales a colour's red, green and blue into a new Color, clamping to 0..1 so factors above 1 stop
 * at full.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with red, green and blue times factor (below 1 darker), alpha kept. */
    public static Color scale(Color color, float factor) {
        return new Color(color.r * factor, color.g * factor, color.b * factor, color.a).clamp();
    }
}
