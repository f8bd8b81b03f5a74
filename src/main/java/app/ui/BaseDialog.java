/*
 * Subclasses fill the dialog table directly in build, because the constructor strips Dialog's own
 * tables. build never runs twice on one instance. show centres the clamped dialog on whole units.
 */
package app.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Dialog built on its first show: build(stage) fills it, the size is kept within dialogSize(stage),
 * then afterBuild(stage) runs on the laid out dialog.
 */
public class BaseDialog extends Dialog {
    private boolean built;

    public BaseDialog(String title, Skin skin, String styleName) {
        super(title, skin, styleName);
        // The build hooks fill the body themselves: Dialog's own content and button tables go.
        clearChildren();
        addActor(getTitleTable());
    }

    public void build(Stage stage) {
    }

    public void afterBuild(Stage stage) {
    }

    public DialogSize dialogSize(Stage stage) {
        return new DialogSize(0, 0, stage.getWidth(), stage.getHeight());
    }

    @Override
    public Dialog show(Stage stage) {
        // The flag makes a later show reuse the same content instead of adding the rows again.
        if (!built) {
            built = true;
            build(stage);
        }
        super.show(stage);
        DialogSize size = dialogSize(stage);
        // The preferred size comes from the built content: a 1200 wide dialog on a 1000 wide stage
        // capped at 95% ends up 950 wide.
        setSize(MathUtils.clamp(getPrefWidth(), size.minWidth, size.maxWidth),
                MathUtils.clamp(getPrefHeight(), size.minHeight, size.maxHeight));
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
        // Layout runs at the final size before afterBuild, so children there already have their
        // bounds.
        validate();
        afterBuild(stage);
        return this;
    }

    /** A button that closes the dialog, added under the body. */
    protected void addCloseButton(String text, float padTop) {
        TextButton close = new TextButton(text, getSkin(), "button_big");
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The button already has its preferred size from construction, so the cell is 1.5 times as
        // wide and 1.3 times as high: 120x50 becomes 180x65.
        add(close).size(close.getWidth() * 1.5f, close.getHeight() * 1.3f).padTop(padTop);
    }

    public static class DialogSize {
        public final float minWidth, minHeight, maxWidth, maxHeight;

        public DialogSize(float minWidth, float minHeight, float maxWidth, float maxHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
