/*
 * Builds the top bar used by several screens: a translucent backdrop, back and menu buttons at the
 * two ends, optional restart and reload buttons placed leftward from the menu button, and an
 * optional coin counter. The bar also shows either a title label or a logo image. Which parts
 * appear depends on the listener's screenId. build must run first. The coin methods then fly coin
 * images into the counter and rewrite its text, and they do nothing on screens without a counter.
 * Taps go to the BaseScreen listener.
 */
package app.game;

import app.ui.Layout;
import app.util.StringUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ScoreBar {
	Game game;
	TileAtlas assets;
	Rectangle bounds;
	Label titleLabel;
	Label coinLabel;
	Image plusIcon;
	/**
	 * Left edge of the coin icon; the counter label ends at this x, so longer text grows to the
	 * left.
	 */
	float coinX;
	Image coinIcon;
	Table table;
	/**
	 * Set by hide; build reads it, so a bar hidden before it is built still keeps the plus icon
	 * invisible.
	 */
	boolean hidden = false;
	final BaseScreen listener;

	public ScoreBar(BaseScreen listener){
		this.listener = listener;
	}

    /**
     * Moves and resizes a coin image from the given rectangle onto the coin icon over one second,
     * then fades it out for another second and removes it. The counter text is left unchanged.
     */
    public void flyCoin(float startX, float startY, float width, float height) {
		if (this.coinLabel == null || this.coinIcon == null) {
			return;
		}

		Image flyingCoin = new Image(this.game.getAssets().getRegion("coin2"));
		flyingCoin.setSize(width, height);
		flyingCoin.setPosition(startX, startY);
		this.table.addActor(flyingCoin);
		flyingCoin.addAction(Actions.parallel(
			Actions.moveTo(this.coinIcon.getX(), this.coinIcon.getY(), 1.0f, Interpolation.sine),
			Actions.sizeTo(this.coinIcon.getWidth(), this.coinIcon.getHeight(), 1.0f, Interpolation.sine)
		));
		flyingCoin.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(1.0f, Interpolation.sine), Actions.removeActor()));
	}

	/**
	 * Like flyCoin but with a chosen duration, and the counter shows newCoins the moment the coin
	 * arrives; e.g. duration 0.5 lands and updates the text at 0.5 s, and the coin is gone at 1.0
	 * s.
	 */
	public void animateCoinGain(float startX, float startY, float width, float height, float duration, int newCoins ) {
		if (this.coinLabel == null || this.coinIcon == null) {
			return;
		}

		Image flyingCoin = new Image(this.game.getAssets().getRegion("coin2"));
		flyingCoin.setSize(width, height);
		flyingCoin.setPosition(startX, startY);
		this.table.addActor(flyingCoin);
		flyingCoin.addAction(Actions.parallel(
			Actions.moveTo(this.coinIcon.getX(), this.coinIcon.getY(), duration, Interpolation.sine),
			Actions.sizeTo(this.coinIcon.getWidth(), this.coinIcon.getHeight(), duration, Interpolation.sine)
		));
		flyingCoin.addAction(Actions.sequence(Actions.delay(duration), Actions.fadeOut(duration, Interpolation.sine), Actions.removeActor()));
		flyingCoin.addAction(Actions.sequence(Actions.delay(duration), Actions.run(new Runnable() {
			@Override
			public void run() {
				setCoinText(newCoins);
			}
		})));
	}

	/**
	 * On screens without coins, plusIcon, coinLabel and coinIcon are all null, so only the flag is
	 * set.
	 */
	public void hide() {
		this.hidden = true;
		if (this.plusIcon != null) {
			this.plusIcon.setVisible(false);
			this.coinLabel.setTouchable(Touchable.disabled);
			this.coinIcon.setTouchable(Touchable.disabled);
		}
	}

	public void build(final Game game, final Table table, Rectangle bounds, final String title) {
		final int screenId = this.listener.screenId;
		this.game = game;
		assets = game.getAssets();
		this.bounds = bounds;
		this.table = table;
		// Coin counter on the game and wheel screens, reload button on game and challenge, restart
		// button on calendar and wheel.
		boolean showCoins = screenId == MainGame.GAME_SCREEN 
				|| screenId == MainGame.WHEEL_SCREEN;
		// The reload button appears on the game and challenge screens.
		boolean showReload = screenId == MainGame.GAME_SCREEN
				|| screenId == MainGame.CHALLENGE_SCREEN;
		boolean showRestart = screenId == MainGame.CALENDAR_SCREEN
				|| screenId == MainGame.WHEEL_SCREEN;
		float unitX = Layout.marginX();
		float unitY = Layout.marginY();
		float off = unitX/2;
		// A 1x1 translucent dark-grey texture is stretched into the backdrop; once the texture is
		// made, the pixmap is no longer needed and is disposed.
		Pixmap pixelMap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixelMap.setColor(new Color(0x404040A0));
		pixelMap.fill();
		Actor imgTransition = new Image(new Texture(pixelMap)); 
		pixelMap.dispose();
		// The backdrop reaches half a margin past the left edge and is a margin wider and taller
		// than bounds.
		imgTransition.setPosition(bounds.x-off,bounds.y);
		imgTransition.setSize(bounds.width + unitX,bounds.height + unitY);
		table.addActor(imgTransition);
		
		boolean portrait = Layout.isPortrait();
		float buttonYSize = bounds.height*0.80f;
		// Buttons are 80% of the bar's height and a third wider in landscape; a 100-high bar gives
		// 80x80 in portrait and 106.4x80 in landscape.
		float buttonXSize = buttonYSize*(portrait?1.0f:1.33f);
		ImageButton backButton;
		backButton = new ImageButton(new TextureRegionDrawable(game.getAssets().getRegion("butback")));
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.back();
			}
		});
		backButton.setSize(buttonXSize, buttonYSize);
		backButton.setPosition(off, bounds.y+bounds.height/2 - backButton.getHeight()/2);
		table.addActor(backButton);


		ImageButton imagePrefs = new ImageButton(new TextureRegionDrawable(game.getAssets().getRegion("butmenu")));
		imagePrefs.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.showOptions(table.getStage());
			}
		});
		imagePrefs.setSize(buttonXSize, buttonYSize);
		imagePrefs.setPosition(bounds.getWidth() - off - buttonXSize, bounds.y+bounds.height/2 - imagePrefs.getHeight()/2);
		table.addActor(imagePrefs);
		// Next free slot left of the menu button; each extra button takes it and moves it one
		// button width left, so restart sits next to the menu button and reload to the left of
		// restart.
		float addX = bounds.getWidth() - off - buttonXSize - buttonXSize;
		
		if (showRestart){
			ImageButton restartButton = new ImageButton(new TextureRegionDrawable(game.getAssets().getRegion("buttheme")));
			restartButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					listener.restartGame();
				}
			});
			restartButton.setSize(buttonXSize, buttonYSize);
			restartButton.setPosition(addX, bounds.y+bounds.height/2 - imagePrefs.getHeight()/2);
			table.addActor(restartButton);
			addX = addX - buttonXSize;
		}
		if (showReload){
			ImageButton reloadButton = new ImageButton(new TextureRegionDrawable(game.getAssets().getRegion("butfont")));
			reloadButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					listener.reload();
				}
			});
			reloadButton.setSize(buttonXSize, buttonYSize);
			reloadButton.setPosition(addX, bounds.y+bounds.height/2 - reloadButton.getHeight()/2);
			table.addActor(reloadButton);
			addX = addX - buttonXSize;
		}
		
		
		float paddingX = bounds.width*0.01f;
		if (showCoins){
			String coinsText = game.getWallet().getCoinsText(false);
			coinLabel = new Label(coinsText, game.getSkin());
			GlyphLayout layout = new GlyphLayout(coinLabel.getStyle().font, coinsText);
			float checkSize = coinLabel.getHeight();
			// The coin and plus icons take two icon widths at the right of the slot; e.g. addX
			// 500, button 80, icon 30 and padding 7 give coinX = 500+80-60-7 = 513 and the plus
			// icon at 543.
			coinX = addX + buttonXSize - checkSize*2 - paddingX;
			coinLabel.setPosition(
				coinX - layout.width,
				bounds.y + bounds.height/2 - checkSize/2
			);
			coinLabel.addListener(new ClickListener() {
			    @Override public void clicked(InputEvent event, float x, float y) {
	            	listener.showShop(table.getStage());
	            }
			});
			table.addActor(coinLabel);
			
			coinIcon = new Image(game.getAssets().getRegion("coin2"));
			coinIcon.setSize(checkSize, checkSize);
			coinIcon.setPosition(
					coinX,
					bounds.y + bounds.height/2 - checkSize/2
			);
			coinIcon.addListener(new ClickListener() {
			    @Override public void clicked(InputEvent event, float x, float y) {
	            	listener.showShop(table.getStage());
	            }
			});
			table.addActor(coinIcon);
			

			plusIcon = new Image(game.getAssets().getRegion("butplus"));
			plusIcon.setSize(checkSize, checkSize);
			plusIcon.setColor(CoinWallet.coinColor);
			plusIcon.setPosition(
					coinX + checkSize,
					bounds.y + bounds.height/2 - checkSize/2
			);
			plusIcon.addListener(new ClickListener() {
			    @Override public void clicked(InputEvent event, float x, float y) {
			    	listener.showShop(table.getStage());
	            }
			});
			table.addActor(plusIcon);
			// Keeps the plus icon hidden when hide was called before build.
			if (hidden) {
				plusIcon.setVisible(false);
			}
		}
		// With no title, the bar shows a logo picked by the current language suffix, 85% of the
		// button height tall and keeping its aspect ratio.
		if (StringUtils.isEmpty(title)) {
			TextureAtlas.AtlasRegion iconRegion = game.getAssets().uiAtlas.findRegion("label"+game.getSettings().getLanguageSuffix());
			Actor icon = new Image(iconRegion);
			float desiredHeight = buttonYSize*0.85f;
			icon.setSize(icon.getWidth() / icon.getHeight() * desiredHeight, desiredHeight);
			icon.setPosition(
				off + backButton.getWidth() + paddingX/4,
				bounds.y + bounds.height/2 - icon.getHeight()/2
			);
			table.addActor(icon);
		}
		else {
			Label titleLabel = new Label(title, game.getSkin(), "label_big");
			titleLabel.setColor(Color.SKY);
			titleLabel.setPosition(
				off + backButton.getWidth() - paddingX,
				bounds.y + bounds.height/2 - titleLabel.getHeight()/2
			);
			// A long title shrinks to end before the coin counter or the buttons on its right.
			float right = showCoins ? coinLabel.getX() : addX + buttonXSize;
			// e.g. right 400, label x 100, padding 7 and width 500 give a scale of 293/500 =
			// 0.586; a title that already fits keeps a scale of 1.
			titleLabel.setFontScale(Math.min(1f, (right - paddingX - titleLabel.getX()) / titleLabel.getWidth()));
			titleLabel.setTouchable(Touchable.disabled);
			table.addActor(titleLabel);	
			this.titleLabel = titleLabel;
		}
		
	}
	/**
	 * Shows the wallet's current balance rather than amount; amount only decides whether the coin
	 * icon hops up a third of its image height and back.
	 */
	public void bumpCoins(int amount) {
		if (coinLabel != null && coinIcon != null) {
			String coinsText = game.getWallet().getCoinsText(false);
			coinLabel.setText(coinsText);
			GlyphLayout layout = new GlyphLayout(coinLabel.getStyle().font, coinsText);
			// The label is right-aligned again to coinX because the new text can be wider or
			// narrower.
			coinLabel.setPosition(
			coinX - layout.width,
			bounds.y + bounds.height/2 - coinLabel.getHeight()/2
			);
			if (amount > 0) {
				float dy = coinIcon.getImageHeight() / 3f; 
				coinIcon.addAction(Actions.sequence(
						Actions.moveBy(0, dy, 0.1f, Interpolation.bounce),
						Actions.moveBy(0, -dy, 0.1f, Interpolation.bounce)
				));
			}
		}
	}
	/**
	 * Shows the given amount instead of the wallet's balance and plays a sound each time; nothing
	 * happens on screens without a counter.
	 */
	public void setCoinText(int amount) {
		if (coinLabel != null && coinIcon != null) {
			String coinsText = "" + CoinWallet.formatCoins(amount,false);
			coinLabel.setText(coinsText);
			GlyphLayout layout = new GlyphLayout(coinLabel.getStyle().font, coinsText);
			coinLabel.setPosition(
			coinX - layout.width,
			bounds.y + bounds.height/2 - coinLabel.getHeight()/2
			);
			this.game.playSfx(8);
		}
	}
}
