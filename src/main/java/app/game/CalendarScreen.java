/*
 * Shows a month calendar of daily puzzles beside a trophy panel, and lets the player change month,
 * pick a day and start that day's puzzle. Each build lays out a fresh actor tree from three stage
 * rectangles. It reads every day's stored puzzle status from preferences to mark days and count
 * the finished ones, and that count picks the trophy image and the counter text. Choosing a month
 * or day updates the settings and then rebuilds the whole stage, as do resize and resume. The
 * trophy icon is added in the first render after each rebuild, through the needsRebuild flag.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import app.ui.ButtonDecor;
import app.ui.ButtonStyles;
import app.ui.CalendarGrid;
import app.ui.ColorUtils;
import app.ui.Layout;
import app.ui.TrophyDialog;
import app.util.MonthCalendar;
import app.util.Progress;
import app.util.StringUtils;

import java.util.ArrayList;

public class CalendarScreen extends BaseScreen {


	private final float padding = 10;
	private final float scale = 0.5F;
	ScoreBar topBar = null;
	Color backgroundColor = new Color(0x3FDFEFFF);
	Color accentColor = new Color(0x7B87FF);
	Table content;
	/**
	 * Set by every build and rotated by render each frame, so render relies on rebuildStage having
	 * run first.
	 */
	Image background;
	/**
	 * Set by rebuildStage and cleared by the next render, which then adds the trophy icon once.
	 */
	boolean needsRebuild = false;
	/**
	 * Angle of the rays image in degrees; builds never reset it, so the spin carries on across
	 * rebuilds.
	 */
	float rotation = 0;
	TextButton trophyButton=null;
	FPSLogger fpsLogger;
	
	public CalendarScreen(MainGame game, int previousScreenId) {
		super(game, MainGame.CALENDAR_SCREEN, previousScreenId);
		Gdx.input.setInputProcessor(stage);
		fpsLogger=new FPSLogger();
	}
	

	private Table createEmptyTable() {

		Table result = new Table();
		
		return result;
	}

	private Rectangle toRectangle(float left, float right, float top, float bottom) {
		return Layout.rect(stage, left, right, top, bottom);
	}

	private Table buildCalendarTable() {

		final Game context = getContext();
		float w = stage.getWidth();
		float h = stage.getHeight();
		// One-pixel source in the grid fill colour, stretched into the portrait backdrop and
		// disposed once that texture has been made from it.
		Pixmap pp = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pp.setColor(CalendarGrid.FILL_COLOR);
		pp.fill();

		Table main = new Table();

		// Every position below is derived from these three rectangles. Each is given as stage
		// fractions passed straight to Layout.rect, with one set for portrait (w < h) and
		// one for landscape.
		Rectangle left, right, top;
		if (w < h) {
			top = toRectangle(0.00f, 1.00f, 0.93f, 1.00f);
			left = toRectangle(0.03f, 0.97f, 0.02f, 0.60f);
			right = toRectangle(0.00f, 1.00f, 0.60f, 0.93f);
			
		} else {
			top = toRectangle(0.00f, 1.00f, 0.90f, 1.00f);
			left = toRectangle(0.40f, 1.00f, 0.00f, 0.90f);
			right = toRectangle(0.00f, 0.40f, 0.00f, 0.90f);

		}

		// Rays are 10% larger than the panel's longer side, e.g. a 400x300 panel gives 440x440,
		// and the centred origin lets render spin them in place.
		final float bgWH = Math.max(right.height, right.width) * 1.10f;
		Image background = new Image(context.getAssets().uiAtlas.findRegion("rays"));
		background.setName("IMA_" + "background");
		background.setSize(bgWH, bgWH);
		background.setOrigin(bgWH / 2, bgWH / 2);
		background.setPosition(
				right.x + right.width / 2,
				right.y + right.height / 2,
				Align.center);
		main.addActor(background);
		this.background = background;

		// In portrait only, a plain strip spans the full width from the bottom edge up to the
		// calendar's top edge.
		if (w < h) {
			Image backLeft = new Image(new Texture(pp));
			backLeft.setPosition(0, 0);
			backLeft.setSize(w, left.y + left.height);
			main.addActor(backLeft);

		}
		pp.dispose();
		ScoreBar topBar = new ScoreBar(this);
		this.topBar = topBar;
		topBar.build(context, main, top, context.getString("calendar_title"));

		// The current day index gives both the year and month record used for preference keys and
		// the month model shown in the grid.
		int index = context.getSettings().currentDay;
		Progress.DayRecord rec = Progress.toRecord(index);
		MonthCalendar.Month month = MonthCalendar.forIndex(index);
		month.startDate = 20180501;
		month.today = Progress.today();

		int totalComplete=0;
		// Days run from 1 to dayCount. A stored count of 2 marks the day finished (state 1) and
		// adds to the total, a count of 1 marks it begun (state 2), and any other count leaves the
		// state unchanged.
		for (int day = 1; day <= month.dayCount; day++) {
			int key = Progress.dateKey(rec.year, rec.month, day);
			int count = PuzzleStatus.readCount(context.prefs(), key);
			if (count == 2) {
				month.dayStates[day] = 1;
				totalComplete++;
			} else if (count == 1) {
				month.dayStates[day] = 2;
			}

		}

		CalendarGrid calendar = new CalendarGrid(loadSkin());
		calendar.locale = new java.util.Locale(context.getSettings().getLanguageCode());
		calendar.setSize(left.width, left.height);
		calendar.setPosition(left.x, left.y);
		calendar.setData(month, context.getAssets().uiAtlas, new CalendarGrid.Listener() {
			@Override
			public void onMonthMoved(int months) {
				CalendarScreen.this.onMonthMoved(months);
			}

			@Override
			public void onDayChosen(int day) {
				
				CalendarScreen.this.onDayChosen(day);
			}

		});
		main.addActor(calendar);

		// Posts the month's total only when the clock's millisecond value is a multiple of ten,
		// about one build in ten, and only once at least one day is finished.
		if (System.currentTimeMillis()%10==0 && totalComplete>=1) {
			game.dispatch(15, "POST_SCORE|cotd" + Progress.idOf(index) + "|" + totalComplete);
		}
		// Trophy level comes from finished days against the month length; level 0 adds no trophy
		// button.
		int trophyIndex = TrophyData.levelFor(totalComplete, month.dayCount);

		// The trophy takes 75% of the panel's shorter side, and the counter below is placed from
		// this size.
		float trophyWH = Math.min(right.height, right.width) * 0.75f;

		Image trophy = new Image(context.getAssets().uiAtlas.findRegion("trophy" + trophyIndex));
		trophy.setSize(trophyWH, trophyWH);

		trophy.setOrigin(trophyWH / 2, trophyWH / 2);
		trophy.setPosition(
				right.x + right.width / 2,
				right.y + right.height / 2,
				Align.center);
		main.addActor(trophy);

		if (trophyIndex > 0) {
			// Square side of at least 72, or three unit widths if larger; the button sits in the
			// panel's bottom-right corner, inset by 30% of the shared padding.
			float trophyButtonWH=Math.max(72, context.unitWidth * 3);
			float padding=context.padding*0.3f;
			
			TextButton but = new TextButton("", context.getSkin(), "button_normal");
			but.setSize(trophyButtonWH, trophyButtonWH);
			but.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					showTrophies();
				}
			});

			Color softColor=new Color(0xFFFFFF50);
			ButtonStyles.apply(but, ButtonStyles.ButtonStyle.STYLE_CUSTOM, context.getAssets().uiAtlas,
					softColor,
					softColor,
					softColor);

			but.setPosition(
					right.x + right.width-trophyButtonWH-padding,
					right.y + padding);
			main.addActor(but);
			trophyButton = but;
		}

		// Shows finished days over month length, e.g. "( 5 / 31 )", centred just under the trophy.
		Label counter = new Label("( " + totalComplete + " / " + month.dayCount + " )",
				context.getSkin(), "label_tiny");
		counter.setPosition(
				right.x + right.width / 2,
				right.y + right.height / 2 - trophyWH / 2 - context.unitWidth * 0.33f,
				Align.center);
		counter.setAlignment(Align.center);
		counter.setColor(accentColor);
		main.addActor(counter);

		float playButtonWidth = context.unitWidth * 15;
		float playButtonHeight =  Math.max(72, context.unitWidth * 2.8f);
		// Centre height of the play button above the calendar's bottom; a 950-high calendar gives
		// 950 / 9.5 * 1.25 / 2 = 62.5.
		float playVoffset= (left.height / 9.5f) * 1.25f / 2;
		
		Color playColor = accentColor;
		TextButton play = new TextButton(context.getString("calendar_play"), context.getSkin(), "button_normal");
		play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				onPlayClicked();
			}
		});
		ButtonStyles.apply(play, ButtonStyles.ButtonStyle.STYLE_CUSTOM, context.getAssets().uiAtlas, playColor,ColorUtils.scale(playColor,0.6f),
				CalendarGrid.BORDER_COLOR);
		play.setSize(playButtonWidth, playButtonHeight);
		play.setOrigin(playButtonWidth / 2, playButtonHeight / 2);
		play.setPosition(
				left.x + left.width / 2,
				left.y + playVoffset,
				Align.center);
		
		main.addActor(play);

		return main;
	}
	/**
	 * Moves the chosen month through the settings, then rebuilds everything so the grid, counter
	 * and trophy show the new month.
	 */
	private void onMonthMoved(int months) {
		getContext().getSettings().clampDay(months);
		rebuildStage();

	}

	private void onDayChosen(int day) {

		getContext().getSettings().recordDay(day);
		rebuildStage();
	
	}

	/**
	 * If a saved game already exists for this day, it becomes the last game for the current
	 * language; otherwise the day is marked started and a fresh daily puzzle is saved. Either way
	 * the game screen opens with this screen as its previous one.
	 */
	private void onPlayClicked() {

		Game context = getContext();

		int index = context.getSettings().currentDay;
		String cotd = "cotd_" + index;
		if (!StringUtils.isEmpty(context.prefs().getString("game_" + cotd))) {
			String key = "lastgame" + context.getSettings().getLanguageSuffix();
			context.prefs().putString(key, cotd).flush();

		} else {
			PuzzleStatus.markStarted(context.prefs(), index);
			Puzzle.saveDaily(context, index);
		}
		game.showScreen(MainGame.GAME_SCREEN, screenId);
	}

	/**
	 * Lays the trophies icon over the trophy button in the accent colour; does nothing when no
	 * trophy button has been made.
	 */
	private void applyTrophyColor() {
		TextureAtlas atlas = getContext().getAssets().uiAtlas;
		TextureAtlas.AtlasRegion tphs =  atlas.findRegion("trophies");
		TextButton  but = trophyButton;
		if (but != null) {
			 ButtonDecor.addIcon(but , tphs, 0.85f, 0.5f, 0.5f)
				.setColor(accentColor);
		}
	}

	/**
	 * Lists every finished daily puzzle found in preferences with its date text, reports the
	 * count, and shows them in a dialog on the current stage.
	 */
	private void showTrophies() {
		Game context = getContext();

		ArrayList<TrophyDialog.Entry> entries = new ArrayList<TrophyDialog.Entry>();
		for (TrophyData.Entry each : TrophyData.find(context.prefs(), "cotd_", "2")) {
			entries.add(new TrophyDialog.Entry(each.day, Progress.dateTextOf(each.key)));
		}
		game.dispatch(15, "POST_SCORE|trophies|" + entries.size());
		TrophyDialog dialog = new TrophyDialog(context.getSkin(), context.getString("calendar_trophies"),
				context.getString("but_label_close"), context.getAssets().uiAtlas, entries);
		dialog.show(stage);
	}

	/**
	 * After createStage, stacks an empty table under the calendar content, routes input to the
	 * stage, re-adds the back handler and flags render to add the trophy icon.
	 */
	@Override
	public void rebuildStage() {


		createStage();
		
		
		
		Stack mainStack=new Stack();
		mainStack.add(createEmptyTable());
		mainStack.add(content=buildCalendarTable());
		
		stage.addActor(mainStack);

		Gdx.input.setInputProcessor(stage);
		addBackHandler(stage);	

		needsRebuild=true;
	}

	/**
	 * Clears to the background colour, turns the rays by 2.5 degrees per second of frame time,
	 * then updates and draws the stage and any toast.
	 */
	@Override
	public void render(float delta) {

		Color bkg = backgroundColor;
		ScreenUtils.clear(bkg.r, bkg.g, bkg.b, 1f);

		float elapsed = Gdx.graphics.getDeltaTime();
		rotation -= 2.5f * elapsed;
		background.setRotation(rotation);
		
		stage.act(elapsed);
		stage.draw();

		if (toast != null) {
			toast.update(Gdx.graphics.getDeltaTime());
		}

		if (this.needsRebuild) {
			needsRebuild=false;
			applyTrophyColor();
		}
	}

	/**
	 * Layout is computed from the stage size, so every resize rebuilds the screen.
	 */
	@Override
	public void resize(int width, int height) {

		super.resize(width,height);
		rebuildStage();

	}

	@Override
	public void resume() {

		super.resume();
		rebuildStage();
	}

	@Override
	public void pause() {

		super.pause();		
	}

	public Skin loadSkin() {

		return game.gameState.getSkin();
	}

}
