/*
 * Builds the bottom control bar of a level screen with three text buttons side by side: shuffle, a
 * counter of found words and extra answers, and hint (or finish/next once the level is complete).
 * Clicks are forwarded to the LevelScreen listener passed to the constructor. setup must run
 * first, since it stores the game and level and creates every button the other methods use. After
 * that, refresh rewrites the counter and pulses its button, and setEnabled and hideButtons act on
 * all three buttons at once.
 */
package app.game;

import app.ui.ActorUtils;
import app.ui.Layout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class ControlBar {
	Puzzle level;
	Game game;
	TileAtlas assets;
	Rectangle bounds;
	/**
	 * Rectangle of the words button as laid out by setup; refresh grows and shrinks the button
	 * around it and passes it to the highlight effect, so it keeps the resting size even while the
	 * button is animating.
	 */
	Rectangle wordsButtonBounds;
	Rectangle hintButtonBounds;
	TextButton cooldownButton;
	TextButton wordsButton;
	TextButton hintButton;
	/**
	 * Shuffle icon made by addIconToButton; it lives in the button's parent, so hideButtons has to
	 * hide it separately.
	 */
	Image overlayImage;
	/**
	 * True when the level was already complete at setup; it turns the hint button into a finish or
	 * next-level button.
	 */
	boolean locked = false;
	final LevelScreen listener;

	public ControlBar(LevelScreen listener){
		this.listener = listener;
	}
	
	/**
	 * Starts from a copy of the words button's style so the font carries over, then sets green
	 * up/over and pressed backgrounds and a black disabled one, each a nine-patch whose 10-pixel
	 * borders do not stretch.
	 */
	private void applyButtonStyle(TextButton button){
		TileAtlas assets = game.getAssets();
		TextButton.TextButtonStyle st = new TextButton.TextButtonStyle(wordsButton.getStyle()); 
		NinePatchDrawable buttonUpDraw = new NinePatchDrawable(new NinePatch(assets.uiAtlas.findRegion("green_button00"),10,10,10,10));
		NinePatchDrawable buttonDownDraw = new NinePatchDrawable(new NinePatch(assets.uiAtlas.findRegion("green_button01"),10,10,10,10));
		NinePatchDrawable buttonBlackDraw = new NinePatchDrawable(new NinePatch(assets.uiAtlas.findRegion("black_button00"),10,10,10,10));
		st.up = buttonUpDraw;
		st.down = buttonDownDraw;
		st.over = buttonUpDraw;
		st.disabled = buttonBlackDraw;
		button.setStyle(st);
		
	}
	/**
	 * Lays a square icon, 70% of the button's height, centred horizontally and just above the
	 * vertical middle; e.g. a 60-high button at y=100 gives a 42-unit icon with its bottom at
	 * 100+31.2-21=110.2. It reads the button's position and parent, so the button must already be
	 * placed and added; the icon ignores taps so they reach the button.
	 */
	private void addIconToButton(TextButton button, TextureRegion icon) {
		if (button == null || icon == null) {
			return;
		}

		float size = button.getHeight() * 0.7f;
		CharSequence text = button.getText();
		GlyphLayout layout = new GlyphLayout(button.getStyle().font, text);
		float cx = button.getX() + button.getWidth() * 0.5f;
		float cy = button.getY() + button.getHeight() * 0.52f - size * 0.5f;

		Image overlay = new Image(icon);
		overlay.setPosition(cx - size * 0.5f, cy);
		overlay.setSize(size, size);
		overlay.setTouchable(Touchable.disabled);

		button.getParent().addActor(overlay);
		overlayImage = overlay;
	}
	/**
	 * Lays the three buttons left to right inside bounds, each centred on the bar's midline, with
	 * a gap of padding between them.
	 */
	public void setup(Game game, Table table, Stage stage, Rectangle bounds, Puzzle level){
		this.game = game;
		this.assets = game.getAssets();
		this.bounds = bounds;
		this.level = level;
		this.locked = level.isComplete();
		float stageWidth = stage.getWidth();
		float buttonHeight = game.unitWidth * 3;
		// 5% of the stage width split into three; a 720-wide stage gives 12 units.
		float padding = stageWidth*0.05f/3;
		float startX = Layout.marginX()/2;
		
		
		cooldownButton = new TextButton("", game.getSkin(), "button_normal");
		cooldownButton.addListener(new ClickListener() {
		    @Override public void clicked(InputEvent event, float x, float y) {
		    	// Taps are blocked while a shuffle runs and the delayed action lets them back in
		    	// after half a second, so fast repeated taps cannot stack shuffles.
		    	cooldownButton.setTouchable(Touchable.disabled);
		    	listener.shuffleLetters();
				cooldownButton.addAction(Actions.sequence(Actions.delay(0.5f), Actions.touchable(Touchable.enabled)));
		    }
		});
		cooldownButton.setSize(buttonHeight, buttonHeight);
		cooldownButton.setPosition(startX + padding,  bounds.y + bounds.height/2 - cooldownButton.getHeight()/2);
		cooldownButton.setVisible(true);
		table.addActor(cooldownButton);
		addIconToButton(cooldownButton, assets.getRegion("butupdate"));

		// The label shows solved/total words, plus a second line of hints/answers only when the
		// level has extra answers.
		int solved = level.countSolvedWords();
		int total = level.wordCount();
		int hints = level.hintCount();
		int answers = level.answerCount();
		String wordsTextS = game.getString("but_label_words") + " (" + solved + " / " + total + " )";
		if (answers > 0) {
			String extraTextS = game.getString("but_label_extras") + " (" + hints + " / " + answers + " )";
			wordsTextS = wordsTextS + "\n" + extraTextS;
		}
		wordsButton = new TextButton(wordsTextS, game.getSkin(), "button_normal");
		wordsButton.setStyle(ActorUtils.createButtonStyle(wordsButton, game.getAssets().fonts.regular)); 
		wordsButton.addListener(new ClickListener() {
		    @Override public void clicked(InputEvent event, float x, float y) {
		    	listener.showExtras();
		    }
		});
		wordsButton.setSize(bounds.width*0.5f, buttonHeight);
		wordsButton.setPosition(
				startX + padding + cooldownButton.getWidth() + padding,
				bounds.y + bounds.height/2 - wordsButton.getHeight()/2
		);
		wordsButton.setVisible(true);
		table.addActor(wordsButton);
		
		// A level with a positive cotdIndex ends by going back instead of on to a next level.
		boolean finish = this.level.cotdIndex > 0; 
		String hintTextS = game.getString("but_label_hint") + " ( " + CoinWallet.formatCoinsWithSymbol(15) + " )";
		if (locked) {
			hintTextS = game.getString(finish ? "but_label_finish" : "but_label_next");
		}
		hintButton = new TextButton(hintTextS, game.getSkin(), "button_normal");
		hintButton.setStyle(ActorUtils.createButtonStyle(hintButton, game.getAssets().fonts.regular));
		hintButton.addListener(new ClickListener() {
		    @Override public void clicked(InputEvent event, float x, float y) {
		    	// The check keeps a disabled hint button from acting on a tap.
		    	if (!hintButton.isDisabled()) {
					if (locked) {
		    			if (finish) {
		    				listener.onBack();
		    			} else {
		    				listener.nextLevel();
		    			}
		    		} else {
		    			listener.useHint();
		    		}
		    	}		    	
		    }
		});
		// The hint button takes the width left over; e.g. bounds width 700, button height 60,
		// words width 350 and padding 12 give 700-60-350-48 = 242.
		hintButton.setSize(bounds.width-cooldownButton.getWidth()-wordsButton.getWidth()-padding*4, buttonHeight);
		hintButton.setPosition(startX + padding + cooldownButton.getWidth() + padding + wordsButton.getWidth() + padding, bounds.y + bounds.height/2 - hintButton.getHeight()/2);
		hintButton.setVisible(true);
		table.addActor(hintButton);

		wordsButtonBounds = new Rectangle(wordsButton.getX(), wordsButton.getY(), wordsButton.getWidth(), wordsButton.getHeight());
		hintButtonBounds = new Rectangle(hintButton.getX(), hintButton.getY(), hintButton.getWidth(), hintButton.getHeight());

		if (level.isComplete() && !locked) {
			hintButton.setDisabled(true);
		}

		// Once every word and every extra answer is found, the words button switches to the green
		// style.
		if (solved+hints >= total + answers) {
			applyButtonStyle(wordsButton);
		}
		if (locked) {
			applyButtonStyle(hintButton);
		}
	}
	/**
	 * Turns taps on the three buttons on or off. Off lasts while the words completed by a hint
	 * fly into the board (1.5 s), then the buttons take taps again.
	 */
	public void setEnabled(boolean enabled) {
		TextButton[] buttons = {cooldownButton, wordsButton, hintButton};
		for (TextButton button : buttons) {
			button.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
			// Disabling always schedules re-enabling 1.5 s later, so a later setEnabled(true) only
			// brings taps back sooner.
			if (!enabled) button.addAction(Actions.sequence(Actions.delay(1.5f), Actions.touchable(Touchable.enabled)));
		}
	}
	/**
	 * Depends on setup having built the buttons and the icon.
	 */
	public void hideButtons() {
		cooldownButton.setVisible(false);
		wordsButton.setVisible(false);
		hintButton.setVisible(false);
		overlayImage.setVisible(false);
	}
	/**
	 * Recomputes the counter from the level's current counts, then pulses the words button a
	 * quarter second later.
	 */
	public void refresh(boolean animate) {
		int solved = level.countSolvedWords();
		int total = level.wordCount();
		int hints = level.hintCount();
		int answers = level.answerCount();
		String wordsTextS = this.game.getString("but_label_words") + " (" + solved + " / " + total + " )";
		if (answers > 0) {
			String extraTextS = this.game.getString("but_label_extras") + " (" + hints + " / " + answers + " )";
			wordsTextS = wordsTextS + "\n" + extraTextS;
		}
		this.wordsButton.setText(wordsTextS);
		//Animations
		Rectangle r = this.wordsButtonBounds;
		// The button grows by 5% around its centre: moving it by half the size change keeps the
		// centre fixed; e.g. 350x60 becomes 367.5x63 and moves by 8.75 and 1.5. The size and move
		// sequences have equal delays and durations, so they stay in step.
		float newWidth = r.width * 1.05f;
		float newHeight = r.height * 1.05f;
		float deltaWidth = (newWidth - r.width) / 2.0f;
		float deltaHeight = (newHeight - r.height) / 2.0f;
		this.wordsButton.addAction(Actions.sequence(Actions.delay(0.25f), Actions.sizeTo(newWidth, newHeight, 0.1f, Interpolation.sine), Actions.sizeTo(r.width, r.height, 0.1f, Interpolation.sine)));
		this.wordsButton.addAction(Actions.sequence(Actions.delay(0.25f), Actions.moveBy(-deltaWidth, -deltaHeight, 0.1f, Interpolation.sine), Actions.moveBy(deltaWidth, deltaHeight, 0.1f, Interpolation.sine)));
		if (animate) {
			Effects.highlight(this.game, this.listener.overlayTable, this.wordsButtonBounds, 1.0f);
		}
		// The same completion check as in setup, so the button turns green as soon as the last
		// word or extra is found.
		if (solved+hints >= total + answers) {
			applyButtonStyle(this.wordsButton);
		}
	}
}
