/*
 * Restyles TextButtons by copying their current style and replacing only the backgrounds, plus the
 * font for the text-only look, so anything else the old style set is kept. The tinted look builds
 * each background from one atlas region. It can also draw a shifted copy in another tint beneath
 * it as a shadow.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Button looks: text only, or the atlas region "button" in given colours. */
public final class ButtonStyles {
    public enum ButtonStyle {
        STYLE_TRANSPARENT, STYLE_CUSTOM
    }

    private ButtonStyles() {
    }

    /** No background; the text in the skin's outlined font. */
    public static void apply(TextButton button, ButtonStyle style, Skin skin) {
        TextButton.TextButtonStyle s = new TextButton.TextButtonStyle(button.getStyle());
        s.up = s.down = s.over = s.checked = s.disabled = null;
        s.font = skin.get("label_outline", Label.LabelStyle.class).font;
        button.setStyle(s);
    }

    /**
     * The region "button" tinted: colors[0] up, colors[1] (else colors[0]) pressed and disabled,
     * colors[2] a shadow under it.
     */
    public static void apply(TextButton button, ButtonStyle style, TextureAtlas atlas, Color... colors) {
        // With STYLE_TRANSPARENT the button keeps its style unchanged; for any other style, colors
        // must hold at least one colour.
        if (style == ButtonStyle.STYLE_TRANSPARENT) {
            return;
        }
        TextureRegionDrawable face = new TextureRegionDrawable(atlas.findRegion("button"));
        Color down = colors.length > 1 ? colors[1] : colors[0];
        Color shadow = colors.length > 2 ? colors[2] : null;
        TextButton.TextButtonStyle s = new TextButton.TextButtonStyle(button.getStyle());
        s.up = shadowed(face, colors[0], shadow);
        s.down = s.disabled = shadowed(face, down, shadow);
        // With over and checked null, scene2d falls back to the up background when the button is
        // hovered or checked.
        s.over = s.checked = null;
        button.setStyle(s);
    }

    public static void setFontScale(TextButton button, float scale) {
        button.getLabel().setFontScale(scale);
    }

    private static Drawable shadowed(TextureRegionDrawable region, Color color, Color shadowColor) {
        final Drawable face = region.tint(color);
        if (shadowColor == null) {
            return face;
        }
        final Drawable shadow = region.tint(shadowColor);
        // BaseDrawable(face) takes the face's padding and minimum size, so the shadow does not
        // change the layout.
        return new BaseDrawable(face) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                // The shadow is the same size, moved down by 6% of the height (6 units for a 100
                // high button). It is drawn first, so the face covers all of it except a strip
                // along the bottom.
                float offset = height * 0.06f;
                shadow.draw(batch, x, y - offset, width, height);
                face.draw(batch, x, y, width, height);
            }
        };
    }
}
