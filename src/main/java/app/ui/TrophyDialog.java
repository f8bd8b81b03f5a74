/*
 * build lays out a scrolling table of entries in list order, each a trophy icon and its text,
 * above a close button. Everything is sized from a unit derived from the stage.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import java.util.List;

/** The list of completed daily puzzles, one trophy line each. */
public class TrophyDialog extends BaseDialog {
    public static class Entry {
        public final int day;
        public final String text;

        public Entry(int day, String text) {
            this.day = day;
            this.text = text;
        }
    }

    final String closeLabel;
    final TextureAtlas atlas;
    final List<Entry> entries;

    public TrophyDialog(Skin skin, String title, String closeLabel, TextureAtlas atlas, List<Entry> entries) {
        super(title, skin, "dialog");
        this.closeLabel = closeLabel;
        this.atlas = atlas;
        this.entries = entries;
    }

    @Override
    public void build(Stage stage) {
        // A thirtieth of the smaller stage side, 36 on a 1080 by 1920 stage. Icons are two units,
        // and the title gets three units of top pad.
        float unit = Math.min(stage.getWidth(), stage.getHeight()) / 30;
        pad(unit);
        padTop(unit * 3);
        Table list = new Table(getSkin());
        for (Entry entry : entries) {
            Image icon = new Image(atlas.findRegion("trophies"));
            icon.setScaling(Scaling.fit);
            list.add(icon).size(unit * 2).pad(unit / 4);
            // The text cell expands, so the icons line up in one column and the text starts at the
            // left.
            list.add(new Label(entry.text, getSkin())).left().expandX();
            list.row();
        }
        // The scroll pane takes the free space, so a long list scrolls inside the dialog instead
        // of pushing the close button away.
        add(new ScrollPane(list, getSkin(), "scrollpane_transparent")).expand().fill();
        row();
        TextButton close = new TextButton(closeLabel, getSkin(), "button_big");
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Close only hides the dialog; nothing is reported to the opener.
                hide();
            }
        });
        add(close).padTop(unit);
    }

    @Override
    public DialogSize dialogSize(Stage stage) {
        return new DialogSize(stage.getWidth() * 0.5f, 0, stage.getWidth() * 0.95f, stage.getHeight() * 0.95f);
    }
}
