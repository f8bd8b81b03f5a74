/*
 * Runs one word-puzzle level. A Puzzle is restored from preferences or loaded from level data.
 * Each build stacks four tables: the background, the board view with the letter pad, the top and
 * bottom bars, and a non-touchable overlay. Words entered on the pad go through handleMove. Each
 * accepted word or hint updates the views and saves the game, and finishing the puzzle adds a
 * sticker, stars, a title and buttons. Level changes, resize and resume rebuild the stage while
 * the Puzzle in the board field carries state across builds.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;

import app.ui.ButtonStyles;
import app.ui.Layout;
import app.ui.ParticleActor;
import app.util.Codec;
import app.util.StringUtils;
import app.wheel.Log;

public class LevelScreen extends BaseScreen {

    Table barTable = null;
    Table boardTable = null;
    Table overlayTable = null;
    Table spareTable = null;

    /**
     * The Puzzle survives stage rebuilds; boardView, pad and the bars are recreated on every build
     * and read from it.
     */
    Puzzle board = null;
    ScoreBar topBar = null;
    /**
     * Replaced on every build, and the previous pad is disposed first; render and dispose check it
     * for null because it exists only once a build has run.
     */
    ScratchPuzzle pad = null;

    BoardView boardView = null;
    ControlBar bottomBar = null;
    /**
     * Replaced with the theme color on every rebuild, so LIGHT_GRAY is used only before the first
     * build.
     */
    Color clearColor = Color.LIGHT_GRAY;
    FPSLogger fpsLogger;
    /**
     * One renderer is handed to every pad this screen builds and is disposed only with the screen.
     */
    final ImmediateModeRenderer20 renderer;
    // One star atlas for the board's sparkles and the finish effect, disposed with the screen.
    final TextureAtlas starAtlas;


    /**
     * The board must exist before initGame, which clears and fills it; the renderer and star atlas
     * are created afterwards, since initGame does not draw.
     */
    public LevelScreen(MainGame gameHost, int options) {

        super(gameHost, MainGame.GAME_SCREEN, options);
        // rebuildStage later replaces this with a multiplexer of the stage and the pad.
        Gdx.input.setInputProcessor(stage);
        fpsLogger = new FPSLogger();
        board = new Puzzle();
        initGame();
        renderer = new ImmediateModeRenderer20(false, true, 1);
        starAtlas = new TextureAtlas(Gdx.files.internal("effects/star.atlas"));
    }

    /**
     * The board is cleared before anything is read, so a missing key, an empty decoded game or a
     * failed parse leaves it in its cleared or partly parsed state for initGame to check with
     * isInvalid; a parse error is only logged.
     */
    private void loadSavedGame() {

        board.clear();
        String gameKey = getContext().prefs().getString("lastgame" + getContext().getSettings().getLanguageSuffix());
        if (!StringUtils.isEmpty(gameKey)) {
            String game = Codec.decode(getContext().prefs().getString("game_" + gameKey));
            if (!StringUtils.isEmpty(game)) {
                int ret = board.parse(game);
                if (ret != 0) {
                    Log.error("@@@MAIN", "(error in loadgame " + ret + ")");
                }
            }
        }
    }




    /**
     * A saved game always wins; level data is loaded only when the restored board is invalid.
     */
    private void initGame() {
        loadSavedGame();
        if (board.isInvalid()) {
            loadLevel();
        }
    }


    /**
     * Boards with cotdIndex above zero are never reloaded from level data here. A null level
     * leaves the board untouched, and updateBest runs only when the board ended up valid.
     */
    private void loadLevel() {
        if (board.cotdIndex > 0) return;
        LevelProgress p = getContext().progress();
        LevelLoader.Level level = LevelLoader.loadLevel(getContext().getSettings().getLanguageId(),
                p.getChapter(),
                p.getLevel(),
                p.getStage());
        if (level != null) {
            board.load(level, p.loadWords());
        }

        if (!board.isInvalid()) {
            p.updateBest(board.answerCount());
        }
    }

    /**
     * The rebuild runs from a stage action after 0.1 seconds, so the click or callback that asked
     * for it finishes before the stage is rebuilt.
     */
    private void restartLater() {
        stage.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    public void run() {
                        rebuildStage();
                    }
                }))
        );
    }


    /**
     * Two entries are written: the per-language "lastgame" key holds the puzzle key, and "game_"
     * plus that key holds the encoded serialized board. Both are flushed together, and an invalid
     * board writes nothing.
     */
    private void saveProgress() {
        if (board.isInvalid()) return;
        String key = board.key();
        String s = board.serialize();
        s = Codec.encode(s);
        getContext().prefs().putString("lastgame" + getContext().getSettings().getLanguageSuffix(), key);
        getContext().prefs().putString("game_" + key, s);
        getContext().prefs().flush();
    }


    /**
     * Only the "lastgame" pointer is written. The next loadSavedGame uses a stored "game_" entry
     * for that key if one exists; otherwise the board stays cleared and initGame falls back to
     * loadLevel.
     */
    public static void saveLastGame(Game context, int lang, int chapter,
                                    int level, int index) {

        String key = Puzzle.keyOf(lang, chapter, level, index);
        context.prefs().putString("lastgame" + context.getSettings().getLanguageSuffix(), key);
        context.prefs().flush();
    }

    /**
     * Returns 0 if the word is not accepted, 1 if it was accepted, 2 if it had already been found.
     */
    private int handleMove(String word) {
        // Grid words are checked first; a word that is not on the grid but is a valid answer is
        // handled as an extra word in the branch below.
        Puzzle.Word move = board.findWord(word);

        if (move != null) {

            if (move.found) {
                getContext().playSfx(13);
                return 2;
            }

            // Filling one word can complete others that share its cells; those come back from
            // fillWord and are animated too.
            boardView.animateWord(move);
            ArrayList<Puzzle.Word> moves = board.fillWord(move);
            if (moves != null && moves.size() > 0) {
                boardView.animateWords(moves);
            }
            bottomBar.refresh(false);
            // The board is saved before the completion check, so a finished puzzle is stored
            // complete before the finish overlay appears.
            saveProgress();
            showFinishEffects();
            return 1;
        } else if (board.hasAnswer(word)) {

            // An extra word already in the hints counts as a repeat and returns 2, the same as a
            // grid word already found.
            if (board.hasHint(word)) {
                getContext().playSfx(13);
                return 2;
            }

            getContext().playSfx(7);

            board.addHint(word);

            // Word progress is recorded only for regular boards (cotdIndex 0).
            if (board.cotdIndex == 0) {
                getContext().progress().recordWords(board.answerCount(), board.hints);
            }

            bottomBar.refresh(true);

            showReward();
            saveProgress();
            return 1;
        }
        return 0;

    }

    /**
     * boardTable is set here and must be set before createControls, which hands it to
     * boardView.init.
     */
    private Table createBoardTable() {
        Table t = new Table();
        getContext().getSettings().addDefaultBackground(stage, t);
        boardTable = t;
        return t;
    }



    private Table createControls(Stack stack) {
        float w = stage.getWidth();
        float h = stage.getHeight();
        Table table = new Table();
        boolean portrait = w < h;
        // The local board rectangle shadows the Puzzle field, hence this.board below. In portrait
        // the board band spans heights 0.5 to 0.92 above the pad band 0.09 to 0.49; otherwise they
        // sit side by side at 0.01 to 0.55 and 0.56 to 0.99 of the width. A square stage counts as
        // landscape.
        Rectangle board = portrait ?
                relativeRect(0.01f, 0.99f, 0.5f, 0.92f)
                : relativeRect(0.01f, 0.55f, 0.09f, 0.89f);
        Rectangle pad = portrait ?
                relativeRect(0.01f, 0.99f, 0.09f, 0.49f)
                : relativeRect(0.56f, 0.99f, 0.09f, 0.89f);

        // The pad of the last build goes with its wheel's texture.
        if (this.pad != null) this.pad.dispose();
        boardView = new BoardView();
        boardView.init(getContext(), stage, boardTable, table, board, this.board, this);

        this.pad = new ScratchPuzzle(renderer);
        // The resolver hands each word from the pad to handleMove, so the pad gets its 0, 1 or 2
        // result.
        this.pad.setUp(this, getContext(), table, stack, pad, this.board,
                new ScratchPuzzle.WordResolver() {
                    @Override
                    public int resolve(String word) {
                        return handleMove(word);
                    }
                });
        return table;
    }


    private Table createOverlayTable() {
        Table table = new Table();
        // The overlay is added to the stack last, so it lies on top; with touch disabled, taps
        // pass through to the tables below.
        table.setTouchable(Touchable.disabled);
        overlayTable = table;
        return table;
    }

    private Table createBarTable() {

        Table table = new Table();
        float w = stage.getWidth();
        float h = stage.getHeight();
        boolean portrait = h > w;
        // The top bar's band spans 0.93 to 1 of the height in portrait and 0.90 to 1 otherwise;
        // the bottom bar uses 0.002 to 0.085.
        Rectangle rt1 = relativeRect(0, 1, portrait ? 0.93f : 0.90f, 1f);
        Rectangle rt2 = relativeRect(0, 1, 0.002f, 0.085f);
        topBar = new ScoreBar(this);

        String status = emptyText();
        topBar.build(getContext(), table, rt1, status);

        bottomBar = new ControlBar(this);
        bottomBar.setup(getContext(), table, stage, rt2, board);
        barTable = table;
        return table;
    }

    /**
     * Only when the stored last-game key contains "cotd_" is it repointed to the regular level
     * held in progress, using the current language id.
     */
    public static void continueCotdLevel(Game context) {

        String key = context.prefs().getString("lastgame" + context.getSettings().getLanguageSuffix());
        if (key != null && key.indexOf("cotd_") >= 0) {
            LevelProgress progress = context.progress();
            rememberLevel(context, context.getSettings().getLanguageId(), progress);
        }
    }


    /**
     * Called after every accepted word and hint, and returns without effect until the board is
     * complete.
     */
    private void showFinishEffects() {

        Game context = getContext();
        if (board.isComplete()) {
            if (board.cotdIndex > 0) {
                LevelCounter.record(context.prefs(), board.cotdIndex);
            } else {
                context.progress().recordPlay(board.words.size(), board.answers.size());
            }

            context.playSfx(barTable, 1, 0.6f);
            pad.scatterLetters();
            bottomBar.hideButtons();

            // Everything is placed from the pad bounds. For a pad 400 wide the sticker is 220
            // square, centered at x + 200 and three quarters of the way up the pad.
            Rectangle region = pad.bounds;
            Actor sticker = new Image(context.getAssets().uiAtlas.findRegion("end1"));
            float x = region.x;
            float w = region.width;
            float y = region.y + region.height * 0.75f;
            sticker.setSize(w * 0.55f, w * 0.55f);
            sticker.setScale(0);
            sticker.setPosition(x + w * 0.5f, y, Align.center);
            // The origin is centered so the scale from 0 to 1 after 0.4 seconds grows the sticker
            // out from its middle.
            sticker.setOrigin(sticker.getWidth() / 2, sticker.getHeight() / 2);
            sticker.setVisible(true);
            ParticleEffect effect = new ParticleEffect();
            effect.load(Gdx.files.internal("effects/stars05.pe"), starAtlas);
            effect.scaleEffect(2.0f);
            ParticleActor epa = new ParticleActor(effect);
            epa.setPosition(sticker.getX(), sticker.getY() + sticker.getHeight() * 0.1f, Align.center);
            epa.setSize(sticker.getWidth(), sticker.getHeight());
            barTable.addActor(epa);
            barTable.addActor(sticker);
            epa.start(0.6f);
            sticker.addAction(Actions.sequence(Actions.delay(0.4f),
                    Actions.scaleTo(1, 1, 0.3f, Interpolation.bounce)));

            Actor title = new Label("[#CCFF00]" + LevelLoader.levelTitle(context) + "[]",
                    context.getSkin(), "label_outline");
            float x2 = region.x + region.width * 0.5f;
            float y2 = region.y + region.height * 0.75f;
            title.setPosition(x2, y2, Align.center);
            title.setOrigin(title.getWidth(), title.getHeight());
            title.setVisible(false);
            barTable.addActor(title);
            title.addAction(Actions.sequence(Actions.delay(0.8f),
                    Actions.visible(true)));

            // The buttons sit at half the title's y. The title appears after 0.8 seconds, and the
            // first button after 0.2 seconds slides in from just off the left edge to the center
            // over 3 seconds.
            float yPos = title.getY() * 0.5f;
            float h2 = context.unitWidth * 4.0f;
            // Boards with cotdIndex above zero show "finish", which goes back; regular boards show
            // "next", which calls nextLevel.
            boolean isFinish = board.cotdIndex > 0;

            TextButton bnt = new TextButton(context.getString(isFinish ?
                    "but_label_finish" : "but_label_next"),
                    context.getSkin(), "button_big");

            ButtonStyles.ButtonStyle style = ButtonStyles.ButtonStyle.STYLE_TRANSPARENT;
            ButtonStyles.apply(bnt, style, context.getAssets().skin);

            bnt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (isFinish) {
                        onBack();
                    } else nextLevel();
                }
            });

            bnt.setSize(region.width * 0.8f, h2);

            bnt.setPosition(0 - bnt.getWidth(), yPos, Align.center);
            bnt.setOrigin(title.getWidth(), title.getHeight());
            bnt.setVisible(false);
            barTable.addActor(bnt);
            bnt.addAction(Actions.sequence(Actions.delay(0.2f),
                    Actions.visible(true),
                    Actions.moveToAligned(x2, yPos, Align.center,
                            3, Interpolation.bounce)));
            float restartY = yPos - bnt.getHeight() * 1.15f;


            // A restart button is offered only when there are answers and fewer hints than
            // answers; for example, 3 answers and 1 hint shows it, and 3 and 3 does not.
            boolean canReplay = board.answers.size() > 0
                    && board.hints.size() < board.answers.size();

            if (canReplay) {
                bnt = new TextButton(context.getString("but_label_restart"), context.getSkin(), "button_big");
                ButtonStyles.setFontScale(bnt, 0.75f);
                ButtonStyles.apply(bnt, style, context.getAssets().skin);
                bnt.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        reloadLevel();
                    }
                });

                bnt.setSize(region.width * 0.8f, h2);
                // The restart button sits 1.15 button heights below the first, appears after 0.4
                // seconds and takes 3.2 seconds to slide in.
                bnt.setPosition(0 - bnt.getWidth(), restartY, Align.center);
                bnt.setOrigin(title.getWidth(), title.getHeight());
                bnt.setVisible(false);
                barTable.addActor(bnt);
                bnt.addAction(Actions.sequence(Actions.delay(0.4f),
                        Actions.visible(true),
                        Actions.moveToAligned(x2, restartY, Align.center,
                                3.2f, Interpolation.bounce)));

            }

        }
    }


    /**
     * loadLevel returns at once for cotd boards, so for them the restart rebuilds the views around
     * the current board.
     */
    public void reloadLevel() {
        refreshOverlay();
        loadLevel();
        restartLater();
    }

    public void nextLevel() {

        Game context = getContext();
        refreshOverlay();
        // The cotd branch reloads progress and repoints the last-game key at the regular level, so
        // initGame restores that level's saved game if there is one.
        if (board.cotdIndex > 0) {
            context.progress().load();
            continueCotdLevel(context);
            initGame();
            restartLater();
        } else {
            LevelProgress progress = context.progress();

            // Sent only when the current millisecond count ends in 0, about one finished level in
            // ten. The message is the prefix, "_LevelFinished_10", the game id, then
            // "|chapter.level.stage|hints/answers".
            if ((System.currentTimeMillis() % 10) == 0) {
                context.dispatch(6,
                        context.getAnalyticsPrefix() + "_LevelFinished_10" +
                        progress.getGameId()
                        + "|" + progress.getChapter() + "." +
                                progress.getLevel() + "." +
                                progress.getStage() +
                                "|" + board.hintCount()
                                + "/" + board.answerCount());
            }

            progress.advance();
            rememberLevel(context, board.language, progress);
            initGame();
            restartLater();
            // Checked after advance, so the vibration uses the new position: anything past chapter
            // 1 or past level 5.
            if (progress.getChapter() > 1 || progress.getLevel() > 5) {
                context.vibrate(7);
            }
        }
    }

    /**
     * addCoins returns the amount to show; 0 means nothing is shown. Otherwise a coin of 2 units
     * flies in the top bar, aimed at the center of the words button.
     */
    public void showReward() {
        int bonus = getContext().getWallet().addCoins(1);
        if (bonus == 0) return;
        showBonus(bonus);

        float sx = getContext().unitWidth * 2.0f;
        float sy = sx;
        float tx = bottomBar.wordsButton.getX() + bottomBar.wordsButton.getWidth() / 2.0f;
        float ty = bottomBar.wordsButton.getY() + bottomBar.wordsButton.getHeight() / 2.0f;
        topBar.flyCoin(tx, ty, sx, sy);
    }

    /**
     * The star atlas is disposed here because the board sparkles and every finish effect were
     * loaded from it.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (pad != null) {
            pad.dispose();
        }
        if (renderer != null) {
            renderer.dispose();
        }
        starAtlas.dispose();
    }


    @Override
    public void rebuildStage() {

        // Build order matters: the board table must exist before the controls, and the stack draws
        // later children on top.
        clearColor = getContext().getSettings().getThemeColor();
        createStage();

        Stack stack = new Stack();

        stack.add(createBoardTable());
        stack.add(createControls(stack));
        stack.add(createBarTable());
        stack.add(createOverlayTable());

        stage.addActor(stack);
        // The stage gets input before the pad's processor.
        InputMultiplexer multiplexer = new InputMultiplexer(stage, pad.getInputProcessor());
        Gdx.input.setInputProcessor(multiplexer);
        addBackHandler(stage);

        // Help is shown on every build until the "shown_help" preference is set.
        boolean seen = getContext().prefs().getBoolean("shown_help", false);
        if (!seen) {
            showHelp();
        }

        // claimNotice runs on every build, but the 25 coins and the dialog are given only on
        // regular boards.
        boolean claimed = getContext().progress().claimNotice();
        if (claimed && board.cotdIndex == 0) {
            int bonus = getContext().getWallet().addCoins(25);
            new RewardDialog(getContext(), bonus, 3).show(getStage());
            showBonus(bonus);
        }
    }

    @Override
    public void goHome() {
        // Leaving a completed board advances progress and points the last-game key at the next
        // level, so the next visit starts there.
        if (board.isComplete()) {
            getContext().progress().advance();
            rememberLevel(getContext(), board.language, getContext().progress());
        }
        super.goHome();
    }

    @Override
    public void render(float delta) {

        ScreenUtils.clear(clearColor.r, clearColor.g, clearColor.b, 1);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        if (toast != null) {
            toast.update(Gdx.graphics.getDeltaTime());
        }

        if (pad != null) {
            pad.draw(stage);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Rebuilding throws away the old views and lays the new ones out for the new stage size.
        rebuildStage();
    }

    @Override
    public void resume() {
        // The board is restored from preferences before the rebuild, so the views show the saved
        // state.
        super.resume();
        initGame();
        rebuildStage();
    }

    public void useHint() {
        // A hint costs 15 coins, and with fewer than that the shop opens instead. No coins are
        // spent when nextHint is null, and if spendCoins returns 0 no tile is placed.
        int coins = getContext().getWallet().getCoins();
        int price = 15;
        if (coins < price) {
            showShop(getStage());
            return;
        }
        Puzzle.Selection letter = board.nextHint();
        if (letter != null) {
            int spend = getContext().getWallet().spendCoins(price);
            if (spend == 0) return;
            getContext().playSfx(9);
            saveProgress();
            boardView.placeTile(letter);
            // The bottom bar is refreshed only when the placed letter completed words, and the
            // finish check follows because a hint can complete the board.
            if (!letter.words.isEmpty()) bottomBar.refresh(false);
            showBonus(spend);
            showFinishEffects();
        }
    }

    /**
     * Shuffles the pad letters and stores the new order.
     */
    public void shuffleLetters() {

        getContext().playSfx(6);

        // A null result leaves the stored letter order unchanged; otherwise the new order is kept
        // in scramble and saved.
        String letters = pad.shuffleAndCollectWord();
        if (letters != null) {
            board.scramble = letters;
            saveProgress();
        }
    }

    /**
     * Records an extra word like the second branch of handleMove, but without the repeat check or
     * coin reward and with a different sound.
     */
    public void playMove(String word) {
        board.addHint(word);
        getContext().playSfx(4);
        if (board.cotdIndex == 0) {
            getContext().progress().recordWords(board.answerCount(), board.hints);
        }
        bottomBar.refresh(true);
        saveProgress();
    }

    public void showExtras() {
        new ExtrasDialog(this, board).show(stage);
    }

    private String emptyText() {
        return "";
    }


    /**
     * lang fills the lang part of the key.
     */
    public static void rememberLevel(Game context, int lang, LevelProgress progress) {

        saveLastGame(context, lang, progress.getChapter(), progress.getLevel(),
                progress.getStage());
    }

    /**
     * Turns fractions of the stage width and height into a stage rectangle.
     */
    private Rectangle relativeRect(float x1, float x2, float y1, float y2) {
        return Layout.rect(stage, x1, x2, y1, y2);
    }

    public void showBonus(int amount) {
        topBar.bumpCoins(amount);
    }


    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void pause() {
        super.pause();
    }

}
