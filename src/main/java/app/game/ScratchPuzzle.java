/*
 * Builds and runs a letter-wheel round. setUp lays a SpinWheel over a square area, puts a backdrop
 * behind it and places one tilted letter image over each wheel segment. The wheel reports selected
 * segment indices through its listener. collectRevealed maps each index to the letter image under
 * that segment's centre, builds the word and shows it on a feedback button in a strip at the top.
 * On submit the word goes to the WordResolver, and its result code picks the button's exit
 * animation. shuffleAndCollectWord and scatterLetters move the letter images afterwards, and
 * scatterLetters needs setUp to have run.
 */
package app.game;

import app.ui.ActorUtils;
import app.ui.ButtonStyles;
import app.util.StringUtils;
import app.wheel.SpinWheel;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Random;

public class ScratchPuzzle implements Disposable {
	/**
	 * Maps a submitted word to a result code. playFeedbackAnimation gives 1 the correct exit, 2
	 * the wrong exit and 0 a quick removal. For any other value the button stays on screen, but
	 * the reference to it is still dropped.
	 */
	public interface WordResolver {
		int resolve(String word);
	}

	LevelScreen gameScreen;
	Game context;
	/**
	 * Receives the backdrop, the letter images and the feedback button, each added as a freely
	 * positioned actor.
	 */
	Table overlayTable;

	/** Asset bundle. */
	TileAtlas skinAssets;

	/** Puzzle bounds. */
	Rectangle bounds;

	WordResolver wordResolver;
	
	/** Strip at the top of the bounds in which the feedback button is centred. */
	Rectangle innerBounds;

	/**
	 * Centre of innerBounds; the feedback button is centred here each time its text changes.
	 */
	Vector2 centerPoint;
	
	/**
	 * Segments returned by the wheel's layout, one per scramble letter; index k here is the index
	 * the wheel reports in a selection.
	 */
	ArrayList<SpinWheel.Segment> letterCells;
	/**
	 * One image per segment, in letterCells order at setUp, each carrying its Character as user
	 * object. Later moves change an image's position but never its index in this list.
	 */
	ArrayList<Image> letterImages;
	/**
	 * Button for the word in progress. It is null until the first non-empty text and again after
	 * each submit, so the next word gets a new button while the old one animates out.
	 */
	private TextButton feedbackButton;
    private float pulseMin = 0.25f;
    private float pulseMax = 1f;
    /**
     * Colours in 0xRRGGBBAA form for the feedback button: neutral while selecting, then one per
     * result code.
     */
    private static final Color colorNeutral = new Color(0x604c66df);
    private static final Color colorCorrect = new Color(0x00a800df);
    private static final Color colorWrong = new Color(0xedd400df);
    private static final Color colorFade = new Color(0x7f0015df);
    /** Size of the cell for a single letter. */
	float letterSize;
	final ImmediateModeRenderer20 renderer;
    
	SpinWheel scratchView = null;
	
	/**
	 * Turns selected segment indices into text. For each index in range it takes the segment
	 * centre and appends the character of the first letter image whose centre-aligned area
	 * contains that point. An index out of range, or a centre over no image, adds nothing. While
	 * selecting, matched images scale to 1.25 and all others back to 1; on submit no flag is set,
	 * so every image returns to 1. The text goes to showFeedback even when it is empty.
	 */
	private void collectRevealed(ArrayList<Integer> selectedCells, boolean submit) {
		final StringBuilder text = new StringBuilder();
		if (selectedCells != null && letterImages != null) {
			// Flags are indexed by image, not by segment, so after a shuffle the scaling follows
			// whichever image now sits over a selected cell.
			final boolean[] revealedChar = new boolean[letterImages.size()];
			for (int k: selectedCells) {
				if (k >= 0 && k < letterCells.size()) {
					final float px = letterCells.get(k).position.x;
					final float py = letterCells.get(k).position.y;
					for (int n = 0; n < letterImages.size(); ++n) {
						final Image cur = letterImages.get(n);
						if (ActorUtils.contains(px, py, cur, Align.center)) {
							text.append((Character) cur.getUserObject());
							if (!submit) revealedChar[n] = true;
							// Stops at the first hit, so overlapping images still add one
							// character per selected cell.
							break;
						}
					}
				}
			}
			for (int n = 0; n < letterImages.size(); ++n) {
				final Image cur = letterImages.get(n);
				cur.setScale(revealedChar[n] ? 1.25f: 1);
			}
		}
		showFeedback(text.toString(), submit);
	}
	
	/**
	 * Recolours the current button by result and queues its exit. Result 2 waits 0.2 s, then
	 * shakes four times at 0.1 s each, half a unit left and right, ending where it started. It
	 * then fades for 0.05 s and is removed. Result 1 waits 1 s, swings right, fades and is
	 * removed. Result 0 is removed after 0.25 s. The caller has already checked that the button is
	 * not null.
	 */
	private void playFeedbackAnimation(int result) {
		if (result == 0) {
			ButtonStyles.apply(
				feedbackButton, 
				ButtonStyles.ButtonStyle.STYLE_CUSTOM,
				context.getAssets().uiAtlas,
				colorFade
			);
			feedbackButton.addAction(
				Actions.sequence(
					Actions.delay(0.25f),
					Actions.removeActor()
				)
			);									
		} else if (result == 2) {
			ButtonStyles.apply(
				feedbackButton, 
				ButtonStyles.ButtonStyle.STYLE_CUSTOM,
				context.getAssets().uiAtlas,
				colorWrong
			);
			final float shakeStrength = context.unitWidth * 0.5f;
			feedbackButton.addAction(
				Actions.sequence(
					Actions.delay(0.2f),
					Actions.repeat(
						4, 
						Actions.sequence(
							Actions.moveBy(
									-shakeStrength,
									0,
									0.025f, 
									Interpolation.sine
								),
								Actions.moveBy(
									shakeStrength,
									0, 
									0.025f, Interpolation.sine
								),
								Actions.moveBy(
									shakeStrength, 
									0, 
									0.025f, 
									Interpolation.sine
								),
								Actions.moveBy(
									-shakeStrength,
									0,
									0.025f, 
									Interpolation.sine
								)
						)
					),
					Actions.fadeOut(
						0.05f, 
						Interpolation.sine
					),
					Actions.removeActor()
				)
			);
		} else if (result == 1) {
			ButtonStyles.apply(
				feedbackButton, 
				ButtonStyles.ButtonStyle.STYLE_CUSTOM,
				context.getAssets().uiAtlas,
				colorCorrect
			);
			// The target x is the button's left edge. With a 720-wide stage it becomes 900, fully
			// past the right edge.
			float pathLength = gameScreen.stage.getWidth() * 1.25f;
			feedbackButton.addAction(
				Actions.sequence(
					Actions.delay(1.0f),
					Actions.moveTo(
						pathLength,
						feedbackButton.getY(),
						0.75f,
						Interpolation.swing
					),
					Actions.fadeOut(
						0.05f, 
						Interpolation.sine
					),
					Actions.removeActor()
				)
			);			
		}

		// Cleared at once while the queued actions still hold the old button. A new word can
		// therefore start a second button during the exit animation.
		feedbackButton = null;
	}
	
	/**
	 * Creates or updates the feedback button for non-empty text and, on submit, hands the text to
	 * the resolver. The sound id grows with word length (3 letters gives 23) and plays only while
	 * selecting. Width is the rendered text width plus a tenth of the strip width. Height is 85%
	 * of the strip height, but at least 72.
	 */
	private void showFeedback(String text, boolean submit) {
		if (!StringUtils.isEmpty(text))	{
			if (!submit) context.playSfx(20 + text.length());
			if (feedbackButton == null) {
				feedbackButton = new TextButton(text, context.getSkin(), "button_big");
				ButtonStyles.apply(
					feedbackButton, 
					ButtonStyles.ButtonStyle.STYLE_CUSTOM,
					context.getAssets().uiAtlas,
					colorNeutral
				);
				// Disabled, so the button only displays the word.
				feedbackButton.setDisabled(true);
				overlayTable.addActor(feedbackButton);
			} else {
				feedbackButton.setText(text);
			}

			float width = ActorUtils.textWidth(feedbackButton.getStyle().font, text) + innerBounds.width * 0.1f;
			feedbackButton.setSize(
				width, 
				Math.max(72, innerBounds.height * 0.85f)
			);
			// Re-centred after every resize, because setSize keeps the bottom-left corner fixed.
			feedbackButton.setPosition(
				centerPoint.x,
				centerPoint.y,
				Align.center
			);
		}
		
		// A submit resolves only when a button exists, so submitting empty text with no earlier
		// button ends here without a result.
		if (feedbackButton != null && submit && wordResolver != null) {
			playFeedbackAnimation(wordResolver.resolve(text));
		}
	}
	
	/**
	 * Only stores the renderer, which setUp later hands to the wheel.
	 */
	public ScratchPuzzle(final ImmediateModeRenderer20 renderer) {
		this.renderer = renderer;
	}
	
	/**
	 * Example with bounds 1000 × 1200 at the origin: pad = 60, so innerBounds is the strip from y
	 * 1140 to 1200 and centerPoint is (500, 1170). scratchSize = min(800, 855) = 800. The square
	 * sits at (100, 170), centred horizontally and within the height left below the strip.
	 */
	public void setUp(final LevelScreen gameScreen,
					final Game context, 
					final Table overlayTable, 
					final Stack mainTable, 
					final Rectangle bounds, 
					final Puzzle level, 
					final WordResolver wordResolver) {
		this.gameScreen = gameScreen;
		this.context = context;	
		this.overlayTable = overlayTable;
		this.skinAssets = context.getAssets();
		this.bounds = bounds;
		this.wordResolver = wordResolver;

		float pad = bounds.height * 0.05f;
		innerBounds = new Rectangle(
			bounds.x,
			bounds.y + bounds.height - pad,
			bounds.width,
			pad
		);
		centerPoint = new Vector2();
		innerBounds.getCenter(centerPoint);

		final float scratchSize = Math.min(bounds.width * 0.8f, (bounds.height - pad) * 0.75f);

		final Table scratchTable = new Table();
		final Rectangle scratchBounds = new Rectangle(
			bounds.x + (bounds.width - scratchSize) / 2,
			bounds.y + (bounds.height - scratchSize - pad) / 2,
			scratchSize,
			scratchSize
		);

		
		// The second argument scales with the square: 32 for an 800 square.
		scratchView = new SpinWheel(
			renderer,
			scratchSize / 25f,
			new SpinWheel.SelectionListener() {				
				@Override
				public void onSelectionChanged(ArrayList<Integer> selectedCells, boolean submit) {
					collectRevealed(selectedCells, submit);
				}
			}
		);
		scratchView.setSize(scratchBounds.width, scratchBounds.width);
		scratchView.setPosition(scratchBounds.x, scratchBounds.y);
		// The letter count passed here drives the layout. A missing level or scramble gives zero
		// segments, so the letter loop below never runs and never touches level.
		letterCells = scratchView.layout(
			(level != null && level.scramble != null)
				? level.scramble.length()
				: 0
		);
		scratchTable.addActor(scratchView);
		mainTable.add(scratchTable);
		
		letterImages = new ArrayList<Image>();
		// 1.28 times the square and centred on it, so the backdrop overhangs each side by 14% of
		// the square.
		float backgroundSize = 1.28f * scratchBounds.width;
		TextureAtlas.AtlasRegion backgroundRegion = skinAssets.uiAtlas.findRegion("back2");
		Image background = new Image(backgroundRegion);
		background.setSize(backgroundSize, backgroundSize);
		background.setOrigin(backgroundSize / 2, backgroundSize / 2);
		background.setPosition(
			scratchBounds.x + scratchBounds.width / 2,
			scratchBounds.y + scratchBounds.height / 2,
			Align.center
		);
		overlayTable.addActor(background);
		
		
		Random random = new Random();
		for (int n = 0; n < letterCells.size(); ++n) {
			final SpinWheel.Segment segment = letterCells.get(n);
			// Letters are paired with segments by index, so the scramble needs at least as many
			// characters as the layout returned segments.
			char ch = level.scramble.charAt(n);
			// Letters are 15% wider than their segment and centred on its position, which is where
			// collectRevealed later looks for them.
			letterSize = segment.bounds.width * 1.15f;
			final Image letterImage = new Image(skinAssets.getRegion(Glyphs.regionName(ch)));

			// collectRevealed and shuffleAndCollectWord read this Character back.
			letterImage.setUserObject(ch);
			letterImage.setSize(letterSize, letterSize);
			letterImage.setOrigin(letterSize / 2, letterSize / 2);
			letterImage.setPosition(segment.position.x, segment.position.y, Align.center);

			// Letter images take no touch events, so hits pass through them.
			letterImage.setTouchable(Touchable.disabled);
			// Random tilt from −10 to +9 degrees.
			letterImage.rotateBy(random.nextInt(20) - 10);
			overlayTable.addActor(letterImage);
			letterImages.add(letterImage);
		}
	}



	/** Lets the letters fall off the bottom of the screen while spinning. */
	public void scatterLetters() {
		// Throws a NullPointerException if setUp has not run, since scratchView is still null.
		scratchView.disable();

		Random random = context.getRandom();
		// One spin amount is shared by all letters, between 180 and 900 degrees.
		float degrees = (0.5f + 2 * random.nextFloat()) * 360;
		for (int n = 0; n < letterImages.size(); ++n) {
			// Each letter gets its own duration of 0.8 to 1.3 s, so the letters land at different
			// times.
			float speed = 0.8f + random.nextFloat() * 0.5f;
			Image letterImage = letterImages.get(n);
			// The target x is a random point across the letter's current width. The target centre
			// y is two letter heights below y = 0, off the bottom.
			float posx = letterImage.getX() + letterImage.getWidth() * random.nextFloat();
			float posy = 0 - letterImage.getHeight() * 2.0f;
			letterImages.get(n).addAction(
				Actions.sequence(
					Actions.parallel(
						Actions.moveToAligned(
							posx,
							posy,
							Align.center,
							speed,
							Interpolation.sine
						),
						Actions.rotateBy(degrees, speed, Interpolation.sine)
					)
				)
			);							
		}
	}

	/**
	 * Moves the letter images to a random rearrangement of the segment positions and returns the
	 * word as it now reads in segment order. Returns null before setUp. Each image spins 1.5 turns
	 * into the wheel centre over 0.4 s, then 1.5 turns back out to its new cell, ending at its
	 * original tilt. The word is computed at once, before the animation finishes.
	 */
	public String shuffleAndCollectWord() {
        if (this.scratchView != null && this.letterCells != null) {
            float swheelX = this.scratchView.getX() + this.scratchView.getWidth() / 2;
            float swheelY = this.scratchView.getY() + this.scratchView.getHeight() / 2;
            final Random random = this.context.getRandom();
            // The list holds the segments' own Vector2 objects, so the exact-equality lookup below
            // finds the matching cell.
            ArrayList<Vector2> positions = new ArrayList<Vector2>();
            for (final SpinWheel.Segment cur : this.letterCells) {
                positions.add(cur.position);
            }
            // The number of moves is the cell count plus 10, none with fewer than two cells. Each
            // move takes out the entry at i1 and reinserts it at i2.
            for (int shuffleCount = 0; positions.size() > 1 && shuffleCount < positions.size()+10; ++shuffleCount) {
                int i1 = random.nextInt(positions.size());
                // i2 ranges over the list after removal, size − 1 entries. Example: [A, B, C] with
                // i1 = 0 and i2 = 1 gives [B, A, C].
                int i2 = random.nextInt(positions.size()-1);
                if (i1 != i2) {
                    Vector2 tmp = positions.get(i1);
                    positions.remove(i1);
                    positions.add(i2, tmp);
                }
            }
            // Starts as one '*' per image; any cell that no image reaches keeps its '*'.
            StringBuilder word = new StringBuilder();                                    
            for (int ii = 0; ii < this.letterImages.size(); ++ ii) {
                word.append('*');
            }
            for (int j = 0; j < this.letterImages.size(); ++j) {
                float px2 = positions.get(j).x;
                float py2 = positions.get(j).y;
                final Image cur = this.letterImages.get(j);
                cur.addAction(
                    Actions.sequence(
                        Actions.parallel(
                            Actions.moveToAligned(
                                    swheelX,
                                    swheelY,
                                    Align.center,
                                    0.4f,
                                    Interpolation.sine
                            ),
                            Actions.rotateBy(360f * 1.5f, 0.4f, Interpolation.sine)
                        ),
                        Actions.parallel(
                            Actions.moveToAligned(
                                px2,
                                py2,
                                Align.center,
                                0.4f,
                                Interpolation.sine
                            ),
                            Actions.rotateBy(360f * -1.5f, 0.4f, Interpolation.sine)
                        )
                    )
                );
                // Finds which segment received position j and writes this image's letter at that
                // segment's index.
                for (int k = 0; k < this.letterCells.size(); ++k) {
                    if (this.letterCells.get(k).position.x == px2 && this.letterCells.get(k).position.y == py2) {
                        word.setCharAt(k, (Character) cur.getUserObject());
                        break;
                    }
                }
            }
            return word.toString();
        }		
        return null;
	}
	
	/**
	 * Returns the wheel as the InputProcessor; null before setUp.
	 */
	public InputProcessor getInputProcessor() {
		return scratchView;
	}

	@Override
	public void dispose() {
		// Only the wheel is disposed here.
		if (scratchView != null) scratchView.dispose();
	}
	
	public void draw(Stage stage) {
		// Does nothing before setUp.
		if (scratchView != null) scratchView.draw(stage);
	}
}
