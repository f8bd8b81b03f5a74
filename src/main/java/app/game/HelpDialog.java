/*
 * Shows a help dialog with an illustration that cycles through help pages above the game's help
 * text, inside a scroll pane, with a close button below. The constructor records in preferences
 * that help has been shown. build then sizes the image and text from the stage's width and height.
 */
package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;

public class HelpDialog extends BaseDialog {
    Game context;
    /**
     * Current help page, from 1 to 5, advanced by the repeating action in build.
     */
    int pageIndex = 1;
    /**
     * Language-dependent suffix appended to every help image region name.
     */
    String imageSuffix;

    public HelpDialog(Game context) {
        super(context.getString("window_help_title"),
                context.getSkin(), "dialog");

        this.context = context;

        // determine image suffix
        imageSuffix = context.getSettings().getLanguageSuffix();

        // record that we have shown the help page already
        Preferences preferences = context.prefs();
        // The flag is written and flushed only the first time the dialog is created.
        boolean alreadyShown = preferences.getBoolean("shown_help", false);
        if (!alreadyShown) {
            preferences.putBoolean("shown_help", true).flush();
        }
    }

    @Override
    public void build(Stage stage) {

        // determine dialog size proportional to stage size
        float sw = stage.getWidth(), sh = stage.getHeight();
        // 65% of the stage width in landscape and 85% in portrait; it sets the width of the
        // wrapped help text.
        float contentWidth = Math.round(sw > sh ? sw * 0.65f : sw * 0.85f);

        float sharedPad = context.padding;

        // body padding
        pad(sharedPad);
        padTop(sharedPad * 3.0f);

        Skin skin = getSkin();

        // create main table
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        // create table containing buttons
        Table buttons = new Table(skin);
        add(buttons);

        TextureAtlas.AtlasRegion img = context.getAssets().uiAtlas.findRegion("help1" + imageSuffix);

        float pad2 = 0.5f * sharedPad;

        Table root = new Table();

        // Size of the image area; in landscape with a stage width of 1000, hw = round(900 / 2.5) =
        // 360 and hh = round(342) * 0.85 = 290.7.
        float hw = Math.round(0.90f * sw / (sw > sh ? 2.5f : 1.2f)), hh = Math.round(hw * 0.95f) * 0.85f;
        final Image image2 = new Image(new TextureRegionDrawable(img));
        image2.setScaling(Scaling.fit);
        image2.setName("image2");

        root.add(image2).size(hw, hh).pad(pad2 / 2).padBottom(2 * pad2);

        // cycle through the help pages
        image2.addAction(Actions.repeat(9999, Actions.sequence(
                Actions.delay(0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Cycles from 1 to 5 every 0.8 seconds; pages 4 and 5 both show the help4
                        // region, so the last image stays on screen twice as long as the others.
                        if (++pageIndex > 5) pageIndex = 1;

                        TextureAtlas atlas = context.getAssets().uiAtlas;
                        TextureAtlas.AtlasRegion img = atlas.findRegion("help" + (pageIndex >= 4 ? 4 : pageIndex) + imageSuffix);
                        image2.setDrawable(new TextureRegionDrawable(img));
                    }
                })
        )));

        // create help text
        String text = context.getHelpText() + "\"" + context.getString("NAME") + "\" v." + context.getString("VERSION") + "\nNorthwind Studio © 2023";
        // Turns the [TITLE] and [BOLD] placeholders of the help text into color tags.
        text = text.replace("[TITLE]", "[#00AEFF]");
        text = text.replace("[BOLD]", "[#73D2D5]");

        Label label = new Label(text, skin);
        label.setWrap(true);

        // create a table for text and image
        Table table2 = new Table(skin);
        table2.add(root);
        table2.row().pad(context.padding / 2);
        // The label width is the content width minus one padding, so wrapping follows the width
        // chosen for the orientation.
        table2.add(label).pad(context.padding / 2).width(contentWidth - context.padding);

        // wrap content table into scroll pane
        ScrollPane scrollPane = new ScrollPane(table2, skin);
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);

        // create close button
        Actor button = new TextButton(context.getString("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        // add to dialog
        buttons.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(sharedPad);
    }

    @Override
    public DialogSize dialogSize(Stage stage) {
        // Uses 99% of the stage width and height as the dialog's content size, with the first two
        // arguments fixed at 160.
        float sw = stage.getWidth(), sh = stage.getHeight();
        float contentWidth = sw * 0.99f;
        float contentHeight = sh * 0.99f;
        return new DialogSize(160f, 160f, contentWidth, contentHeight);
    }

}
