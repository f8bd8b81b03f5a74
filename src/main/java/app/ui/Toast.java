/*
 * Draws a fading message box with its own SpriteBatch, outside the stage, sized in screen pixels.
 * ToastStyleBuilder fills a ToastStyle, and show makes a Toast from it. The caller must call
 * update every frame after drawing the stage until the time runs out. A style's batch and
 * one-pixel white texture are created on the first draw and shared by all its toasts.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/** A toast: a message drawn over the screen near its bottom for a while; update(delta) each frame. */
public class Toast {
    public enum ToastDuration {
        SHORT(2f), LONG(3.5f);

        final float seconds;

        ToastDuration(float seconds) {
            this.seconds = seconds;
        }
    }

    final ToastStyle style;
    final String text;
    float timeLeft;

    Toast(ToastStyle style, String text, float seconds) {
        this.style = style;
        this.text = text;
        this.timeLeft = seconds;
    }

    /** Draws the toast (after the stage) and counts its time down; once over it draws nothing. */
    public void update(float delta) {
        if (timeLeft <= 0) {
            return;
        }
        timeLeft -= delta;
        // Opacity falls from full to none over the last half second: 0.25 seconds left gives 0.5.
        float fade = Math.min(1f, Math.max(0f, timeLeft / 0.5f));
        float sw = Gdx.graphics.getWidth(), sh = Gdx.graphics.getHeight();
        BitmapFont font = style.font;
        // The shared font's scale is set for this toast and restored after drawing, so other users
        // of the font see it unchanged.
        float oldX = font.getData().scaleX, oldY = font.getData().scaleY;
        font.getData().setScale(style.scale);
        // Text wraps at maxWidth percent of the screen width, 800 pixels at 80 on a 1000 pixel
        // screen, and is centred.
        GlyphLayout layout = new GlyphLayout(font, text, Color.WHITE, sw * style.maxWidth / 100f, Align.center, true);
        float pad = font.getLineHeight() * 0.5f;
        float w = layout.width + 2 * pad, h = layout.height + 2 * pad;
        // The box is centred horizontally, with its bottom at 10% of the screen height.
        float x = (sw - w) / 2, y = sh * 0.1f;
        SpriteBatch batch = style.batch();
        // Projecting to the current screen size in pixels matches the pixel sizes computed above.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, sw, sh);
        batch.begin();
        // The border is a larger rectangle drawn first, under the background, at least 2 pixels
        // wider on each side.
        float border = Math.max(2f, pad * 0.2f);
        batch.setColor(style.borderColor.r, style.borderColor.g, style.borderColor.b, style.opacity * fade);
        batch.draw(style.pixel, x - border, y - border, w + 2 * border, h + 2 * border);
        batch.setColor(style.color.r, style.color.g, style.color.b, style.opacity * fade);
        batch.draw(style.pixel, x, y, w, h);
        // The batch and font colours are reset so later draws are not tinted.
        batch.setColor(Color.WHITE);
        font.setColor(1, 1, 1, fade);
        font.draw(batch, text, x + pad, y + h - pad, layout.width, Align.center, true);
        font.setColor(Color.WHITE);
        batch.end();
        font.getData().setScale(oldX, oldY);
    }

    /** The look of toasts; show() makes one. */
    public static class ToastStyle {
        /**
         * font has no default, and update reads it, so it must be set before a toast is shown.
         */
        BitmapFont font;
        Color color = Color.DARK_GRAY, borderColor = Color.WHITE;
        float scale = 1f, opacity = 1f, maxWidth = 80f;
        private SpriteBatch batch;
        private Texture pixel;

        public Toast show(String text, ToastDuration duration) {
            return new Toast(this, text, duration.seconds);
        }

        SpriteBatch batch() {
            // The single white pixel takes the batch colour, so it draws both the border and the
            // background rectangles.
            if (batch == null) {
                batch = new SpriteBatch();
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                pixel = new Texture(pixmap);
                pixmap.dispose();
            }
            return batch;
        }

        public static class ToastStyleBuilder {
            final ToastStyle style = new ToastStyle();

            public ToastStyleBuilder font(BitmapFont font) {
                style.font = font;
                return this;
            }

            /** Background colour. */
            public ToastStyleBuilder color(Color color) {
                style.color = color;
                return this;
            }

            public ToastStyleBuilder scale(float scale) {
                style.scale = scale;
                return this;
            }

            public ToastStyleBuilder borderColor(Color color) {
                style.borderColor = color;
                return this;
            }

            public ToastStyleBuilder opacity(float opacity) {
                style.opacity = opacity;
                return this;
            }

            /** Widest text line, in percent of the screen width. */
            public ToastStyleBuilder maxWidth(float percent) {
                style.maxWidth = percent;
                return this;
            }

            public ToastStyle build() {
                return style;
            }
        }
    }
}
