/*
 * Builds the three level-select pages, picked by screenId: five packs, the ten levels of the
 * navigator's chapter, or the stages loaded for its chapter and level. rebuildStage makes a new
 * stage and stacks a background table under a table that holds the ScoreBar header and a scroll
 * pane of cards. resize and resume call rebuildStage so the layout follows the window and current
 * progress. The first card is always open, and each later one opens only when the one before it is
 * completed. Clicking an open card stores the choice in the navigator and asks MainGame to show
 * the next page, with this one recorded as previous.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;

import app.ui.Layout;

import java.util.ArrayList;

public class LevelSelectScreen extends BaseScreen {
    int mode;
    /**
     * Created in buildLevelGrid on each rebuild; null until the first one.
     */
    ScoreBar header;
    /**
     * Clear color used by render; light grey until rebuildStage replaces it with the theme color.
     */
    Color background;
    FPSLogger fpsLogger;

    // Levels grid: [Level Name] [Level Progress] [Open level]
    public LevelSelectScreen(MainGame game, int mode) {
        // Mode 1, 2 or 3 gives 2, 3 or 4 as the first value, the ids WORLD_SCREEN, BONUS_SCREEN
        // and CHALLENGE_SCREEN that the page builders test. The second value is 1, 2 or 3, the
        // page one step back. This depends on those three constants being consecutive.
        super(game,
                MainGame.WORLD_SCREEN + mode - 1,
                MainGame.WORLD_SCREEN + mode - 2);

        header = null;
        background = Color.LIGHT_GRAY;
        // rebuildStage sets this again after createStage.
        Gdx.input.setInputProcessor(stage);
        fpsLogger = new FPSLogger();
        this.mode = mode;
    }

    /**
     * Text for the header: a localized string on the pack page, the label of the navigator's
     * current chapter on the level page, the title of its current level on the stage page, and
     * empty for any other id.
     */
    private String buildTitle() {

        if (screenId == MainGame.WORLD_SCREEN) {
            return getContext().getString("levels_title");
        }
        if (screenId == MainGame.BONUS_SCREEN) {
            return LevelLoader.packLabel(getContext(), getContext().getNavigator().getChapter());
        }
        if (screenId == MainGame.CHALLENGE_SCREEN) {
            return LevelLoader.formatLevelTitle(getContext(), getContext().getNavigator().getLevel());
        }
        return "";
    }

    private Table buildTopBar() {
        //============================================================================
        // TOP menu
        //============================================================================
        Table topBar = new Table();
        // Bottom layer of the root Stack in rebuildStage; it only carries the default background
        // from the settings.
        getContext().getSettings().addDefaultBackground(stage, topBar);
        return topBar;
    }

    /**
     * Returns the top layer: a table holding the ScoreBar header in a band at the top of the stage
     * and, below it, a scroll pane with one card per pack, level or stage. Each call also replaces
     * the header field.
     */
    private Table buildLevelGrid() {
        //============================================================================
        // CONTENT...
        //============================================================================
        Game _gameContext = getContext();
        float width = stage.getWidth();
        float height = stage.getHeight();
        // Portrait when taller than wide. The header band then starts at 0.93 instead of 0.90, and
        // the content ends at 0.925 instead of 0.895, so a gap of 0.005 always separates them.
        boolean portrait = height > width;
        Table topBar = new Table();
        header = new ScoreBar(this);
        // The header spans the full width of the top band, and buildTitle supplies its text.
        header.build(_gameContext, topBar,
                computeBounds(0.0f, 1.f,
                        portrait ? 0.93f : 0.90f,
                        1.f),
                buildTitle());

        Rectangle contentBounds = computeBounds(0.0f, 1.f, .005f,
                portrait ? 0.925f : 0.895f);

        Skin skin = getSkin();
        Table content = new Table(skin);
        // Four one-pixel textures serve as card backgrounds: cardColor1 for locked cards,
        // cardColor2 for completed ones, cardColor3 for open but unfinished ones, and cardColor4
        // for completed ones whose moves reach the best value. Each Pixmap is disposed once its
        // Texture has been built from it.
        Pixmap bgPixmap1 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap1.setColor(new Color(0x20202040));
        bgPixmap1.fill();
        Texture bgTexture1 = new Texture(bgPixmap1);
        bgPixmap1.dispose();
        Drawable cardColor1 = new SpriteDrawable(new Sprite(bgTexture1));

        Pixmap bgPixmap2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap2.setColor(new Color(0x40FF4080));
        bgPixmap2.fill();
        Texture bgTexture2 = new Texture(bgPixmap2);
        bgPixmap2.dispose();
        Drawable cardColor2 = new SpriteDrawable(new Sprite(bgTexture2));

        Pixmap bgPixmap3 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap3.setColor(new Color(0x20904060));
        bgPixmap3.fill();
        Texture bgTexture3 = new Texture(bgPixmap3);
        bgPixmap3.dispose();
        Drawable cardColor3 = new SpriteDrawable(new Sprite(bgTexture3));

        Pixmap bgPixmap4 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap4.setColor(new Color(0xD800FFA0));
        bgPixmap4.fill();
        Texture bgTexture4 = new Texture(bgPixmap4);
        bgPixmap4.dispose();
        Drawable cardColor4 = new SpriteDrawable(new Sprite(bgTexture4));

        // Two cards per row in landscape, one otherwise. For a 1280 by 720 stage, cols is 2 and
        // each card is round(0.9 * 1280 / 2) = 576 wide.
        int cols = width > height? 2 : 1;
        float cardWidth = Math.round(0.9f * width / cols);
        // Card height scales with the game's unit width, not the stage height.
        float cardHeight = Math.round(_gameContext.unitWidth * 5);

        // Only the stage page uses the language id, to pick which pack LevelLoader loads.
        int languageId = _gameContext.getSettings().getLanguageId();

        // Pack page: five packs, each judged by its page stats against a goal of 100.
        if (screenId == MainGame.WORLD_SCREEN) {
            // Set once an open card numbered 4 or more is reached. Pack 5 can only be open after
            // pack 4, so pack 5 shows its real icon and title only when pack 4 is open, which
            // means packs 1 to 3 are completed.
            boolean isExtrasUnlocked = false;
            Group row = null;
            boolean isAvailable = true;

            for (int i=0; i<5; ++i) {
                int number = i + 1;
                LevelProgress levelProgress = new LevelProgress(_gameContext, number);

                LevelProgress.Stats stats = levelProgress.getPageStats();
                boolean isCompleted = stats.meetsGoal(100);
                String text = null;
                String extra = null;
                Drawable cardColor = null;
                // Three cases choose the text, the extra line and the background: open and
                // completed, open and not completed, or locked. Locked cards get their strings
                // wrapped in markup tags.
                if (isAvailable) {
                    if (number>=4) {
                        isExtrasUnlocked = true;
                    }
                    if (isCompleted) {
                        text = _gameContext.getString("level_label_extras") + " "
                                + stats.moves + " / " + stats.best;

                        extra = _gameContext.getString("level_label_completed");

                        cardColor = cardColor2;
                        // Highlighted only when a positive best exists and the moves reach it:
                        // moves 12 with best 10 qualifies, while best 0 never does.
                        if (stats.best>0 && stats.moves>=stats.best) {
                            text = "[#40FF40]" + text + "[]";
                            cardColor = cardColor4;
                        }
                    } else {
                        text = _gameContext.getString("level_label_notcompleted") + " "
                                + stats.format(100);

                        extra = "[#40FF40]" + _gameContext.getString("level_label_continue") + "[]";
                        cardColor = cardColor3;
                    }
                } else {
                    text = "[#808080]" + _gameContext.getString("level_label_mustcomplete") + "[]";
                    extra = "[#808080]" + _gameContext.getString("level_label_unavailable") + "[]";
                    cardColor = cardColor1;
                }

                String title = LevelLoader.packLabel(_gameContext, number);
                TextureRegion image = LevelLoader.iconRegion(_gameContext.getAssets(), "#" + number);
                // While extras are locked, a placeholder icon and a masked title replace pack 5's
                // own.
                if (number >= 5 && !isExtrasUnlocked) {
                    image = LevelLoader.iconRegion(_gameContext.getAssets(), "#" + 0);
                    title = "[#808080]???[]";
                }

                // every card starts a new row on this page
                if (i % 1==0) {
                    content.row();
                    row = new HorizontalGroup();
                    ((HorizontalGroup)row).space(_gameContext.padding / 2.0f);
                    content
                            .add(row)
                            .padBottom(_gameContext.padding / 2.0f);
                }

                // The listener needs an effectively final copy, because isAvailable is reassigned
                // at the end of each pass.
                boolean ok = isAvailable;
                LevelCard card = new LevelCard(skin);
                // Pack cards are half again as tall as level and stage cards.
                card.populate(cardWidth, cardHeight*1.5f,
                        "",
                        image,
                        title, text, extra,
                        cardColor);

                card.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Locked cards only show message 13. Open ones store the pack as the
                        // navigator chapter before switching, so the level page reads that
                        // chapter.
                        if (!ok) {
                            _gameContext.showMessage(13);
                        } else {
                            _gameContext.getNavigator().setChapter(number);
                            game.showScreen(MainGame.BONUS_SCREEN, MainGame.WORLD_SCREEN);
                        }
                    }
                });

                // Cards start hidden and shifted one stage width right, wait a delay that grows
                // with i, then reappear and slide back over 0.125 seconds. Here the delay is 2i *
                // 0.0125 seconds, so the fifth card starts 0.1 seconds after the first.
                card.addAction(Actions.sequence(Actions.fadeOut(0.f),
                        Actions.moveBy(width, 0, 0.05f),
                        Actions.delay((i*1+i) * 0.25f / 20.f),
                        Actions.fadeIn(0.f), Actions.moveBy(-width, 0, 0.125f, Interpolation.sine)));

                ((HorizontalGroup)row).addActor(card);

                // The next card opens only if this one met its goal, so one unfinished pack locks
                // every pack after it.
                isAvailable = isCompleted;
            }
        } else if (screenId == MainGame.BONUS_SCREEN) {
            // Level page: ten levels of the navigator's chapter, each judged by its level stats
            // against a goal of 10.
            LevelNavigator navigator = _gameContext.getNavigator();
            boolean isAvailable = true;
            Group row = null;
            for (int i=0; i<10; ++i) {
                int number = i + 1;

                LevelProgress levelProgress = new LevelProgress(_gameContext,
                        navigator.getChapter(), number);

                LevelProgress.Stats stats = levelProgress.getLevelStats();
                boolean isCompleted = stats.meetsGoal(10);
                String text = null;
                String extra = null;
                Drawable cardColor = null;
                if (isAvailable) {
                    if (isCompleted) {
                        text = _gameContext.getString("level_label_extras") + " "
                                + stats.moves + " / " + stats.best;

                        extra = _gameContext.getString("level_label_completed");

                        cardColor = cardColor2;
                        if (stats.best>0 && stats.moves>=stats.best) {
                            text = "[#40FF40]" + text + "[]";
                            cardColor = cardColor4;
                        }
                    } else {
                        text = _gameContext.getString("level_label_notcompleted") + " "
                                + stats.format(10);

                        extra = "[#40FF40]" + _gameContext.getString("level_label_continue") + "[]";
                        cardColor = cardColor3;
                    }
                } else {
                    text = "[#808080]" + _gameContext.getString("level_label_mustcomplete") + "[]";
                    extra = "[#808080]" + _gameContext.getString("level_label_unavailable") + "[]";
                    cardColor = cardColor1;
                }

                String title = LevelLoader.formatLevelTitle(_gameContext, number);
                TextureRegion image = LevelLoader.iconRegion(_gameContext.getAssets(), "$" + number);
                // A new row starts every cols cards. With two columns, i = 0 and i = 2 open rows,
                // and i = 1 joins the first.
                if (i % cols==0) {
                    content.row();
                    row = new HorizontalGroup();
                    ((HorizontalGroup)row).space(_gameContext.padding / 2.0f);
                    content
                            .add(row)
                            .padBottom(_gameContext.padding / 2.0f);
                }

                boolean ok = isAvailable;
                LevelCard card = new LevelCard(skin);
                card.populate(cardWidth, cardHeight,
                        "",
                        image,
                        title, text, extra, cardColor);
                card.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (!ok) {
                            _gameContext.showMessage(13);
                        } else {
                            // Stores the level so the stage page loads the matching pack, with
                            // this page recorded as previous.
                            _gameContext.getNavigator().setLevel(number);
                            game.showScreen(MainGame.CHALLENGE_SCREEN, MainGame.BONUS_SCREEN);
                        }
                    }
                });
                // The delay is (i * cols + i) * 0.0125 seconds. With two columns, the tenth card
                // waits 27 * 0.0125 = 0.3375 seconds.
                card.addAction(Actions.sequence(Actions.fadeOut(0.f),
                        Actions.moveBy(width, 0, 0.05f),
                        Actions.delay((i*cols+i) * 0.25f / 20.f),
                        Actions.fadeIn(0.f), Actions.moveBy(-width, 0, 0.125f, Interpolation.sine)));

                ((HorizontalGroup)row).addActor(card);

                isAvailable = isCompleted;
            }
        } else if (screenId == MainGame.CHALLENGE_SCREEN) {
            LevelNavigator navigator = _gameContext.getNavigator();
            // Stage page: the stage list comes from LevelLoader for the language, chapter and
            // level. When it is null, no cards are added and the pane stays empty.
            ArrayList<LevelLoader
                    .Level>
                    dayLevels = LevelLoader.loadPack(languageId,
                    navigator.getChapter(), navigator.getLevel());

            if (dayLevels != null) {
                boolean isAvailable = true;
                Group row = null;
                for (int i=0; i<dayLevels.size(); ++i) {
                    LevelLoader.Level entry = dayLevels.get(i);

                    // Each entry's stage number keys both its progress lookup and the stage stored
                    // on click.
                    LevelProgress levelProgress = new LevelProgress(_gameContext,
                            navigator.getChapter(),
                            navigator.getLevel(),
                            entry.stage);

                    LevelProgress.Stats stats = levelProgress.getStageStats();
                    // A stage counts as completed with a goal of 1.
                    boolean isCompleted = stats.meetsGoal(1);
                    Drawable cardColor = null;

                    // The parsed Puzzle supplies the hint and answer counts for locked cards and
                    // the grid preview drawn by PuzzleLevelCard.
                    Puzzle level = new Puzzle();
                    level.load(entry, null);

                    // The entry's title follows the stage number only once the stage is completed;
                    // otherwise a question mark follows it.
                    String title = entry.stage + ". "+(isCompleted?
                            entry.title : "?");

                    String text = null;
                    String extra = null;
                    if (isAvailable) {
                        if (isCompleted) {
                            text = _gameContext.getString("level_label_extras") + " ("
                                    + stats.moves + " / " + stats.best + ")";

                            extra = _gameContext.getString("level_label_completed");

                            cardColor = cardColor2;
                            // Unlike the other two pages, this test also accepts a best of 0.
                            if (stats.best>=0 && stats.moves>=stats.best) {
                                text = "[#40FF40]" + text + "[]";
                                cardColor = cardColor4;
                            }
                        } else {
                            text = _gameContext.getString("level_label_extras") + " ("
                                    + stats.moves + " / " + stats.best + ")";

                            extra = "[#40FF40]" + _gameContext.getString("level_label_playnow") + "[]";
                            cardColor = cardColor3;
                        }
                    } else {
                        // Locked stages show the hint and answer counts from the parsed puzzle
                        // instead of progress stats.
                        title += " [#808080]"+_gameContext.getString("level_label_mustcomplete2")+"[]";
                        text = _gameContext.getString("level_label_extras") + " ("
                                + level.hints.size() + " / " + level.answers.size() + ")";
                        extra = "[#808080]" + _gameContext.getString("level_label_unavailable2") + "[]";
                        cardColor = cardColor1;
                    }

                    boolean ok = isAvailable;
                    // Updated after ok has taken the current value, so the next stage depends on
                    // this one's completion.
                    isAvailable = isCompleted;

                    TextureRegion image = LevelLoader.iconRegion(_gameContext.getAssets(), "");
                    if (i % cols==0) {
                        content.row();
                        row = new HorizontalGroup();
                        ((HorizontalGroup)row).space(_gameContext.padding / 2.0f);
                        content
                                .add(row)
                                .padBottom(_gameContext.padding / 2.0f);
                    }

                    // This card also receives the parsed puzzle and the completion flag for its
                    // grid preview.
                    PuzzleLevelCard card = new PuzzleLevelCard(skin, _gameContext.getAssets());
                    card.populate(
                            cardWidth, cardHeight,
                            "",
                            level, image,
                            title, text, extra, cardColor, isCompleted);
                    card.addListener(new ClickListener() {
                                         @Override
                                         public void clicked(InputEvent event, float x, float y) {
                                             if (!ok) {
                                                 _gameContext.showMessage(13);
                                             } else {
                                                 // The stage goes into the navigator before restore
                                                 // reads the navigator. The choice is then saved as
                                                 // the last game before the game screen opens with
                                                 // this page as previous.
                                                 _gameContext.getNavigator().setStage(entry.stage);
                                                 _gameContext.progress().restore(_gameContext.getNavigator());
                                                 LevelScreen.saveLastGame(_gameContext,
                                                         entry.language, entry.chapter, entry.level, entry.stage);
                                                 game.showScreen(MainGame.GAME_SCREEN,
                                                         MainGame.CHALLENGE_SCREEN);
                                             }
                                         }
                                     }
                    );

                    card.addAction(Actions.sequence(Actions.fadeOut(0.f),
                            Actions.moveBy(width,0, 0.05f),
                            Actions.delay((i*cols+i) * 0.25f / 20.f),
                            Actions.fadeIn(0.f), Actions.moveBy(-width,0, 0.125f, Interpolation.sine)));

                    ((HorizontalGroup)row).addActor(card);
                }
            }
        }

        // The pane is placed by absolute position and size from contentBounds rather than by table
        // layout, so it sits below the header band.
        ScrollPane pane = new ScrollPane(content, skin, "scrollpane_transparent");
        pane.setSize(contentBounds.width, contentBounds.height);
        pane.setPosition(contentBounds.x, contentBounds.y);
        topBar.addActor(pane);
        return topBar;
    }

    @Override
    public void rebuildStage() {
        // The theme color is read on every rebuild, so a change shows after the next resize or
        // resume.
        background = getContext().getSettings().getThemeColor();

        // The stage is created first, because every builder below adds actors to stage and reads
        // its size.
        createStage();

        // Layout root
        Stack root = new Stack();
        // The order in the Stack sets the drawing order: the background table goes under the
        // header and cards.
        root.add(buildTopBar());
        root.add(buildLevelGrid());
        stage.addActor(root);

        Gdx.input.setInputProcessor(stage);
        // Back handling is attached to the stage just built, on every rebuild.
        addBackHandler(stage);
    }

    @Override
    public void render(float delta) {
        // Clears to the theme color each frame, with alpha forced to 1.
        ScreenUtils.clear(background.r, background.g,
                background.b, 1.0f);

        // The frame time is read from Gdx.graphics rather than from the delta argument. Acting
        // before drawing lets the card slide-in actions advance each frame.
        float deltaTime = Gdx.graphics.getDeltaTime();
        stage.act(deltaTime);
        stage.draw();

        if (toast!=null) {
            toast.update(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The whole stage is rebuilt so card sizes, columns and bands follow the new width and
        // height.
        rebuildStage();
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilding after resume rereads progress and settings and recreates the card textures.
        rebuildStage();
    }

    /**
     * Passes the stage and the four bounds to Layout.rect; every caller here passes values between
     * 0 and 1.
     */
    private Rectangle computeBounds(float xmin, float xmax, float ymin, float ymax) {
        return Layout.rect(stage, xmin, xmax, ymin, ymax);
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * One card: an image on the left and, on the right, a column with a title, wrapped text and an
     * optional extra line.
     */
    public class LevelCard extends Table {
        Skin skin;
        public LevelCard(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Adds nothing when image, title or text is null. The image is a square of round(0.9 *
         * height), and the text column gets the rest: for width 576 and height 150, the image is
         * 135 and the text column 441 wide, with a left gap of 576 / 50 / 2 = 5.76.
         */
        public void populate(float width, float height,
                      String name,
                      TextureRegion image, String title,
                      String text, String extra, Drawable bgNinePatch) {
            if ((image == null) || (title == null) || (text == null)) {
                return;
            }

            if (bgNinePatch!=null) {
                super.setBackground(bgNinePatch);
            }
            float thinLineSize = width / 50;
            float cardMinSize = Math.round(height * 0.9f);
            pad(getContext().padding);
            setTouchable(Touchable.enabled); // disabled, children, enabled or our favorite: all?

            Image cardImage = new Image(new TextureRegionDrawable(image));
            cardImage.setSize(cardMinSize, cardMinSize);
            cardImage.setScaling(Scaling.fillX);
            cardImage.setName(name + "image2");
            Table cardText = new Table();
            Label title1 = new Label(title, skin);
            title1.setName(name + "label1");
            title1.setAlignment(Align.left);
            cardText.add(title1).align(Align.left);
            cardText.row();
            Label text2 = new Label(text, skin, "label_small");
            text2.setName(name + "label2");
            text2.setWrap(true);
            text2.setAlignment(Align.left);
            Cell<Label> cellLabel2 = cardText.add(text2).align(Align.left);
            cellLabel2.width(width - cardMinSize);

            // The extra line is optional; it is scaled to 0.75 and packed before it is added to
            // the column.
            if (extra!=null) {
                cardText.row();
                Label label3 = new Label(extra, skin, "label_outline");
                label3.setFontScale(0.75f);
                label3.pack();
                label3.setName(name + "label3");
                label3.setWrap(true);
                label3.setAlignment(Align.left);
                Cell<Label> cellLabel3 = cardText.add(label3).align(Align.left);
                cellLabel3.width(width - cardMinSize);
            }

            add(cardImage).width(cardMinSize).height(cardMinSize).align(Align.top);
            add(cardText).padLeft(thinLineSize / 2)
                    .width(width - cardMinSize);
            // This later pad sets the card's padding to a quarter of thinLineSize on each side.
            pad(thinLineSize / 4);
        }
    }

    /**
     * Card for a stage: like LevelCard, but with a wider image area over which a miniature of the
     * puzzle grid is drawn.
     */
    public class PuzzleLevelCard extends Table {
        Skin skin;
        TileAtlas textureSource;

        public PuzzleLevelCard(Skin skin, TileAtlas atlas) {
            super(skin);
            this.skin = skin;
            this.textureSource = atlas;
        }

        public void populate(float width, float height, String name,
                      Puzzle level, TextureRegion image, String title,
                      String text, String extra, Drawable bgNinePatch,
                      boolean solved) {
            if ((image == null) || (title == null) || (text == null)) {
                return;
            }

            if (bgNinePatch != null) {
                super.setBackground(bgNinePatch);
            }
            float thinLineSize = width / 50;
            float cardMinSize = Math.round(height * 0.9f);
            // The image area is a quarter wider than it is tall: height 150 gives an area of
            // 168.75 by 135.
            float imagePadding = cardMinSize * 0.25f;
            pad(getContext().padding);
            setTouchable(Touchable.enabled); // disabled, children, enabled or our favorite: all?

            Image cardImage = new Image(new TextureRegionDrawable(image));
            cardImage.setSize(cardMinSize + imagePadding, cardMinSize);
            cardImage.setScaling(Scaling.stretch);
            cardImage.setName(name + "image2");
            Table cardText = new Table();
            Label title1 = new Label(title, skin);
            title1.setName(name + "label1");
            title1.setAlignment(Align.left);
            cardText.add(title1).align(Align.left);
            cardText.row();
            Label text2 = new Label(text, skin, "label_small");
            text2.setName(name + "label2");
            text2.setAlignment(Align.left);
            Cell<Label> cellLabel2 = cardText.add(text2).align(Align.left);
            cellLabel2.width(width - (cardMinSize + imagePadding));

            if (extra != null) {
                cardText.row();
                Label label3 = new Label(extra, skin, "label_outline");
                label3.setFontScale(0.75f);
                label3.pack();
                label3.setName(name + "label3");
                label3.setAlignment(Align.left);
                Cell<Label> cellLabel3 = cardText.add(label3).align(Align.left);
                cellLabel3.width(width - (cardMinSize + imagePadding));
            }

            add(cardImage).width(cardMinSize+imagePadding).height(cardMinSize).align(Align.top);
            add(cardText).padLeft(thinLineSize / 2)
                    .width(width - (cardMinSize + imagePadding));
            // The preview is built only when a Puzzle is given and its grid has at least one
            // column and one row. Cells are square, sized so that at least 5 columns and 4 rows
            // would fit in 85% of the area, and the smaller of the two sizes wins.
            if (level!=null) {
                int minColumns = 5, minRows = 4;
                Puzzle.Grid grid = level.buildGrid();
                if (grid!=null) {
                    Puzzle.Cell[][] cells = grid.cells;
                    if (cells!=null && cells.length>0 && cells[0].length>0) {
                        float gridScale = 0.85f;
                        int M = cells.length;
                        int N = cells[0].length;
                        // With the 168.75 by 135 area and a 6 by 3 grid, w0 = 168.75 * 0.85 / 6 =
                        // 23.90625 and h0 = 135 * 0.85 / 4 = 28.6875, so both become 23.90625.
                        float w0 = (cardMinSize + imagePadding) * gridScale / Math.max(M, minColumns);
                        float h0 = cardMinSize * gridScale / Math.max(N, minRows);

                        if (w0 < h0) {
                            h0 = w0;
                        } else if (h0 < w0) {
                            w0 = h0;
                        }
                        // The offsets center the grid in the image area, and thinLineSize / 4
                        // matches the padding set at the end. Here the horizontal offset is
                        // (168.75 - 6 * 23.90625) / 2 = 12.65625 plus that padding.
                        float deltaX = thinLineSize / 4 +
                            ((cardMinSize+imagePadding)-M*w0)/2;
                        float deltaY = thinLineSize / 4 +
                            (cardMinSize-N*h0)/2;

                        for (int i = 0; i < M; i++) {
                            for (int j = 0; j < N; j++) {
                                // j counts up from the bottom, so the last entry of each cells
                                // column is drawn lowest and entry 0 at the top. Null cells leave
                                // gaps.
                                Puzzle.Cell
                                        cell = grid.cells[i][N - j - 1];
                                if (cell != null) {
                                    TextureRegion region;

                                    // Solved stages show each cell's letter glyph. Unsolved ones
                                    // use the same single region for every cell, so no letters
                                    // show.
                                    if (solved) {
                                        region = textureSource.getRegion(Glyphs.regionName(cell.letter));
                                    } else {
                                        region = textureSource.getRegion("");
                                    }

                                    Image cellImage = new Image(region);
                                    cellImage.setSize(w0, h0);
                                    cellImage.setOrigin(cellImage.getWidth() / 2,
                                            cellImage.getHeight() / 2);
                                    cellImage.setPosition(i * w0 + deltaX,
                                            j * h0 + deltaY);
                                    // Added as free actors rather than table cells, so positions
                                    // are relative to the card and the cells draw after the image.
                                    addActor(cellImage);
                                }
                            }
                        }
                    }
                }
            }
            pad(thinLineSize / 4);

        }
    }

    /**
     * Both card types and the scroll pane use the skin held by the game state.
     */
    public Skin getSkin() { return game.gameState.getSkin(); }
}
