/*
 * Asks the player for ad consent and writes the answer as a boolean. show makes a fresh dialog
 * each time, so build always reflects the answer stored at that moment. attach adds an icon over a
 * banner that opens the closable variant. Either choice button writes and flushes the preference
 * before hiding the dialog.
 */
package app.privacy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.Game;
import app.ui.BaseDialog;

/**
 * The player's consent to personalised ads, kept in the preferences ("privacy_consent"). Until the
 * player has chosen, isRequired is true.
 */
public class PrivacyDialog extends BaseDialog {
    static final String KEY = "privacy_consent";
    final Game game;
    /**
     * When false there is no close button, so the dialog can only be left by choosing.
     */
    final boolean closable;

    PrivacyDialog(Game game, boolean closable) {
        super(game.getString("set_privacy"), game.getSkin(), "dialog");
        this.game = game;
        this.closable = closable;
    }

    /** closable: from the settings, with a close button; otherwise the player must choose. */
    public static void show(Game game, Stage stage, boolean closable) {
        new PrivacyDialog(game, closable).show(stage);
    }

    public static boolean isRequired(Game game) {
        return !game.prefs().contains(KEY);
    }

    /** Puts a privacy icon on the banner's top right corner that opens the dialog. */
    public static void attach(final Game game, final Stage stage, Group root, Actor banner) {
        Image icon = new Image(game.getAssets().getRegion("butprivacy"));
        // A square a quarter of the banner's height, placed from the banner's position at call
        // time; later moves of the banner do not move it.
        float side = banner.getHeight() * 0.25f;
        icon.setSize(side, side);
        icon.setPosition(banner.getX() + banner.getWidth() - side, banner.getY() + banner.getHeight() - side);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stops the event at this actor, so ancestors' listeners do not also handle the
                // tap.
                event.stop();
                show(game, stage, true);
            }
        });
        root.addActor(icon);
    }

    @Override
    public void build(Stage stage) {
        pad(game.padding);
        padTop(game.padding * 3);
        String text = game.getString("privacy_text");
        if (!isRequired(game)) {
            // getBoolean runs only once contains is true, so the appended line shows the answer
            // actually stored.
            text += "\n\n" + game.getString(game.prefs().getBoolean(KEY) ? "privacy_yes" : "privacy_no");
        }
        Label label = new Label(text, getSkin());
        label.setWrap(true);
        add(label).width(Math.min(stage.getWidth() * 0.8f, game.unitWidth * 26)).pad(game.padding);
        row();
        Table buttons = new Table(getSkin());
        // Both choices are offered even after one was made, so the player can change the answer.
        buttons.add(button("privacy_accept", true)).pad(game.padding / 2);
        buttons.add(button("privacy_decline", false)).pad(game.padding / 2);
        if (closable) {
            buttons.row();
            TextButton close = new TextButton(game.getString("but_label_close"), getSkin(), "button_big");
            close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
            // colspan(2) puts the close button alone on a second row under both choices.
            buttons.add(close).colspan(2).pad(game.padding / 2);
        }
        add(buttons);
    }

    private TextButton button(String key, final boolean consent) {
        TextButton button = new TextButton(game.getString(key), getSkin(), "button_big");
        // Names the button by its string key, so findActor can look it up.
        button.setName(key);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.prefs().putBoolean(KEY, consent).flush();
                hide();
            }
        });
        return button;
    }
}
