/*
 * setUp lays out one menu row: a top-aligned icon beside a column holding the title and the
 * wrapped description.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/** A menu line: icon, title and a smaller description under it. */
public class MenuRow extends Table {

    public MenuRow(Skin skin) {
        super(skin);
        // Enabled so clicks anywhere on the row, not only on its children, reach the row's
        // listeners.
        setTouchable(Touchable.enabled);
    }

    public void setUp(float width, float height, TextureRegion region, String title, String description, Drawable background) {
        setBackground(background);
        Image icon = new Image(region);
        icon.setScaling(Scaling.fit);
        float side = height * 0.7f;
        // The icon side is 0.7 of the height, padded by 0.2 of that on every side. Top alignment
        // keeps it beside the title when the description wraps.
        add(icon).size(side).pad(side * 0.2f).align(Align.top);
        Table texts = new Table(getSkin());
        texts.add(new Label(title, getSkin())).left();
        texts.row();
        Label sub = new Label(description, getSkin(), "label_tiny");
        sub.setWrap(true);
        // The description width leaves 1.6 icon sides for the icon and its pads.
        texts.add(sub).width(width - side * 1.6f).left();
        add(texts).expandX().fillX().left();
    }
}
