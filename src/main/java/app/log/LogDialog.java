/*
 * Opens the about dialog either on request or once after an update, deciding by comparing the
 * running version with the one last stored in preferences. show records the running version on
 * every call, so an update is reported only on the first run after it. build lays out a scrolling
 * text body, and dialogSize lets it grow to 95% of the stage.
 */
package app.log;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.game.Game;
import app.ui.BaseDialog;

/** About the game: name, version and the changes of this version (text log_text). */
public class LogDialog extends BaseDialog {
    static final String KEY = "log_version";
    final Game game;

    LogDialog(Game game) {
        super(game.getString("set_about"), game.getSkin(), "dialog");
        this.game = game;
    }

    /**
     * onlyIfNew: shown only when the game was updated since the last run (not on the first run);
     * otherwise always.
     */
    public static void show(boolean onlyIfNew, Game game, Stage stage) {
        String version = game.getString("VERSION");
        // Must be read before the put below; read after it, it would always equal version and
        // nothing would ever count as new.
        String seen = game.prefs().getString(KEY, "");
        game.prefs().putString(KEY, version).flush();
        if (!onlyIfNew || (!seen.isEmpty() && !seen.equals(version))) {
            new LogDialog(game).show(stage);
        }
    }

    @Override
    public void build(Stage stage) {
        pad(game.padding);
        padTop(game.padding * 3);
        String text = "\"" + game.getString("NAME") + "\" v." + game.getString("VERSION") + "\n\n" + game.getString("log_text");
        Label label = new Label(text, getSkin());
        label.setWrap(true);
        // Width is the smaller of 80% of the stage and 26 units. The scroll pane lets a long log
        // run past the capped height.
        add(new ScrollPane(label, getSkin())).width(Math.min(stage.getWidth() * 0.8f, game.unitWidth * 26)).expand().fill();
        row();
        addCloseButton(game.getString("but_label_close"), game.padding);
    }

    @Override
    public DialogSize dialogSize(Stage stage) {
        return new DialogSize(0, 0, stage.getWidth() * 0.95f, stage.getHeight() * 0.95f);
    }
}
