/*
 * Builds and animates the letter grid of a puzzle board inside a scene2d container. `init` must
 * run first: it loads the sparkle template, draws a backdrop over the bounds, sizes square cells
 * to fit the grid and fills `cells` with one image per non-null puzzle cell. `placeTile` and
 * `animateWords` later look those cell actors up to find target positions. New letter images fly
 * onto them, each paired with a sparkle copied from the shared particle template.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.ui.ParticleActor;

public class BoardView {
	/**
	 * All of these references are assigned in init; the animation methods read container, regions,
	 * cells and cell sizes, so calling them before init, or after init found no usable grid,
	 * leaves cells null.
	 */
	LevelScreen screen;
	Game context;
	Puzzle board;
	Table container;
	Table panel;
	TileAtlas regions;
	Rectangle bounds;

	int rows;
	int cols;
	float cellWidth;
	float cellHeight;
	/**
	 * Indexed [i][j], where i steps along x and j along y; j is the puzzle column mirrored (cols -
	 * column - 1), so every lookup applies the same flip.
	 */
	Actor cells[][];
	
	private static final Color starColor = new Color(0.85f, 0.85f, 0.4f, 0.85f);
	private static final Color glowColor = new Color(0.65f, 0.45f, 0.9f, 0.85f);
	private static final Color flashColor = new Color(0xF8E0FFFF);
	/**
	 * Template loaded once in init; each sparkle works on its own copy so effects can run at the
	 * same time.
	 */
	ParticleEffect particles;

	/**
	 * Places a particle burst over actor r sized to 60% of its width, raised by 0.6 of that size,
	 * e.g. a 100-wide cell gets a 60x60 burst starting 36 units above its y; the start delay is
	 * stretched by 10%.
	 */
	private void spawnSparkle(Actor r, float delay) {
		float x = r.getX();
		float y = r.getY();
		float height = r.getWidth()*0.6f;
		float width = height;
		y = y + height*0.6f;
		ParticleEffect p = new ParticleEffect(particles);
		ParticleActor a = new ParticleActor(p);
		a.setPosition(x, y);
		a.setSize(width, height);
		container.addActor(a);
		a.start(delay*1.1f);
	}

	public void animateWord(Puzzle.Word word) {
		animateWordWithDelay(word, 0);
	}

	/**
	 * Lays the word's letters as half-size images in a centred strip along the bottom of the
	 * bounds, then, letter by letter, shows each one and grows and slides it onto its target cell
	 * over 0.3s. Letter i waits delay + i*0.15s, e.g. with delay 0.6 the third letter (i=2) starts
	 * at 0.9s; a 4-letter word with 60-wide cells spans 240, so left sits 120 left of centre.
	 */
	private void animateWordWithDelay(Puzzle.Word word, float delay) {
		context.playSfx(container, 12, delay);
		
		float fadeDuration = 0.3f;
		float w = word.text.length();
		float width = w*cellWidth;
		float y = bounds.y;
		float left = bounds.x + bounds.width / 2f - width / 2f;
		int r = word.row;
		int c = word.column;
		float r_delay = 0.15f;
		for (int i = 0; i < word.text.length(); i++) {
			char letter = word.text.charAt(i);
			Actor a = cells[r][cols - c - 1];
			// A missing cell actor skips the image and sparkle, but r/c below still advance so the
			// following letters stay aligned.
			if(a != null) {
				TextureRegion region = regions.getRegion(Glyphs.regionName(letter));
				Image image = new Image(region);
				image.setSize(cellWidth/2f, cellHeight/2f);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				float x = left + i*cellWidth;
				image.setPosition(x, y);
				image.setVisible(false);
				container.addActor(image);

				float action_delay = delay+i*r_delay;
				DelayAction delay_action = Actions.delay(action_delay);
				VisibleAction show_action = Actions.show();
				SizeToAction size_action = Actions.sizeTo(cellWidth,  cellHeight, fadeDuration, Interpolation.sine);
				MoveToAction move_action = Actions.moveTo(a.getX(), a.getY(), fadeDuration, Interpolation.sine);
				ParallelAction fade_action = Actions.parallel(size_action, move_action);
				SequenceAction seq_action = Actions.sequence(delay_action, show_action, fade_action);
				image.addAction(seq_action);
				spawnSparkle(a, action_delay);
			}

			// Vertical words step through columns and horizontal ones through rows, matching the
			// rows-along-x layout built in init.
			if(word.vertical) {
				c++;
			} else {
				r++;
			}
		}
	}

	/**
	 * Pops the selected letter onto its cell and, if the selection completed any words, queues
	 * their animations and disables the bottom bar; a null selection or null word list does
	 * nothing.
	 */
	public void placeTile(Puzzle.Selection c) {
		if (c == null || c.words == null)
			return;

		int pos_x = c.row;
		int pos_y = c.column;
		char letter = c.letter;

		Actor a = cells[pos_x][cols - pos_y - 1];
		if (a != null) {
			TextureRegion region = regions.getRegion(Glyphs.regionName(letter));
			Image image = new Image(region);
			image.setSize(cellWidth, cellHeight);
			image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
			// Align.center places the image's centre at the cell's centre, so the scaling below
			// grows outward from the middle.
			image.setPosition(a.getX()+cellWidth/2f, a.getY()+cellHeight/2f, Align.center);
			image.setColor(flashColor);
			image.setScale(0.1f);
			container.addActor(image);
			
			// Overshoots from 0.1 to 1.3 scale in 0.3s, then settles to 1.0 in 0.15s.
			SequenceAction seq_action = Actions.sequence(Actions.scaleTo(1.3f,  1.3f, 0.3f, Interpolation.exp5Out), Actions.scaleTo(1.f,  1.f, 0.15f, Interpolation.exp5In));
			image.addAction(seq_action);
			spawnSparkle(image, 0.075f/2.0f);

		}
		
		if(c.words.size() > 0) {
			animateWords(c.words);
			screen.bottomBar.setEnabled(false);
		}
	}
	
	/**
	 * Staggers words so the first begins at 0.6s and each next one 0.45s later, e.g. the third
	 * starts at 1.5s, after the placed tile's pop has played.
	 */
	public void animateWords(ArrayList<Puzzle.Word> words) {
		float delay = 0.6f;
		for (int i = 0; i < words.size(); i++) {
			animateWordWithDelay(words.get(i), delay);
			delay += 0.45000002f;
		}
	}

	public BoardView() {
	}

	public void init(Game context, Stage stage, Table panel,
					 Table container, Rectangle bounds, Puzzle board,
					 LevelScreen screen) {
		this.context = context;
		regions = context.getAssets();
		this.board = board;
		this.screen = screen;
		this.panel = panel;
		this.container = container;
		this.bounds = bounds;

		particles = new ParticleEffect();
		// The effect's images come from the screen's star atlas, so that atlas must already be
		// loaded.
		particles.load(Gdx.files.internal("effects/stars01.pe"), screen.starAtlas);
		particles.scaleEffect(2f);

		Pixmap bg = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		bg.setColor(new Color(0x10));
		bg.fill();

		// The texture is built from the 1x1 pixmap before the pixmap is disposed, then stretched
		// over the whole bounds as a backdrop.
		Image imageBack = new Image(new Texture(bg));
		bg.dispose();
		imageBack.setPosition(bounds.x, bounds.y);
		imageBack.setSize(bounds.width, bounds.height);
		container.addActor(imageBack);

		float boardWidth = bounds.width;
		float boardHeight = bounds.height;
		String emptyRegion = "";
		regions.getRegion(emptyRegion);
		Puzzle.Grid grid = null;

		if (board != null) {
			grid = board.buildGrid();
		}

		// Grids that are null or have zero rows or columns leave rows, cols and cells unset.
		if (grid != null && grid.cells != null && grid.cells.length > 0
				&& grid.cells[0].length > 0) {
			float margin = 0.95f;
			rows = grid.cells.length;
			cols = grid.cells[0].length;

			cells = new Actor[rows][cols];
			// Each axis gets 95% of the bounds shared by at least 5 rows or 4 columns, then the
			// smaller size wins so cells stay square. Example: 500x400 bounds, 4 rows, 6 cols:
			// 475/5 = 95 and 380/6 ≈ 63.3, both become 63.3; the grid is 253.3 wide and startX =
			// bounds.x + 123.3.
			cellWidth = boardWidth * margin / Math.max(rows, 5);
			cellHeight = boardHeight * margin / Math.max(cols, 4);
			if (cellWidth < cellHeight) {
				cellHeight = cellWidth;
			} else if (cellHeight < cellWidth) {
				cellWidth = cellHeight;
			}
			float gridWidth = rows * cellWidth;
			float gridHeight = cols * cellHeight;
			float startX = bounds.x + (boardWidth - gridWidth) / 2f;
			float startY = bounds.y + (boardHeight - gridHeight) / 2f;
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					Puzzle.Cell c = grid.cells[i][cols - j - 1];
					if (c != null) {
						String name = emptyRegion;
						// Letters show only on solved or revealed cells; revealed cells that are
						// not yet solved get the flash tint.
						if (c.solved || c.revealed) {
							name = Glyphs.regionName(c.letter);
						}
						TextureRegion region = regions.getRegion(name);
						float x = startX + i * cellWidth;
						float y = startY + j * cellHeight;
						Image image = new Image(region);
						image.setSize(cellWidth, cellHeight);
						image.setOrigin(image.getWidth() / 2f,
								image.getHeight() / 2f);
						image.setPosition(x, y);
						container.addActor(image);
						if (!c.solved && c.revealed) {
							image.setColor(flashColor);
						}
						cells[i][j] = image;
					}
				}
			}
		}
	}

}
