/*
 * Keeps the texts and listener from construction and lays out the dialog only when build is called
 * with the stage. Padding, text width and button widths are all sized from the stage's dimensions.
 * The message wraps at 60% of the stage width above a row of the two buttons.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A question with a yes and a no button; yes closes the dialog and tells the listener. */
public class ConfirmDialog extends BaseDialog {
    final String message, yes, no;
    final ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Skin skin, String title, String message, String yes, String no, ConfirmListener listener) {
        super(title, skin, "dialog");
        this.message = message;
        this.yes = yes;
        this.no = no;
        this.listener = listener;
    }

    @Override
    public void build(Stage stage) {
        // 2% of the smaller stage side; the top gets four times as much, leaving room above the
        // message.
        float pad = Math.min(stage.getWidth(), stage.getHeight()) * 0.02f;
        pad(pad);
        padTop(pad * 4);
        Label label = new Label(message, getSkin());
        label.setWrap(true);
        add(label).width(stage.getWidth() * 0.6f).pad(pad);
        row();
        Table buttons = new Table(getSkin());
        add(buttons);
        TextButton yesButton = new TextButton(yes, getSkin(), "button_big");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog hides before the listener runs. The no button only hides, so the
                // listener hears only of yes.
                hide();
                listener.onConfirm();
            }
        });
        TextButton noButton = new TextButton(no, getSkin(), "button_big");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // minWidth keeps both buttons at least 20% of the stage wide even with short answers.
        buttons.add(yesButton).pad(pad).minWidth(stage.getWidth() * 0.2f);
        buttons.add(noButton).pad(pad).minWidth(stage.getWidth() * 0.2f);
    }
}
