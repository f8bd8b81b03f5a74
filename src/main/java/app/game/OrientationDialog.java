/*
 * Dialog offering three orientation choices as icons from the UI atlas. Tapping one saves its
 * index 0 to 2 as the orientation setting, tells the callback "orientation" and closes the dialog.
 * The layout follows the language dialog: a scrolling grid above a close button.
 */
package app.game;

import app.ui.BaseDialog;
import app.ui.Callback;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class OrientationDialog extends BaseDialog {
	Game game;
	Callback listener;
	
	public OrientationDialog(final Game game, Callback listener) {
		super(game.getString("window_orientation_title"), game.getSkin(), "dialog");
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
		float normalHeight = Math.round(game.padding * 6);
		
		// row() runs before every icon, so the three icons stack one per row.
		for (int i = 0; i<3; i++){
			gridTable.row().colspan(3);
			final String name = "orientation" + i; 
			TextureAtlas.AtlasRegion region = game.getAssets().uiAtlas.findRegion(name);
			// The listener needs a final copy of the loop index, which it stores as the
			// orientation.
			final int index = i;
			ImageButton ib = new ImageButton(new TextureRegionDrawable(region));
			ib.pad(game.padding);
			ib.addListener(new ClickListener(){
				@Override public void clicked(InputEvent event, float x, float y) {
					// Icon orientationN sets orientation N; the setting is saved before the
					// callback runs.
					game.getSettings().setOrientation(index);
					if (listener != null) listener.onAction("orientation");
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
		// Close button sized 1.5 times its width and 1.3 times its height.
		container2.add(close).size(close.getWidth()*1.5f,close.getHeight()*1.3f).padTop( game.padding);
	}
}
