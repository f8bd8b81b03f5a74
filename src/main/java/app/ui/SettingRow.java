/*
 * setUp builds a clickable row with a wrapping description that takes the free width and a
 * fixed-size state icon. update later swaps the text and icon without rebuilding. setUp must run
 * before update, which uses the label and icon it creates.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

/** A settings line: its description on the left, its state icon on the right. */
public class SettingRow extends Table {
    Label label;
    Image icon;

    public SettingRow(Skin skin) {
        super(skin);
        // Enabled so the whole row, not just its children, takes clicks.
        setTouchable(Touchable.enabled);
    }

    /** separator: the least space between the description and the icon. */
    public void setUp(float width, float height, String description, TextureRegion region, Drawable background, float separator) {
        setBackground(background);
        label = new Label(description, getSkin());
        label.setWrap(true);
        icon = new Image(region);
        icon.setScaling(Scaling.fit);
        add(label).expandX().fillX().left().padRight(separator);
        // The icon is 0.6 of the row height; the label gets the rest of the width, less the
        // separator.
        add(icon).size(height * 0.6f);
    }

    public void update(String description, TextureRegion region) {
        label.setText(description);
        icon.setDrawable(new TextureRegionDrawable(region));
    }
}
