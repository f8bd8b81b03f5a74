/*
 * Stateless static helpers that work from an actor's current, unscaled bounds and a button's
 * current style. The private constructor prevents instances.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public final class ActorUtils {
    private ActorUtils() {
    }

    /** A copy of the button's style with another font colour. */
    public static TextButton.TextButtonStyle createButtonStyle(TextButton button, Color fontColor) {
        // The copy leaves the skin's shared style untouched. The caller must still pass the result
        // to setStyle, since the button itself is not changed here.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        style.fontColor = fontColor;
        return style;
    }

    /** A copy of the button's style with another font. */
    public static TextButton.TextButtonStyle createButtonStyle(TextButton button, BitmapFont font) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        style.font = font;
        return style;
    }

    /** True when x, y lies within half the actor's size of its align point. */
    public static boolean contains(float x, float y, Actor actor, int align) {
        // The box is the actor's size centred on the align point. With Align.center, an actor at x
        // 0 and width 100 matches x from 0 to 100.
        return Math.abs(x - actor.getX(align)) <= actor.getWidth() / 2
                && Math.abs(y - actor.getY(align)) <= actor.getHeight() / 2;
    }

    public static float textWidth(BitmapFont font, String text) {
        // Builds a new GlyphLayout on each call; the width is that of the widest line.
        return new GlyphLayout(font, text).width;
    }

    /**
     * Sizes the actor to the largest size of its own proportions that fits the rectangle, less the
     * margin (a fraction; below 0 it grows), and centres it there.
     */
    public static void placeIn(Actor actor, Rectangle rect, float margin) {
        float w = actor.getWidth(), h = actor.getHeight();
        // A 200x100 actor in a 100x100 rectangle with margin 0.1 scales by min(0.5, 1) x 0.9 =
        // 0.45 to 90x45.
        float scale = Math.min(rect.width / w, rect.height / h) * (1 - margin);
        actor.setSize(w * scale, h * scale);
        actor.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2, Align.center);
    }

    /** The label's height, wrapped at width when width is above 0. */
    public static float measureHeight(Label label, float width) {
        if (width > 0) {
            label.setWidth(width);
        }
        // invalidate makes getPrefHeight lay the label out again for its current width instead of
        // returning a cached size.
        label.invalidate();
        return label.getPrefHeight();
    }
}
