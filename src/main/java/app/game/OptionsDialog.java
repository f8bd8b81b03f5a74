/*
 * Builds the options menu dialog as a column of large buttons, each with a localized label, which
 * run their screen action and then close the dialog. Each button is named after its label key, so
 * afterBuild can find it on the stage and lay an icon over its left end. The first button reloads
 * the level and appears only on the game screen, and only when that board's cotdIndex is not
 * positive.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;
import app.util.StringUtils;

public class OptionsDialog extends BaseDialog {
	
	final Game game;
	final BaseScreen screen;
	
	public OptionsDialog(BaseScreen screen) {
 		super(screen.getContext().getString("optionsmenu_title"), screen.getContext().getSkin(),"dialog");
 		this.game = screen.getContext();
 		this.screen = screen;
 	}
	/**
	 * Finds the named button on the dialog's stage, so it works only once the dialog is on a
	 * stage; a missing key, icon or button is skipped. The square icon is 75% of the button
	 * height, inset a quarter unit from the left and centred at 52% of the height. It is added to
	 * the button's parent with touch disabled so clicks still reach the button.
	 */
	private void addIconToButton(String key, TextureRegion icon) {

		if (StringUtils.isEmpty(key) || icon == null) {
			return;
		}
		Stage stage = getStage();
		TextButton but = (TextButton) stage.getRoot().findActor(key);
		if (but == null) {
			return;
		}

		float w = but.getHeight() * 0.75f;

		float x = but.getX() + game.unitWidth * 0.25f;
		float y = but.getY() + but.getHeight() * 0.52f - w / 2;

		Image im = new Image(icon);
		im.setPosition(x, y);
		im.setSize(w, w);
		im.setTouchable(Touchable.disabled);

		but.getParent().addActor(im);
	}

	
	@Override
 	public void build(Stage stage) {
 		
 		pad(game.padding);	padTop(game.padding*2.5f);
 		Skin skin = getSkin();
 	 
 		Table buttons = new Table(skin);
 		add(buttons).expand().fill();
 		
 		for (int b = 1; b <= 7; b++) {
 			// Button 1 is skipped on every other screen and for boards with a positive cotdIndex.
 			if (b == 1 && screen.screenId != MainGame.GAME_SCREEN) {
 				continue;
 			} else if (b == 1 && screen.screenId == MainGame.GAME_SCREEN) {
 				LevelScreen gameScreen = ((LevelScreen) screen);
 				if (gameScreen.board.cotdIndex > 0) {
 					continue;
 				}
 			}
 			String key = "optionsmenu_but" + b;
 			CharSequence labelText=game.getString(key);
 			Actor button = new TextButton("    " + labelText + "    ", skin, "button_big");
 			
 			button.setName(key);
 			// Copied to a final local so each listener keeps its own menu position.
 			final int buttonIndex=b;
 			button.addListener(new ClickListener() {
 				@Override
 				public void clicked(InputEvent e, float x, float y) {
 					switch (buttonIndex) {
 					// Casting to LevelScreen matches build, which only adds button 1 on the game
 					// screen.
 					case 1:
 						((LevelScreen)screen).reloadLevel();
 						 break;
 					case 2: screen.goHome(); break;
					case 3: screen.showHelp(); break;
					case 4: screen.showMenu(); break;
					case 5: screen.showStats(); break;
					case 6: screen.share(); break;
 					}
					OptionsDialog.this.hide();
 				}
 			});
 			buttons.row();
 			buttons.add(button).padTop(game.padding/2).expand().fill().width(game.unitWidth*23);
 		}
 	}
	
	/**
	 * Runs once the dialog is on a stage, which addIconToButton needs to find the buttons by name.
	 */
	@Override
	public void afterBuild(Stage stage) {

		addIconToButton("optionsmenu_but1", game.getAssets().uiAtlas.findRegion("butgame"));
		addIconToButton("optionsmenu_but2", game.getAssets().uiAtlas.findRegion("buthome"));
		addIconToButton("optionsmenu_but3", game.getAssets().uiAtlas.findRegion("buthelp"));
		addIconToButton("optionsmenu_but4", game.getAssets().uiAtlas.findRegion("butsettings"));
		addIconToButton("optionsmenu_but5", game.getAssets().uiAtlas.findRegion("buttrophy2"));
		addIconToButton("optionsmenu_but6", game.getAssets().uiAtlas.findRegion("butshare"));

	}
}
