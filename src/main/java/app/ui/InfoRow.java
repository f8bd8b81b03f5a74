/*
 * Puts one wrapped tiny label on a background; setUp adds to the table, so it is meant to run
 * once.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A wrapped explanation under a settings line. */
public class InfoRow extends Table {

    public InfoRow(Skin skin) {
        super(skin);
    }

    public void setUp(float width, float height, String text, Drawable background) {
        setBackground(background);
        Label label = new Label(text, getSkin(), "label_tiny");
        label.setWrap(true);
        // The label width leaves out the left and right pads of 0.2 height each, so the text fills
        // the row exactly.
        add(label).width(width - height * 0.4f).pad(height * 0.1f, height * 0.2f, height * 0.2f, height * 0.2f);
    }
}
