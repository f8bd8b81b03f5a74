/*
 * Builds and runs the main menu: a scene2d stage of five large buttons (play, book, daily
 * challenge, wheel, stats), a footer row with settings, help and shop icons, a quit icon on
 * non-mobile targets, and a promo banner when one is due. rebuildStage lays out the widgets and
 * sets pendingRefresh. The first render after that calls refreshButtonIcons, which finds buttons
 * by actor name, adds their icons and starts scheduleRefresh, a chain that reruns every half
 * second. The fields coinsEnabled and challengeState record what the wheel and challenge widgets
 * were last built for, so each refresh either rebuilds them or only updates their text and icon.
 */
package app.game;

import app.privacy.PrivacyDialog;
import app.progress.ProgressRules;
import app.data.Catalog;
import app.data.PuzzleRepository;
import app.promo.PremiumPromo;
import app.ui.ActorUtils;
import app.ui.ButtonDecor;
import app.ui.ButtonStyles;
import app.ui.ColorUtils;
import app.ui.GridLayout;
import app.ui.Layout;
import app.ui.LayoutHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;

public class MainMenuScreen extends BaseScreen {

    /**
     * Widgets added onto the wheel and challenge buttons by buildCoinsWidgets and
     * buildChallengeWidgets. They stay null until the first render after rebuildStage, and each
     * rebuild replaces them.
     */
    private Label wheelLabel;
    private Image coinsImage;
    private Label challengeLabel;
    private Label challengeCountLabel;
    private Image challengeImage;
    /**
     * Set by rebuildStage and cleared by render, so icon decoration runs once per rebuild, on the
     * next frame.
     */
    boolean pendingRefresh = false;
    /**
     * Placeholder only; rebuildStage replaces it with the theme color before the first frame is
     * cleared.
     */
    Color backgroundColor = Color.LIGHT_GRAY;
    /**
     * Button colors are packed RGBA8888 ints, as libGDX's Color(int) constructor expects; the
     * pressed and shadow tints are derived from them with ColorUtils.scale.
     */
    Color playColor = new Color(0xDC9D3EE5);

    Color bookColor = new Color(0xCB7922E5);
    Color challengeColor = new Color(0xA45A13E5);
    Color spareColor = new Color(0x774A2DE5);
    Color disabledColor = new Color(0xA0A0A0E5);
    Color coinsColor = new Color(0x00BA42E5);
    Color trophyColor = new Color(0x634331E5);
    Color shadowColor = new Color(0x202020E5);
    /**
     * Wheel availability at the time the wheel widgets were last built; refreshWheel compares it
     * with the current value to decide whether to rebuild.
     */
    private boolean coinsEnabled = false;

    /**
     * Starts at -1 until buildChallengeWidgets stores the current getAttempts() value; any later
     * difference triggers a rebuild.
     */
    private int challengeState = -1;
    PuzzleStatus challenges;

    public MainMenuScreen(MainGame game) {
        super(game, MainGame.MENU_SCREEN, 0);
        Gdx.input.setInputProcessor(stage);
        // The millisecond clock modulo 20 acts as a cheap sampler, so roughly one in twenty
        // constructions sends the four settings events.
        if (System.currentTimeMillis() % 20 == 0) {
            Settings settings = getContext().getSettings();
            game.dispatch(6, getContext().getAnalyticsPrefix() + "_sound|" + (settings.soundsOn ? "1" : "0"));
            game.dispatch(6, getContext().getAnalyticsPrefix() + "_lang|" + settings.getLanguageId());
            game.dispatch(6, getContext().getAnalyticsPrefix() + "_orientation|" + settings.orientation);
            game.dispatch(6, getContext().getAnalyticsPrefix() + "_theme|" + settings.theme);
        }

        // The challenge status reads from the shared game state and is queried on every refresh
        // tick.
        challenges = new PuzzleStatus(game.gameState);
    }

    private void refreshWheel() {
        // Availability is polled because it can change while the menu stays open, e.g. once the
        // wheel's waiting time runs out.
        boolean enabled = getContext().getWheel().isAvailable();
        if (this.coinsEnabled != enabled) {
            // The wheel's icon and label are rebuilt, not updated, when availability flips,
            // because buildCoinsWidgets also chooses the icon, its size, the button colors and the
            // disabled flag.
            this.coinsImage.remove();
            this.wheelLabel.remove();
            this.buildCoinsWidgets();
        } else if (this.wheelLabel != null) {
            if (enabled) {
                // The text alternates between two color markups on even and odd wall-clock
                // seconds; with refresh every 0.5 s, e.g. at 1,000.2 s and 1,001.2 s the label
                // shows different colors, which makes it blink.
                String color = (System.currentTimeMillis() / 1000L) % 2 == 0 ? "66FF66" : "CCFFCC";
                this.wheelLabel.setText("[#" + color + "]" + this.getContext().getString("wheel_play") + "[]");
            } else {
                // When unavailable, the label shows the wheel's remaining time, which changes on
                // each half-second tick.
                this.wheelLabel.setText("[#EEEEEE]" + this.getContext().getString("wheel_unavailable") + " " + this.getContext().getWheel().getTimeLeft() + "[]");
            }
        }
    }

    /**
     * Returns an empty table whose background, right-aligned, is supplied by the settings; it sits
     * under the menu in the rebuildStage stack.
     */
    private Table buildTopBar() {
        Table topTable = new Table();
        getContext().getSettings().addBackground(stage, topTable, Align.right);
        return topTable;
    }

    /**
     * Lays out every menu widget at absolute positions in one root table from fractions of the
     * stage size; buttons carry names so later code can find them with findActor.
     */
    private Table buildMenu(){
        Skin skin = getSkin();
        Game ctx = getContext();
        TileAtlas assets = ctx.getAssets();
        float width = stage.getWidth();
        float height = stage.getHeight();
        float horizontal0 = ctx.padding;
        Table root = new Table();
        Rectangle rect1 = null;
        Rectangle but1 = null;
        Rectangle but2 = null;
        Rectangle but3 = null;
        Rectangle but4 = null;
        Rectangle but5 = null;
        Rectangle rect2 = null;

        String theme = ctx.getSettings().getLanguageSuffix();
        // The promo banner appears only for non-pro players who have solved at least 10 puzzles.
        boolean showBanner = !ctx.isPro() && ProgressRules.solvedCount(ctx.progress()) >= 10;

        // Portrait (width < height) stacks the title above full-width buttons; landscape puts the
        // title on the left and the buttons in the right half.
        if (width < height) {
            // Only grid entries 0, 2, 4 and 6 hold buttons, so the weight-1 entries between them
            // stay empty; entry 0 is split into two half-width buttons.
            GridLayout grid = new GridLayout("14,1,14,1,14,1,18", 0.27f, 0.7f);

            rect1 = layoutRect(0.0f, 1.0f, 0.75f, 1.02f);
            but1 = layoutRect(0.05f, 0.95f, grid.start(6), grid.end(6));
            but2 = layoutRect(0.05f, 0.95f, grid.start(4), grid.end(4));
            but3 = layoutRect(0.05f, 0.95f, grid.start(2), grid.end(2));
            but4 = layoutRect(0.05f, 0.49f, grid.start(0), grid.end(0));
            but5 = layoutRect(0.51f, 0.95f, grid.start(0), grid.end(0));
            rect2 = layoutRect(0.05f, 0.95f, 0.17f, 0.25f);
            // LayoutHelper.fit adjusts the rectangles only when no banner is shown, so the banner
            // layout keeps the raw fractions.
            if (!showBanner) {
                LayoutHelper.fit(stage, 0.15f, 1.0f, 0.01f, 1.0f, rect1, but1, but2, but3, but4, but5, rect2);
            }
        } else {
            GridLayout grid = new GridLayout("14,1,14,1,14,1,18", 0.26f, 0.99f);
            rect1 = layoutRect(0.0f, 0.45f, 0.35f, 1.0f);
            but1 = layoutRect(0.46f, 0.99f, grid.start(6), grid.end(6));
            but2 = layoutRect(0.46f, 0.99f, grid.start(4), grid.end(4));
            but3 = layoutRect(0.46f, 0.99f, grid.start(2), grid.end(2));
            but4 = layoutRect(0.46f, 0.72f, grid.start(0), grid.end(0));
            but5 = layoutRect(0.73f, 0.99f, grid.start(0), grid.end(0));
            rect2 = layoutRect(0.02f, 0.45f, 0.2f, 0.35f);
            if (!showBanner) {
                LayoutHelper.fit(stage, 0.2f, 1.0f, 0f, 1.0f, rect1, but1, but2, but3, but4, but5, rect2);
            }
        }
        final Table root2 = root;
        final Game ctx2 = ctx;

        Image title = new Image(assets.getRegion("title" + theme));
        if(width < height) {
            // In portrait the title box moves down by 15% of its own height; a 200-unit-high box
            // drops by 30 before the title is placed in it.
            rect1.y -= rect1.height * 0.15f;
            ActorUtils.placeIn(title, rect1, -0.1f);
        } else
            ActorUtils.placeIn(title, rect1, 0.20f);

        title.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        root.addActor(title);
        TextButton button = new TextButton(ctx2.getString("menu_but1"), skin, "button_big");
        ButtonStyles.setFontScale(button, 1.25f);
        button.setName("but1");
        button.setPosition(but1.x, but1.y);
        button.setSize(but1.width, but1.height);
        ButtonStyles.ButtonStyle buttonStyle0 = ButtonStyles.ButtonStyle.STYLE_CUSTOM;
        TextureAtlas atlas = getContext().getAssets().uiAtlas;
        ButtonStyles.apply(button, buttonStyle0, atlas, playColor, ColorUtils.scale(playColor, 0.6f), shadowColor);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The level is set up before switching screens so the game screen opens on it;
                // MENU_SCREEN is passed as the screen to return to.
                LevelScreen.continueCotdLevel(ctx2);
                game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
            }
        });
        root.addActor(button);
        button = new TextButton(ctx2.getString("menu_but2"), skin, "button_big");
        button.setName("but2");
        button.setPosition(but2.x, but2.y);
        button.setSize(but2.width, but2.height);
        ButtonStyles.ButtonStyle buttonStyle1 = ButtonStyles.ButtonStyle.STYLE_CUSTOM;
        TextureAtlas atlas2 = getContext().getAssets().uiAtlas;
        ButtonStyles.apply(button, buttonStyle1, atlas2, bookColor, ColorUtils.scale(bookColor, 0.7f), shadowColor);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.showScreen(MainGame.WORLD_SCREEN, MainGame.MENU_SCREEN);
            }
        });
        root.addActor(button);
        button = new TextButton(ctx2.getString("menu_challenge_cotd"), skin, "button_big");
        ButtonStyles.setFontScale(button, 0.75f);
        button.setName("but3");
        button.setPosition(but3.x, but3.y);
        button.setSize(but3.width, but3.height);
        ButtonStyles.ButtonStyle buttonStyle3 = ButtonStyles.ButtonStyle.STYLE_CUSTOM;
        TextureAtlas atlas3 = getContext().getAssets().uiAtlas;
        ButtonStyles.apply(button, buttonStyle3, atlas3, challengeColor, ColorUtils.scale(challengeColor, 0.8f), shadowColor);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The calendar day is reset before the calendar screen opens.
                getContext().getSettings().resetDay();
                game.showScreen(MainGame.CALENDAR_SCREEN, screenId);

            }
        });
        root.addActor(button);
        // Availability is read once here for the initial colors and disabled state;
        // buildCoinsWidgets later restyles the same button as it changes.
        boolean enabled = ctx2.getWheel().isAvailable(); // coins enabled
        Color butColor1 = enabled ? coinsColor : disabledColor;
        Color butColor2 = enabled ? ColorUtils.scale(coinsColor, 0.8f) : disabledColor;
        button = new TextButton("   " + ctx2.getString("menu_but5"), skin, "button_big");
        ButtonStyles.setFontScale(button, 0.75f);
        // This button sits in the but4 rectangle but is named "but5"; buildCoinsWidgets looks it
        // up by that name.
        button.setName("but5");
        button.setPosition(but4.x, but4.y);
        button.setSize(but4.width, but4.height);
        ButtonStyles.ButtonStyle buttonStyle5 = ButtonStyles.ButtonStyle.STYLE_CUSTOM;
        TextureAtlas atlas5 = getContext().getAssets().uiAtlas;
        ButtonStyles.apply(button, buttonStyle5, atlas5, butColor1, butColor2, butColor2);
        button.setDisabled(!enabled);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Game ctx = getContext();
                // Availability is checked again on click, since the button may have been built
                // while the wheel was in a different state.
                if (ctx.getWheel().isAvailable()) // coins enabled
                    game.showScreen(MainGame.WHEEL_SCREEN, screenId);
            }
        });
        root.addActor(button);
        button = new TextButton("   " + ctx2.getString("menu_but6"), skin, "button_big");
        ButtonStyles.setFontScale(button, 0.75f);
        button.setName("but6");
        button.setPosition(but5.x, but5.y);
        button.setSize(but5.width, but5.height);
        ButtonStyles.ButtonStyle buttonStyle6 = ButtonStyles.ButtonStyle.STYLE_CUSTOM;
        TextureAtlas atlas6 = getContext().getAssets().uiAtlas;
        ButtonStyles.apply(button, buttonStyle6, atlas6, trophyColor, ColorUtils.scale(trophyColor, 0.8f), shadowColor);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showStats();
            }
        });
        root.addActor(button);
        Color clText = Settings.blueColor;
        // The footer label's bottom edge sits at the vertical middle of the footer rectangle.
        Label label = new Label("[#" + clText.toString() + "]Example Studio  \u00A9 2023[]", skin, "label_tiny");
        label.setAlignment(Align.left);
        label.setPosition(rect2.x, rect2.y + rect2.height / 2f);
        root.addActor(label);
        Game ctx1 = game.gameState;
        // Footer icons are four font sizes square and centred on a line height at the footer's
        // mid-height. They start at the footer's right edge and each next one moves left by its
        // size plus a sixth of the padding; with fontSize 10 and padding 30 each step is 45.
        float icon_size = 4f * ctx1.fontSize;
        float delta = rect2.y + rect2.height / 2f - ctx1.lineHeight / 2f;
        float x = rect2.x + rect2.getWidth() - icon_size;
        Image imButSettings = new Image(getContext().getAssets().uiAtlas.findRegion("butsettings2"));
        imButSettings.setSize(icon_size, icon_size);
        imButSettings.setPosition(x, delta);
        imButSettings.setColor(clText);
        imButSettings.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showMenu();
            }
        });
        root.addActor(imButSettings);
        x -= icon_size + ctx2.padding / 6f;  // for help
        imButSettings = new Image(getContext().getAssets().uiAtlas.findRegion("buthelp2"));
        imButSettings.setSize(icon_size, icon_size);
        imButSettings.setPosition(x, delta);
        imButSettings.setColor(clText);
        imButSettings.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                MainMenuScreen.this.showHelp();
            }
        });
        root.addActor(imButSettings);
        x -= icon_size + ctx2.padding / 6f;
        imButSettings = new Image(getContext().getAssets().uiAtlas.findRegion("butplus"));
        imButSettings.setSize(icon_size, icon_size);
        imButSettings.setPosition(x, delta);
        imButSettings.setColor(clText);
        imButSettings.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showShop(root2.getStage());
            }
        });
        root.addActor(imButSettings);
        // On non-mobile targets a half-size quit icon goes in the top-right corner, inset by half
        // the padding; in landscape it is right-aligned to the title box instead.
        if (!ctx2.isMobile) {
            icon_size /= 2f;
            x = width - icon_size - horizontal0 / 2f;
            delta = height - icon_size - horizontal0 / 2f;
            if (width > height)
                x = rect1.x + rect1.width - icon_size;
            imButSettings = new Image(getContext().getAssets().uiAtlas.findRegion("butquit"));
            imButSettings.setSize(icon_size, icon_size);
            imButSettings.setPosition(x, delta);
            imButSettings.setColor(clText);
            root.addActor(imButSettings);
            imButSettings.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    onBack();
                }
            });
        }
        if (showBanner) {
            // The banner is built only if a promo puzzle is found; the premium check decides both
            // its icon and what a tap does.
            final PuzzleRepository.PuzzleData puzzle = PuzzleRepository.findPromo(Catalog.GameMode.crosswords, ctx2.getSettings().getLanguageCode(), ctx2.isMobile);
            final boolean isPro = PremiumPromo.isPremiumOffer(puzzle, ctx2.progress(), ctx2.getSettings().getLanguageCode(), ctx2.isPro());
            if (puzzle != null) {
                Pixmap pixmap;
                (pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888)).setColor(Color.WHITE);
                pixmap.fill();
                pixmap.dispose();
                (pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888)).setColor(new Color(0x20202090));
                pixmap.fill();
                final SpriteDrawable spriteDrawable = new SpriteDrawable(new Sprite(new Texture(pixmap)));
                pixmap.dispose();
                // The banner keeps a margin of 4% of the shorter screen side on each side; on
                // 1080x1920 that is 1080 - 2 * 43.2 = 993.6.
                float bannerWidth = width - Math.min(width, height) * 0.04f * 2.0f;
                // Icon choice: the region named by the promo id, the premium icon for a premium
                // offer, and the launcher icon if the chosen region is missing.
                TextureRegion region = ctx2.getAssets().uiAtlas.findRegion(puzzle.id);
                if (isPro) {
                    region = ctx2.getAssets().uiAtlas.findRegion("icon_premium");
                }
                if (region == null)
                    region = ctx2.getAssets().uiAtlas.findRegion("ic_launcher");
                final String puzzleTitle = puzzle.title;
                final String puzzleSubtitle = puzzle.description;
                final float iconSize = 5.0f * ctx2.fontSize;
                final AdBanner adBanner = new AdBanner(skin);
                float textHeight = adBanner.layoutBanner(bannerWidth, 0.0f, region, puzzleTitle, puzzleSubtitle, spriteDrawable, iconSize);
                adBanner.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Every banner tap is logged with the promo id before acting. A premium
                        // offer opens the shop; otherwise the puzzle's link is passed to
                        // dispatch 10.
                        ctx2.dispatch(6, getContext().getAnalyticsPrefix() + "_InHouseAd|" + puzzle.id);
                        if(isPro) {
                            showShop(root2.getStage());
                        } else {
                            ctx2.dispatch(10, puzzle.link);
                        }
                    }
                });
                // Banner height is the laid-out text height plus padding above and below. With
                // padding 20, height 200 and footer y 150, its top (220) is above the footer, so y
                // becomes 20 - (220 - 150 - 20) = -30, putting the top at 170.
                float banner_height = textHeight + horizontal0 * 2.0f;
                float bannerTop = horizontal0 + banner_height;
                // keep the banner below the footer row
                adBanner.setPosition((width - bannerWidth) / 2.0f, bannerTop > rect2.y
                        ? horizontal0 - (bannerTop - rect2.y - horizontal0)
                        : horizontal0);
                adBanner.setSize(bannerWidth, banner_height);
                root.addActor(adBanner);
                PrivacyDialog.attach(ctx2, this.stage, root, adBanner);
            }
        }

        return root;
    }
    /** Refreshes the wheel and challenge widgets, then schedules itself again after half a second. */
    private void scheduleRefresh() {
        this.refreshWheel();
        this.updateChallengeWidgets();
        // The refresh chain is an action on the stage, so it advances only while render calls
        // stage.act on that stage.
        Stage s = stage;
        if (s != null) {
            s.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MainMenuScreen.this.scheduleRefresh();
                }
            })));
        }
    }

    /** Updates the challenge button's text and icon, rebuilding its widgets when the challenge state changed. */
    private void updateChallengeWidgets() {
        Game ctx = getContext();
        // The challenge button is found by its name each tick rather than held in a field.
        TextButton button = stage.getRoot().findActor("but3");
        button.setText(ctx.getString("menu_challenge_cotd"));
        // getAttempts() is treated as the challenge state: 1 and 2 show a blinking icon and green
        // title, and 3 shows a countdown.
        int state = challenges.getAttempts();
        if (this.challengeState != state) {
            this.challengeImage.remove();
            this.challengeLabel.remove();
            this.buildChallengeWidgets();
        } else {
            // Outside state 3, the icon is swapped every tick between the two second-parity
            // regions, so it blinks once per second.
            if (challengeImage != null && state != 3) {
                final TextureRegion challengeIcon = ctx.getAssets().getRegion(getCotdTitleKey());
                this.challengeImage.setDrawable(new TextureRegionDrawable(challengeIcon));
            }
            // In state 3 only the countdown text changes, so the label is rewritten with the
            // current time left.
            if (challengeLabel != null && this.challengeState == 3) {
                final String title = ctx.getString("menu_challenge_cotd_3") + " " + challenges.getTimeLeft();
                this.challengeLabel.setText(title);
            }
        }

    }
    /**
     * Picks one of two icon keys by wall-clock second parity; at 12,345 ms the second is 12, which
     * is even, so "cotd1" is returned.
     */
    private String getCotdTitleKey() {
        boolean evenSecond = (System.currentTimeMillis() / 1000L) % 2 == 0;
        return evenSecond ? "cotd1" : "cotd2";
    }

    /** Adds the icons to the menu buttons and starts the periodic refresh. */
    private void refreshButtonIcons() {
        Game ctx = getContext();
        // Icons are placed with ButtonDecor using size and position fractions of each button;
        // buttons missing from the stage are skipped.
        TextureRegion region = ctx.getAssets().getRegion("menu_play");
        TextButton button = stage.getRoot().findActor("but1");
        if (button != null) {
            ButtonDecor.addIcon(button, region, 0.55f, 0.08f, 0.50f);
        }
        region = ctx.getAssets().getRegion("butbook");
        button = stage.getRoot().findActor("but2");
        if (button != null) {
            ButtonDecor.addIcon(button, region, 0.55f, 0.08f, 0.50f);
        }
        // The challenge and wheel widgets must exist before scheduleRefresh runs, because its
        // first tick uses challengeImage, challengeLabel, coinsImage and wheelLabel.
        buildChallengeWidgets();
        buildCoinsWidgets();
        region = ctx.getAssets().uiAtlas.findRegion("trophy3");
        button = stage.getRoot().findActor("but6");
        if (button != null) {
            ButtonDecor.addIcon(button, region, .55f * 1.05f, 0.14f, 0.5f);
        }
        this.scheduleRefresh();
    }

    /** Builds the icon and labels of the challenge button for the current challenge state. */
    private void buildChallengeWidgets() {
        Game ctx = getContext();
        int state = challenges.getAttempts();
        // The state is recorded first, so updateChallengeWidgets rebuilds only when getAttempts()
        // changes again.
        challengeState = state;
        // Any state other than 1, 2 or 3 leaves the icon name and title empty.
        String icon_name = "";
        String title = "";
        if (this.challengeState == 1) {
            icon_name = getCotdTitleKey();
            title = "[#66FF66]" + ctx.getString("menu_challenge_cotd_1") + "[]";
        } else if (this.challengeState == 2) {
            icon_name = getCotdTitleKey();
            title = "[#66FF66]" + ctx.getString("menu_challenge_cotd_2") + "[]";
        } else if (this.challengeState == 3) {
            title = ctx.getString("menu_challenge_cotd_3") + " " + challenges.getTimeLeft();
            icon_name = "cotd3";
        }
        // The small count label shows challenges.getWord() in a corner of the button.
        String count = "" + challenges.getWord();

        final TextureRegion challengeIcon = ctx.getAssets().getRegion(icon_name);
        final TextButton but3 = stage.getRoot().findActor("but3");
        if (but3 != null) {
            float iconSize = 0.53f;
            challengeImage = ButtonDecor.addIcon(but3, challengeIcon, iconSize, 0.08f, 0.60f);
            challengeLabel = ButtonDecor.addLabel(but3, title, ctx.getSkin(), "label_tiny", 0.5f, 0.2f, Align.center);
            challengeCountLabel = ButtonDecor.addLabel(but3, count, ctx.getSkin(), "label_tiny", 0.08f, 0.22f, Align.center);
        }
    }

    /** Switch icon for wheel button based on availability. */
    private void buildCoinsWidgets() {
        Game ctx = getContext();
        // Stores availability before building, so the next refreshWheel rebuilds only on a further
        // change.
        coinsEnabled = this.getContext().getWheel().isAvailable();
        String icon_name = coinsEnabled ? "coinswheel" : "coinswheelbw";
        final TextureRegion coinsIcon = ctx.getAssets().getRegion(icon_name);
        final TextButton butCoin = stage.getRoot().findActor("but5");
        if (butCoin != null) {
            float iconX = coinsEnabled ? 0.16f : 0.14f;
            // The available icon is drawn at 1.5 * 0.55 = 0.825 of the button and the greyed one
            // at 0.84 * 0.55 = 0.462, with slightly different horizontal offsets.
            float iconSize = (coinsEnabled ? 1.5f : 0.84f) * 0.55f;
            coinsImage = ButtonDecor.addIcon(butCoin, coinsIcon, iconSize, iconX, 0.5f);
            wheelLabel = ButtonDecor.addLabel(butCoin, "", ctx.getSkin(), "label_tiny", .55f, 0.2f, Align.center);
            Color coinsColor1 = coinsEnabled ? coinsColor : disabledColor;
            Color coinsColor2 = coinsEnabled ? ColorUtils.scale(this.coinsColor, 0.8f) : disabledColor;
            // The button is restyled here because the colors chosen in buildMenu reflect
            // availability only at build time.
            ButtonStyles.apply(butCoin, ButtonStyles.ButtonStyle.STYLE_CUSTOM, this.getContext().getAssets().uiAtlas,
                coinsColor1, coinsColor2, coinsColor2);
            butCoin.setDisabled(!coinsEnabled);
            if (coinsEnabled) {
                // The origin is moved to the image centre so the rotation spins the wheel in place
                // instead of around its corner.
                this.coinsImage.setOrigin(this.coinsImage.getWidth() / 2.0f, this.coinsImage.getHeight() / 2.0f);
                // Each cycle turns the wheel -900 degrees (two and a half turns) three times, over
                // 10, 9 and 8 seconds with sine easing, 27 seconds per cycle.
                this.coinsImage.addAction(Actions.repeat(9999, Actions.sequence(
                    Actions.rotateBy(-900.0f, 10.0f, Interpolation.sine),
                    Actions.rotateBy(-900.0f, 9.0f, Interpolation.sine),
                    Actions.rotateBy(-900.0f, 8.0f, Interpolation.sine))));
            }
        }
    }

    @Override
    public void rebuildStage() {
        // The theme color is read on each rebuild, so a theme change takes effect at the next
        // rebuild or resize.
        this.backgroundColor = getContext().getSettings().getThemeColor();
        this.createStage();
        // The stack fills the stage and layers the menu over the top bar; both children are built
        // fresh on each rebuild.
        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.add(this.buildTopBar());
        stack.add(this.buildMenu());
        this.stage.addActor(stack);
        // The input processor is set again because createStage runs before this and the new stage
        // has to receive input.
        Gdx.input.setInputProcessor(this.stage);

        this.addBackHandler(this.stage);
        // Icons are not added here; render adds them on the next frame through refreshButtonIcons.
        pendingRefresh = true;
        this.showLog(true);
        MainGame mainGame = this.game;
        // The privacy dialog opens automatically only when the platform allows consent handling
        // and the game state says consent is still required.
        if (mainGame.platformListener.consentEnabled && PrivacyDialog.isRequired(mainGame.gameState)) {
            this.showPrivacy(false);
        }
    }

    @Override
    public void render(float delta) {
        // Clears with the theme color read in rebuildStage, at full opacity, before the stage acts
        // and draws.
        ScreenUtils.clear(this.backgroundColor.r, this.backgroundColor.g, this.backgroundColor.b, 1.0f);
        float deltaTime = Gdx.graphics.getDeltaTime();
        this.stage.act(deltaTime);
        this.stage.draw();
        // The toast is advanced after the stage draws, using the same frame delta.
        if (toast != null) {

            toast.update(Gdx.graphics.getDeltaTime());
        }

        // Icons and the refresh chain are added once, on the first frame after rebuildStage, after the
        // stage has already acted and drawn.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshButtonIcons();
        }
    }

    /**
     * Turns fractions of the stage's width and height into a rectangle in stage coordinates.
     */
    private Rectangle layoutRect(float x0, float x1, float y0, float y1) {
        return Layout.rect(stage, x0, x1, y0, y1);
    }

    /**
     * Any resize rebuilds the whole screen through rebuildStage, including the deferred icon pass.
     */
    @Override
    public void resize(int width, int height) {
        this.rebuildStage();
    }

    public Skin getSkin() {
        // All widgets use the skin held by the shared game state.
        return this.game.gameState.getSkin();
    }

    /**
     * Promo banner: the icon on the left and a table with the title over a wrapped subtitle on the
     * right, laid out by layoutBanner.
     */
    private class AdBanner extends Table {
        Skin skin;

        public AdBanner(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Returns the height the text needs and builds the banner's cells only if region, title
         * and subtitle are all non-null; otherwise it adds nothing and returns 0. probheight is
         * the icon's width and height.
         */
        public float layoutBanner(final float width, float margin, final TextureRegion region, final String title, final String subtitle, final Drawable drawable, final float probheight) {
            if (region != null && title != null && subtitle != null) {
                if (drawable != null) {
                    this.setBackground(drawable);
                }
                final float horizontal0 = getContext().padding;
                this.setTouchable(Touchable.enabled);
                final Image image = new Image(new TextureRegionDrawable(region));
                image.setSize(probheight, probheight);
                image.setScaling(Scaling.fillX);
                image.setName("image2");
                final Table table = new Table();
                final Label label = new Label(title, this.skin, "label_small");
                final Color white = Color.WHITE;
                label.setColor(white);
                label.setName("label1");
                label.setAlignment(Align.left);
                table.add(label).align(Align.left);
                // The title height is measured without a wrap width, so the title is treated as
                // one unwrapped line.
                final float titleHeight = ActorUtils.measureHeight(label, 0.0f);
                table.row();
                final Label label2 = new Label(subtitle, this.skin, "label_tiny");
                label2.setColor(white);
                label2.setName("label2");
                label2.setWrap(true);
                label2.setAlignment(Align.left);
                // The subtitle wraps to the banner width minus the icon and two paddings; with
                // width 993.6, icon 50 and padding 20 that is 903.6.
                final float maxWidth = width - probheight - horizontal0 * 2.0f;
                table.add(label2).align(Align.left).width(maxWidth);
                final float textHeight = ActorUtils.measureHeight(label2, maxWidth);
                // The icon is top-aligned in its cell and indented by two paddings from the left
                // edge.
                this.add(image).width(probheight).height(probheight).align(Align.top).padLeft(horizontal0 * 2.0f);
                this.add(table).width(width - probheight);
                this.pad(horizontal0 / 2.0f);
                // The result is the larger of the text block and the icon; e.g. title 30 plus
                // subtitle 40 against icon 50 gives 70.
                return Math.max(titleHeight + textHeight, probheight);
            }
            return 0.0f;
        }
    }
}
