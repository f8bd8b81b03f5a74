package app.game;

import com.badlogic.gdx.Preferences;

import app.util.StringUtils;

/**
 * Keeps the chapter, level and stage currently selected for navigation.
 */
public class LevelNavigator
{
    private int chapter;
    private int level;
    private int stage;
    private String gameId = "";

    private final Game game;
    private final Preferences prefs;

    public LevelNavigator(Game game)
    {
        this.game = game;
        this.prefs = game.prefs();

        reset();
    }

    /**
     * Safely saves the current navigation state to persistent storage.
     */
    public synchronized void save()
    {
        String record = chapter + "|" + level + "|" + stage;
        String encrypted = StringUtils.encode(record);

        // Uses its own "levelnav" key, kept apart from LevelProgress's "levelprog".
        prefs.putString("levelnav" + gameId, encrypted);
        prefs.flush();
    }

    /**
     * Sets the starting game state to 1-1-1.
     */
    public void reset()
    {
        this.chapter = 1;
        this.level = 1;
        this.stage = 1;
        // gameId is read here, so the key used by load() and save() depends on it.
        this.gameId = game.getSettings().getLanguageSuffix();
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

    /**
     * Safely loads the saved navigation state from persistent storage.
     */
    public synchronized void load()
    {
        // Guard everything to avoid disruptions

        reset();

        String encoded = prefs.getString("levelnav" + gameId);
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

            // Only a record of exactly three parts is applied. Otherwise the 1-1-1 defaults
            // remain.
            chapter = Integer.parseInt(parts[0]);
            level = Integer.parseInt(parts[1]);
            stage = Integer.parseInt(parts[2]);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sets the current puzzle navigation level.
     */
    public synchronized void setLevel(int level)
    {
        this.level = level;
        // Choosing a level always starts at its first stage.
        this.stage = 1;

        save();
    }

    /**
     * Sets the current puzzle navigation chapter and resets level/stage.
     */
    public synchronized void setChapter(int chapter)
    {
        this.chapter = chapter;
        // Choosing a chapter starts at its first level and stage.
        this.level = 1;
        this.stage = 1;

        save();
    }

    /**
     * Sets the current puzzle navigation stage.
     */
    public synchronized void setStage(int stage)
    {
        // Chapter and level are kept. Every setter persists at once.
        this.stage = stage;

        save();
    }
}
