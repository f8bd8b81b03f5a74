/*
 * Adds icons and labels to a button as children that ignore touches, so clicks on them still reach
 * the button. Positions come from the button's current size when they are added, so the button
 * must be sized first, and the decorations do not follow a later resize.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** Icons and labels laid over a button, placed by fractions of its size. */
public final class ButtonDecor {
    private ButtonDecor() {
    }

    /**
     * A square icon of size times the button height; x and y place it from the left / bottom edge
     * (0) to the right / top edge (1).
     */
    public static Image addIcon(Button button, TextureRegion region, float size, float x, float y) {
        float side = button.getHeight() * size;
        Image image = new Image(region);
        image.setSize(side, side);
        // Only the free space is scaled, not the full size. On a 200 by 100 button with size 0.5
        // and x 1, the icon is 50 wide and sits at 150, flush with the right edge.
        image.setPosition((button.getWidth() - side) * x, (button.getHeight() - side) * y);
        image.setTouchable(Touchable.disabled);
        button.addActor(image);
        return image;
    }

    /** A label whose align point sits at x, y (fractions of the button's size). */
    public static Label addLabel(Button button, String text, Skin skin, String style, float x, float y, int align) {
        Label label = new Label(text, skin, style);
        label.setAlignment(align);
        // align sets both how the text lines up and which point of the label lands on x, y.
        label.setPosition(button.getWidth() * x, button.getHeight() * y, align);
        label.setTouchable(Touchable.disabled);
        button.addActor(label);
        return label;
    }
}
