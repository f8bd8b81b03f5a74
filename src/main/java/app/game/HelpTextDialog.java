/*
 * Help and about dialog made from bundle texts. build lays out a scrollable, wrapped text above a
 * close button, and dialogSize gives the bounds the dialog may take. Both read the stage they are
 * given, so the layout follows its current size.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;

public class HelpTextDialog extends BaseDialog {

	Game game;

	public HelpTextDialog(Game game) {
		super(game.getString("window_help_title"), game.getSkin(), "dialog");
		this.game = game;

	}

	@Override
	public void build(Stage stage) {
		
		// The [TITLE] and [BOLD] markers in the text are swapped for colour markup tags.
		String info = game.getHelpText() + "\"" + game.getString("NAME") + "\" v." + game.getString("VERSION")
				+ "\n" + "Velora Games \u00a9 2016-2023" ;
		// A Label shows these as colour tags only when its font has markup enabled, which
		// TileAtlas sets for every font it generates.
		info=info.replace("[TITLE]", "[#00AEFF]").replace("[BOLD]", "[#73D2D5]");
		
		float stageW = stage.getWidth();
		// Landscape stages give the text 65% of the width and portrait ones 85%. For example, a
		// 1280-wide landscape stage gives w = 832.
		float screenPct = stageW > stage.getHeight() ? 0.65f : 0.85f;
		float w = Math.round(stageW * screenPct);

		this.pad(game.padding);
		// In a libGDX Window the title sits inside the top padding, so it gets three times the
		// side padding.
		this.padTop(game.padding * 3);

		Skin skin = getSkin();

		Table content = new Table(skin);
		// The content cell expands and fills, so the scroll pane takes the space left above the
		// buttons row.
		add(content).expand().fill();

		row();

		Table buttons = new Table(skin);
		add(buttons);

		Label label = new Label(info, skin);
		// A wrapped Label needs a fixed width, which the cell width w supplies.
		label.setWrap(true);

		Table help = new Table(skin);
		help.add(label).pad(game.padding / 4).width(w);
		// The scroll pane lets text taller than the dialog scroll instead of growing it.
		ScrollPane scroll = new ScrollPane(help, skin);
		scroll.setScrollbarsOnTop(true);

		content.add(scroll);

		Actor button = new TextButton(game.getString("but_label_close"), skin, "button_big");
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// hide is called on the enclosing dialog, not on the button.
				HelpTextDialog.this.hide();
			}
		});
		// The close button is enlarged to 1.5 times its preferred width and 1.3 times its
		// preferred height.
		buttons.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(game.padding);

	}

	@Override
	public DialogSize dialogSize(Stage stage) {

		// At most 99% of the stage in each direction.
		return new DialogSize(160, 160, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
	}
}
