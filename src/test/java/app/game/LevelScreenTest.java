/*
 * Drives real LevelScreens of a headless game through simulated touches and clicks, covering the
 * letter-wheel rules: finishing a stage and Next, judging words and extras with their coins,
 * shuffle, hints and the shop, the words dialog, restarting a finished stage and the textures that
 * releases, going home, the top bar and level progress. newGame, act, drag and button are also
 * used by other tests in the package. Each test has its own preferences identifier, so saved state
 * does not leak from one test to another.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Arrays;

import org.junit.Test;

/** Job 3: a stage played through the letter wheel, and the rules the play rests on. */
public class LevelScreenTest {
    /**
     * Builds a game with English texts, reloads progress, sets whether help has been seen, and
     * opens the game screen with the menu as its parent.
     */
    static MainGame newGame(String id, boolean helpSeen) {
        MainGame game = GdxTestSupport.newGame(id, new TestPlatform());
        game.gameState.getSettings().setLanguage("en");
        // Progress is reloaded after setLanguage, the same order playToNext uses when it switches
        // to Spanish.
        game.gameState.progress().load();
        game.gameState.prefs().putBoolean("shown_help", helpSeen).flush();
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        return game;
    }

    /**
     * Steps the stage in fixed 0.1 s ticks until the given time has passed, so timed actions and
     * delays run as they would in real time.
     */
    static void act(Stage stage, float seconds) {
        for (float t = 0; t < seconds; t += 0.1f) stage.act(0.1f);
    }

    /** Drags over the wheel letters that spell word (each letter cell once), as a finger does. */
    static void drag(LevelScreen screen, String word) {
        // Touch events go straight to the wheel's input processor, not through the stage.
        InputProcessor wheel = screen.pad.getInputProcessor();
        // used marks the cells already taken, so a letter that occurs twice in the word goes to a
        // second cell.
        boolean[] used = new boolean[screen.pad.letterCells.size()];
        for (int i = 0; i < word.length(); i++) {
            int k = 0;
            while (used[k] || !Character.valueOf(word.charAt(i)).equals(screen.pad.letterImages.get(k).getUserObject())) k++;
            used[k] = true;
            int x = (int) screen.pad.letterCells.get(k).position.x;
            // Cell positions are in y-up stage coordinates while touch events use y-down screen
            // coordinates on the 960-pixel-high test screen, so y is flipped.
            int y = 960 - (int) screen.pad.letterCells.get(k).position.y;
            // The first letter presses, later letters drag and the last one lifts; a one-letter
            // word presses and lifts on the same cell.
            if (i == 0) wheel.touchDown(x, y, 0, 0);
            else wheel.touchDragged(x, y, 0);
            if (i == word.length() - 1) wheel.touchUp(x, y, 0, 0);
        }
    }

    /**
     * Returns the first TextButton whose text equals text exactly, or null.
     */
    static TextButton button(Stage stage, String text) {
        for (TextButton b : UiTestSupport.all(stage.getRoot(), TextButton.class)) {
            if (b.getText().toString().equals(text)) return b;
        }
        return null;
    }

    @Test
    public void stagePlayedThroughTheWheelToTheNextOne() {
        MainGame game = newGame("play-job3", false);
        Stage stage = ((LevelScreen) game.getScreen()).getStage();
        // help on the first visit, closed with its button
        HelpDialog help = UiTestSupport.find(stage, HelpDialog.class);
        assertNotNull(help);
        UiTestSupport.click(button(stage, game.gameState.getString("but_label_close")));
        // One second of acting lets the dialog's closing run before the test checks that it is
        // gone.
        act(stage, 1);
        assertNull(UiTestSupport.find(stage, HelpDialog.class));
        playToNext(game, 1);

        // After switching to Spanish, texts and progress are reloaded before the screen reopens,
        // so the board is stage 1-1-1 of language 2.
        game.gameState.getSettings().setLanguage("es");
        game.gameState.loadTexts();
        game.gameState.progress().load();
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        playToNext(game, 2);
    }

    /** Plays the current stage 1-1-1 of a language: an extra, then every word, then Next. */
    static void playToNext(MainGame game, int language) {
        Game ctx = game.gameState;
        LevelScreen screen = (LevelScreen) game.getScreen();
        Puzzle board = screen.board;
        // The key parts must read language_1_1_1, for example 2_1_1_1 on the Spanish run.
        assertEquals(language + "_1_1_1", board.language + "_" + board.puzzleNumber + "_" + board.setNumber + "_" + board.groupNumber);
        int coins = ctx.getWallet().getCoins();
        // answers.get(0) is played as an extra; finding it stores a hint and pays one coin.
        String extra = board.answers.get(0);
        drag(screen, extra);
        assertTrue(board.hasHint(extra));
        assertEquals(coins + 1, ctx.getWallet().getCoins());
        for (Puzzle.Word word : board.words) {
            // Words that are already found are skipped, since dragging a found word again changes
            // nothing.
            if (!word.found) drag(screen, word.text);
            assertTrue(word.text, word.found);
        }
        assertTrue(board.isComplete());

        // Four seconds give the completion to show its buttons before Next is clicked.
        act(screen.getStage(), 4);
        UiTestSupport.click(button(screen.getStage(), ctx.getString("but_label_next")));
        act(screen.getStage(), 0.5f);
        assertEquals(2, ctx.progress().getStage());
        assertEquals(2, screen.board.groupNumber);
        assertFalse(screen.board.isComplete());
        // The new stage's key is saved under lastgame plus the language suffix.
        assertEquals(screen.board.key(), ctx.prefs().getString("lastgame" + ctx.getSettings().getLanguageSuffix()));
    }

    @Test
    public void wordsAreJudgedAndTheBoardIsRestored() {
        MainGame game = newGame("play-judge", true);
        Game ctx = game.gameState;
        LevelScreen screen = (LevelScreen) game.getScreen();
        Puzzle.Word first = screen.board.words.get(0);
        String extra = screen.board.answers.get(0);

        drag(screen, first.text);
        assertTrue(first.found);
        drag(screen, extra);
        drag(screen, extra);
        // an extra pays once; a found word or extra again and a wrong word change nothing
        assertEquals(101, ctx.getWallet().getCoins());
        assertEquals(1, screen.board.hintCount());
        int solved = screen.board.countSolvedWords();
        // Two letters are too few for a word or an extra, so this drag is the wrong-word case.
        drag(screen, screen.board.scramble.substring(0, 2));
        drag(screen, first.text);
        assertEquals(solved, screen.board.countSolvedWords());
        assertEquals(101, ctx.getWallet().getCoins());

        // shuffle: the letters' new order is kept
        char[] before = screen.board.scramble.toCharArray();
        // cooldownButton is the shuffle button.
        UiTestSupport.click(screen.bottomBar.cooldownButton);
        String letters = screen.board.scramble;
        char[] after = letters.toCharArray();
        // The sorted letters must match, because a shuffle only reorders them.
        Arrays.sort(before);
        Arrays.sort(after);
        assertArrayEquals(before, after);
        // Going to the menu and reopening the game screen rebuilds the board from saved state, so
        // found words, hints and letter order must all survive.
        game.showScreen(MainGame.MENU_SCREEN, 0);
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        Puzzle restored = ((LevelScreen) game.getScreen()).board;
        assertTrue(restored.findWord(first.text).found);
        assertTrue(restored.hasHint(extra));
        assertEquals(letters, restored.scramble);

        // a wheel of one letter shuffles too
        LevelScreen again = (LevelScreen) game.getScreen();
        // One letter has only one order, so the shuffle must return with "A" unchanged.
        again.board.scramble = "A";
        again.rebuildStage();
        UiTestSupport.click(again.bottomBar.cooldownButton);
        assertEquals("A", again.board.scramble);
    }

    @Test
    public void hintCostsFifteenCoinsOrOpensTheShop() {
        MainGame game = newGame("play-hint", true);
        Game ctx = game.gameState;
        LevelScreen screen = (LevelScreen) game.getScreen();
        UiTestSupport.click(screen.bottomBar.hintButton);
        // A hint costs 15 coins: 100 - 15 = 85.
        assertEquals(85, ctx.getWallet().getCoins());
        boolean revealed = false;
        // A revealed letter shows as a "1" in a word's pattern, unless the hint completed the
        // whole word.
        for (Puzzle.Word word : screen.board.words) revealed |= word.pattern.contains("1") || word.found;
        assertTrue(revealed);
        assertNull(UiTestSupport.find(screen.getStage(), ShopDialog.class));

        // 85 - 75 leaves 10, which is less than the cost of a hint.
        ctx.getWallet().spendCoins(75);
        String before = screen.board.serialize();
        act(screen.getStage(), 2);
        UiTestSupport.click(screen.bottomBar.hintButton);
        assertEquals(10, ctx.getWallet().getCoins());
        // With too few coins neither the board nor the wallet changes, and the shop opens instead.
        assertEquals(before, screen.board.serialize());
        assertNotNull(UiTestSupport.find(screen.getStage(), ShopDialog.class));
        UiTestSupport.find(screen.getStage(), ShopDialog.class).remove();

        // A hint that completes a grid word (not the stage) counts it in the words button at once.
        ctx.getWallet().addCoins(10000);
        // Keeps hinting, up to 60 times, until one grid word is complete.
        for (int i = 0; i < 60 && screen.board.countSolvedWords() == 0; i++) {
            act(screen.getStage(), 2);
            UiTestSupport.click(screen.bottomBar.hintButton);
        }
        assertEquals(1, screen.board.countSolvedWords());
        // The words button shows "(solved / total" as soon as the hint completes the word.
        assertTrue(screen.bottomBar.wordsButton.getText().toString().contains("(1 / " + screen.board.wordCount()));
    }

    @Test
    public void wordsDialogRevealsAnExtraAndOpensTheDictionary() {
        MainGame game = newGame("play-words", true);
        Game ctx = game.gameState;
        LevelScreen screen = (LevelScreen) game.getScreen();
        String word = screen.board.words.get(0).text;
        drag(screen, word);
        UiTestSupport.click(screen.bottomBar.wordsButton);
        ExtrasDialog dialog = UiTestSupport.find(screen.getStage(), ExtrasDialog.class);
        UiTestSupport.click(dialog.discoverButton);
        // Revealing an extra costs one coin: 100 - 1 = 99.
        assertEquals(99, ctx.getWallet().getCoins());
        assertEquals(1, screen.board.hintCount());

        Net net = Gdx.net;
        // Net is replaced by a mock so that opening the dictionary page is recorded rather than
        // performed; finally restores the real one.
        Gdx.net = mock(Net.class);
        try {
            for (Label label : dialog.wordLabels) {
                // The found word's label ends with the word followed by "[]", libGDX's markup for
                // closing a color.
                if (label.getText().toString().endsWith(word + "[]")) UiTestSupport.click(label);
            }
            act(screen.getStage(), 0.5f);
            // Clicking the preview image opens the dictionary entry for the word in lower case.
            UiTestSupport.click(dialog.previewImage);
            verify(Gdx.net).openURI("http://en.m.wiktionary.org/wiki/" + word.toLowerCase());
        } finally {
            Gdx.net = net;
        }

        // with no grid words, revealing an extra still counts it
        screen.board.words.clear();
        dialog = new ExtrasDialog(screen, screen.board);
        dialog.show(screen.getStage());
        UiTestSupport.click(dialog.discoverButton);
        assertEquals(2, screen.board.hintCount());
        // The extras label now reads 2 found out of 2.
        assertTrue(dialog.extrasLabel.getText().toString().endsWith("(2 / 2)"));
    }

    @Test
    public void replayAfterFinishingReloadsTheStageAndTexturesAreReleased() {
        MainGame game = newGame("play-replay", true);
        LevelScreen screen = (LevelScreen) game.getScreen();
        GL20 gl = Gdx.gl;
        // Earlier GL calls are cleared, so only texture creations during this play are counted.
        clearInvocations(gl);
        for (Puzzle.Word word : screen.board.words) drag(screen, word.text);
        assertTrue(screen.board.isComplete());
        // the finish effect and the board's sparkles take the screen's one star atlas
        verify(gl, never()).glGenTexture();
        assertTrue(screen.boardView.particles.getEmitters().first().getSprites().first().getTexture()
                == screen.starAtlas.getTextures().first());

        act(screen.getStage(), 4);
        clearInvocations(gl);
        // Restart reloads stage 1-1-1, whose key is _en_1_1_1.
        UiTestSupport.click(button(screen.getStage(), game.gameState.getString("but_label_restart")));
        act(screen.getStage(), 0.5f);
        assertFalse(screen.board.isComplete());
        assertEquals("_en_1_1_1", screen.board.key());
        // the rebuild let go of the last wheel's texture; dispose lets go of the wheel's and the atlas
        verify(gl, times(1)).glDeleteTexture(anyInt());
        clearInvocations(gl);
        screen.dispose();
        verify(gl, times(2)).glDeleteTexture(anyInt());
    }

    @Test
    public void finishedStageIsNotReopenedAfterGoingHome() {
        MainGame game = newGame("play-home", true);
        LevelScreen screen = (LevelScreen) game.getScreen();
        for (Puzzle.Word word : screen.board.words) drag(screen, word.text);
        // The menu button is found by its image region, and the options dialog's button then
        // leaves the finished stage.
        UiTestSupport.click(UiTestSupport.showing(screen.getStage().getRoot(), game.gameState.getAssets().getRegion("butmenu")));
        UiTestSupport.click(UiTestSupport.find(screen.getStage(), OptionsDialog.class).findActor("optionsmenu_but2"));
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        // Reopening shows stage 1_1_2 rather than the finished one, so the completion was saved
        // before leaving.
        assertEquals("_en_1_1_2", ((LevelScreen) game.getScreen()).board.key());
        assertEquals(2, game.gameState.progress().getStage());
    }

    @Test
    public void topBarButtonsAct() {
        MainGame game = newGame("play-topbar", true);
        LevelScreen screen = (LevelScreen) game.getScreen();
        TileAtlas assets = game.gameState.getAssets();
        ScoreBar bar = screen.topBar;
        UiTestSupport.click(UiTestSupport.showing(screen.getStage().getRoot(), assets.getRegion("butfont")));
        // The font button rebuilds the top bar, so the field now holds a different ScoreBar.
        assertTrue(bar != screen.topBar);
        UiTestSupport.click(screen.topBar.plusIcon);
        // Each dialog is removed before the next click, so the following top-bar button can be
        // reached.
        UiTestSupport.find(screen.getStage(), ShopDialog.class).remove();
        UiTestSupport.click(UiTestSupport.showing(screen.getStage().getRoot(), assets.getRegion("butmenu")));
        UiTestSupport.find(screen.getStage(), OptionsDialog.class).remove();
        UiTestSupport.click(UiTestSupport.showing(screen.getStage().getRoot(), assets.getRegion("butback")));
        // The back button returns to the main menu.
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void progressRunsOverStagesLevelsAndChapters() {
        Game ctx = newGame("play-progress", true).gameState;
        // Arguments are chapter, level and stage, as the strings below show; stage 10 of level 1
        // advances to level 2, stage 1.
        LevelProgress progress = new LevelProgress(ctx, 1, 1, 10);
        assertTrue(progress.advance());
        assertEquals("1-2-1", progress.getChapter() + "-" + progress.getLevel() + "-" + progress.getStage());
        // The last stage of level 10 rolls over to level 1 of the next chapter.
        progress = new LevelProgress(ctx, 2, 10, 10);
        assertTrue(progress.advance());
        assertEquals("3-1-1", progress.getChapter() + "-" + progress.getLevel() + "-" + progress.getStage());
        // From the last stage of chapter 5, advancing wraps back to the start.
        progress = new LevelProgress(ctx, 5, 10, 10);
        progress.advance();
        assertTrue(progress.isStart());
        progress = new LevelProgress(ctx, 1, 1, 3);
        // Moving from stage 3 to 4 stays within the level, and advance returns false.
        assertFalse(progress.advance());
        // saved; Next from a level's stage 10 opens the next level, which pays 25 coins once
        ctx.progress().load();
        // The last advance, to stage 4, has been saved.
        assertEquals(4, ctx.progress().getStage());
        new LevelProgress(ctx, 1, 1, 10).advance();
        ctx.progress().load();
        assertTrue(ctx.progress().getLevel() == 2 && ctx.progress().getStage() == 1);
        // Stage 9 advances to stage 10, which the screen then plays through.
        new LevelProgress(ctx, 1, 1, 9).advance();
        ctx.progress().load();
        MainGame game = ctx.host;
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        LevelScreen screen = (LevelScreen) game.getScreen();
        for (Puzzle.Word word : screen.board.words) if (!word.found) drag(screen, word.text);
        act(screen.getStage(), 4);
        UiTestSupport.click(button(screen.getStage(), ctx.getString("but_label_next")));
        act(screen.getStage(), 0.5f);
        // Next from stage 10 opens level 2, stage 1, and pays 25 coins: 100 + 25 = 125.
        assertEquals("_en_1_2_1", screen.board.key());
        assertEquals(125, ctx.getWallet().getCoins());
        assertNotNull(UiTestSupport.find(screen.getStage(), RewardDialog.class));
        // Reopening the screen does not pay the 25 coins again.
        game.showScreen(MainGame.GAME_SCREEN, MainGame.MENU_SCREEN);
        assertEquals(125, ctx.getWallet().getCoins());
    }
}
