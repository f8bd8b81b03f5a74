/*
 * Tracks the player's current chapter, level and stage, and keeps statistics per stage, per level
 * and per chapter in the game's preferences, under keys that include a language suffix read on
 * reset. The position is saved as an encoded "chapter|level|stage" record by advance and restore,
 * and load reads it back. recordPlay, recordWords and updateBest each read the three Stats records
 * for the current position, change them together and flush them in one go, so the position must be
 * set before they are called.
 */
package app.game;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import app.common.ListUtils;
import app.util.StringUtils;

/**
 * Handles progression logic between puzzle levels.
 */
public class LevelProgress
{
    /**
     * Current position. When these start in range, advance keeps stage and level between 1 and 10
     * and chapter between 1 and 5.
     */
    private int chapter;
    private int level;
    private int stage;
    /**
     * Language suffix taken from the settings on reset; it is part of every preference key, so
     * each language keeps its own progress.
     */
    private String gameId = "";

    private Game game;
    private Preferences prefs;

    /**
     * Four counters decoded from one encoded "attempts|totalScore|best|moves" record; a missing
     * record, or one that does not decode to exactly four numbers, leaves all of them at 0.
     */
    public static class Stats
    {
        int attempts;
        int totalScore;
        int best;
        int moves;

        public Stats(String record)
        {
            load(record);
        }

        void load(String record)
        {
            reset();

            int[] nums = StringUtils.splitInts(StringUtils.decode(record), '|');
            if (nums == null || nums.length != 4)
                return;

            attempts = nums[0];
            totalScore = nums[1];
            best = nums[2];
            moves = nums[3];
        }

        public String serialize()
        {
            // Writes the counters in the order load reads them, so 3, 120, 40 and 5 become the
            // encoded text "3|120|40|5".
            return StringUtils.encode(StringUtils.joinInts(new int[] { attempts, totalScore, best, moves }, '|'));
        }

        public void reset()
        {
            attempts = 0;
            totalScore = 0;
            best = 0;
            moves = 0;
        }

        public String format(int mode) { return StringUtils.formatPercent(mode, attempts, 0, true); }

        /**
         * A fresh record with 0 attempts meets only a goal of 0 or less.
         */
        public boolean meetsGoal(int goal)
        {
            return (attempts >= goal);
        }
    }

    public LevelProgress(Game game)
    {
        init(game);
    }

    /**
     * Each of these constructors first runs init, which resets to 1-1-1 and reads the language
     * suffix, then overrides the given fields; nothing is read from storage.
     */
    public LevelProgress(Game game, int chapter)
    {
        init(game);
        this.chapter = chapter;
        this.level = 1;
        this.stage = 1;
    }

    public LevelProgress(Game game, int chapter, int level)
    {
        init(game);
        this.chapter = chapter;
        this.level = level;
        this.stage = 1;
    }

    public LevelProgress(Game game, int chapter, int level, int stage)
    {
        init(game);
        this.chapter = chapter;
        this.level = level;
        this.stage = stage;
    }

    /**
     * Safely saves the current progress to persistent storage.
     */
    private synchronized void saveProgress()
    {
        // Stored under "levelprog" plus the suffix, in the format load parses.
        String record = chapter + "|" + level + "|" + stage;
        String encrypted = StringUtils.encode(record);

        prefs.putString("levelprog" + gameId, encrypted);
        prefs.flush();
    }

    /**
     * Initializes class variables and retrieves the current game and its preferences.
     */
    private void init(Game game)
    {
        this.game = game;
        this.prefs = game.prefs();

        reset();
    }

    /**
     * Sets the starting game state to 1-1-1.
     */
    private void reset()
    {
        this.chapter = 1;
        this.level = 1;
        this.stage = 1;
        this.gameId = game.getSettings().getLanguageSuffix();
    }

    /**
     * With chapter 2 and level 3 the key ends in "2_3"; the suffix sits directly before the
     * chapter number.
     */
    private String levelKey(int chapter, int level)
    {
        return "pr_l_" + gameId + chapter + "_" + level;
    }

    private String pageKey(int chapter)
    {
        return "pr_p_" + gameId + chapter;
    }

    public Stats getLevelStats()
    {
        // Each call decodes a fresh copy, so changes to it last only once its serialize output is
        // put back, as recordPlay does.
        return new Stats(prefs.getString(levelKey(chapter, level)));
    }

    public Stats getPageStats()
    {
        return new Stats(prefs.getString(pageKey(chapter)));
    }

    public Stats getStageStats()
    {
        return new Stats(prefs.getString(stageKey(chapter, level, stage)));
    }

    private String stageKey(int chapter, int level, int stage)
    {
        return "pr_s_" + gameId + chapter + "_" + level + "_" + stage;
    }

    public String getGameId()
    {
        return gameId;
    }

    /**
     * Advances to the next stage, level or chapter.
     * 
     * @return False if only the stage was advanced, true otherwise.
     */
    public synchronized boolean advance()
    {
        // Examples: stage 4 becomes 5 and false is returned; stage 10 at level 4 moves to level 5,
        // stage 1; stage 10 at level 10 moves to the next chapter, and from chapter 5 wraps to
        // 1-1-1. The new position is saved in every case.
        boolean advancedLevel = true;

        if (stage >= 10 && level >= 10)
        {
            if (chapter >= 5)
            {
                chapter = 1;
                level = 1;
                stage = 1;
            }
            else
            {
                chapter++;
                level = 1;
                stage = 1;
            }
        }
        else if (stage >= 10)
        {
            level++;
            stage = 1;
        }
        else
        {
            stage++;

            advancedLevel = false;
        }

        saveProgress();

        return advancedLevel;
    }

    public void updateBest(int best)
    {
        try
        {
            // The new best is applied only when it differs from the stored stage best, and the
            // same differences are then added to the level and chapter records so their sums stay
            // in step.
            String key = stageKey(chapter, level, stage);

            Stats stageStats = new Stats(prefs.getString(key));
            if (stageStats == null || stageStats.best == best)
                return;

            // Also update level & page stats

            Stats levelStats = new Stats(prefs.getString(levelKey(chapter, level)));
            Stats pageStats = new Stats(prefs.getString(pageKey(chapter)));

            // Example: stored best 5, moves 7 and new best 3 give bestChange -2 and moveChange -4,
            // so the stage ends with best 3 and moves 3, and the level and chapter totals drop by
            // 2 and 4. Moves at or below the new best are left alone.
            int bestChange = (best != stageStats.best) ? (best - stageStats.best) : 0;
            int moveChange = stageStats.moves >  best ? (best - stageStats.moves) : 0;

            stageStats.best += bestChange;
            stageStats.moves += moveChange;

            prefs.putString(key, stageStats.serialize());

            if (levelStats != null)
            {
                levelStats.best += bestChange;
                levelStats.moves += moveChange;

                prefs.putString(levelKey(chapter, level), levelStats.serialize());
            }

            if (pageStats != null)
            {
                pageStats.best += bestChange;
                pageStats.moves += moveChange;

                prefs.putString(pageKey(chapter), pageStats.serialize());
            }

            // Any exception before this point is swallowed, and the flush is then skipped.
            prefs.flush();
        }
        catch (Exception e)
        {
        }
    }

    public synchronized int getLevel()
    {
        return level;
    }

    public synchronized int getChapter()
    {
        return chapter;
    }

    public synchronized int getStage()
    {
        return stage;
    }

    public synchronized boolean isStart()
    {
        return chapter == 1 && level == 1 && stage == 1;
    }

    public synchronized boolean claimNotice()
    {
        // Returns true once per chapter and level, on its first stage, except at 1-1-1; the flag
        // is stored and flushed before returning, so later calls give false.
        if (stage == 1 && !isStart())
        {
            String noticeKey = "pr_nl_" + gameId + chapter + "_" + level;
            boolean shown = prefs.getBoolean(noticeKey, false);
            if (!shown)
            {
                prefs.putBoolean(noticeKey, true).flush();
                return true;
            }
        }

        return false;
    }

    /**
     * Safely loads the saved progress from persistent storage.
     */
    public synchronized void load()
    {
        // Guard everything to avoid disruptions

        reset();

        // With nothing stored, or text that does not decode to three integers, the position stays
        // at 1-1-1; if a later number fails to parse, the chapter already read is kept with level
        // and stage at 1.
        String encoded = prefs.getString("levelprog" + gameId);
        if (StringUtils.isEmpty(encoded))
            reset();

        try
        {
            String decoded = StringUtils.decode(encoded);
            if (StringUtils.isEmpty(decoded))
                return;

            String[] parts = StringUtils.split(decoded, '|');
            if (parts == null || parts.length != 3)
                return;

            chapter = Integer.parseInt(parts[0]);
            level = Integer.parseInt(parts[1]);
            stage = Integer.parseInt(parts[2]);
        }
        catch (Exception e)
        {
        }
    }

    public ArrayList<String> loadWords()
    {
        // Words for the current stage sit under the stage key plus "_w", encoded and joined by '|'
        // as recordWords stores them.
        String key = stageKey(chapter, level, stage);
        String wordData = prefs.getString(key + "_w", "");
        String clear = StringUtils.decode(wordData);
        return ListUtils.split(clear, '|');
    }

    public void recordWords(int score, ArrayList<String> words)
    {
        // An empty word list changes nothing, not even the move counters.
        if (words == null || words.size() == 0)
            return;

        Stats stageStats = getStageStats();
        Stats levelStats = getLevelStats();
        Stats pageStats = getPageStats();

        // Each recorded word list counts as one move at all three levels.
        stageStats.moves++;
        levelStats.moves++;
        pageStats.moves++;
        
        // The score is added to the best values only while the stage has none yet.
        if (stageStats.best == 0)
        {
            stageStats.best += score;

            levelStats.best += score;

            pageStats.best += score;
        }

        // Then, store the words.
        String key = stageKey(chapter, level, stage);
        String wordData = ListUtils.join(words, '|');

        prefs.putString(key + "_w", StringUtils.encode(wordData));
        prefs.putString(key, stageStats.serialize());
        prefs.putString(levelKey(chapter, level), levelStats.serialize());
        prefs.putString(pageKey(chapter), pageStats.serialize());

        prefs.flush();
    }

    public void recordPlay(int score, int newBest)
    {
        Stats stageStats = getStageStats();
        // Stats change only when the stage's attempt count is not exactly 1; one attempt and the
        // score are then added at all three levels.
        if (stageStats.attempts != 1)
        {
            Stats levelStats = getLevelStats();
            Stats pageStats = getPageStats();

            stageStats.attempts++;
            stageStats.totalScore += score;

            levelStats.attempts++;
            levelStats.totalScore += score;

            pageStats.attempts++;
            pageStats.totalScore += score;

            // The new best is added only while the stage has none yet.
            if (stageStats.best == 0)
            {
                stageStats.best += newBest;

                levelStats.best += newBest;

                pageStats.best += newBest;
            }

            String key = stageKey(chapter, level, stage);
            prefs.putString(key, stageStats.serialize());
            prefs.putString(levelKey(chapter, level), levelStats.serialize());
            prefs.putString(pageKey(chapter), pageStats.serialize());
            prefs.flush();

            // The clock's millisecond count modulo 10 is 0 on about one call in ten, and only
            // those calls dispatch the chapter's stats.
            long val = (System.currentTimeMillis() % 10L);
            if (val == 0)
                game.dispatch(6, game.getAnalyticsPrefix() + "_StatsPack_10" + gameId + "|" + chapter + "|" + pageStats.attempts + "." + pageStats.moves + "/" + pageStats.best);
        }
    }

    /**
     * Takes over the navigator's chapter, level and stage and saves them.
     */
    public synchronized void restore(LevelNavigator navigator)
    {
        // Each getter locks the navigator separately, so the three values are read one after
        // another before being saved as this object's position.
        this.chapter = navigator.getChapter();
        this.level = navigator.getLevel();
        this.stage = navigator.getStage();

        saveProgress();
    }
}
