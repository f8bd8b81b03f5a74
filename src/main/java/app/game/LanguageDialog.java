/*
 * Dialog listing one flag button per region of the language atlas. Tapping a flag saves that
 * region's name as the language setting, tells the callback "language" and closes the dialog.
 * build places a scrolling grid of flags above a close button.
 */
package app.game;

import app.ui.BaseDialog;
import app.ui.Callback;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class LanguageDialog extends BaseDialog {
	Game game;
	Callback listener;
	
	public LanguageDialog(final Game game, Callback listener) {
		super(game.getString("window_language_title"), game.getSkin(), "dialog");
		this.game = game;
		this.listener = listener;
	}

	@Override
	public void build(final Stage stage){
		Table container;
		Table container2;
		pad(game.padding);
		padTop(game.padding*3);
		final Skin skin = getSkin();
		Table gridTable;
		container = new Table(skin);
		add(container).expand().fill();
		row();
		container2 = new Table(skin);
		add(container2);
		
		
		gridTable = new Table(skin);
		// Each flag is a square six paddings wide, rounded to a whole number.
		float normalHeight = Math.round(game.padding * 6);
		int col = 0;
		TextureAtlas atlas = game.getAssets().languageAtlas;
		Array<TextureAtlas.AtlasRegion> list = atlas.getRegions();
		// col counts from 1, so a new row starts before the 1st, 3rd, 5th flag and so on.
		for (int i = 0; i<list.size; i++){
			col++;
			// two icons per row
			if (col % 2 == 1) {
				gridTable.row().colspan(2);
			}
			// The region name is both the key used to fetch the flag image and the value saved as
			// the language.
			final String name = list.get(i).name; 
			TextureRegion region = game.getAssets().getFlagRegion(name);
			ImageButton ib = new ImageButton(new TextureRegionDrawable(region));
			ib.pad(game.padding);
			ib.addListener(new ClickListener(){
				@Override public void clicked(InputEvent event, float x, float y) {
					game.getSettings().setLanguage(name);
					// The setting is written before the callback runs, so the callback sees the
					// new language; the dialog closes whether or not a callback was given.
					if (listener != null) listener.onAction("language");
					hide();
				}
			});
			gridTable.add(ib).size(normalHeight,normalHeight);
		}
		ScrollPane scrollPane = new ScrollPane(gridTable,skin);
		scrollPane.setScrollbarsOnTop(true);
		container.add(scrollPane);
		Actor close = new TextButton(game.getString("but_label_close"), skin, "button_big");
		
		
		close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		// The close button is 1.5 times as wide and 1.3 times as tall as its own size.
		container2.add(close).size(close.getWidth()*1.5f,close.getHeight()*1.3f).padTop( game.padding);
	}
}
