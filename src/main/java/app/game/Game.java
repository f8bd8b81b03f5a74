/*
 * Lazy service holder for the screens. Each getter builds its part on the first call, loading
 * stored state from the one shared Preferences, and then returns the same instance. layout and the
 * first call of any getter touch Gdx, so they must come after the libGDX application starts.
 * dispatch and showMessage go through host, which must be set first, while isPro tolerates a
 * missing platform listener.
 */
package app.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;

import java.util.Locale;
import java.util.Random;

import app.ui.Layout;
import app.util.Progress;
import app.wheel.PlatformListener;

/**
 * The game state shared by the screens: preferences, settings, texts, assets, progress, wallet,
 * the prize wheel, sounds and the platform. Each part is built on first use.
 */
public class Game {
    /**
     * These defaults stand in stage units until layout derives the real ones from the screen size.
     */
    public float padding = 16;
    public float unitWidth = 16;
    public float lineHeight = 32;
    public float fontSize = 16;
    public boolean isMobile;
    public boolean fullscreenUnavailable;
    public MainGame host;

    private final String identifier;
    private final Random random = new Random();
    private final IntMap<Sound> sounds = new IntMap<>();
    private Preferences prefs;
    private Settings settings;
    private I18NBundle texts;
    private TileAtlas assets;
    private LevelProgress progress;
    private LevelNavigator navigator;
    private CoinWallet wallet;
    private Wheel wheel;
    private LocalizedText dailyPuzzles;
    private PlatformListener platform;

    public Game(String identifier) {
        this.identifier = identifier;
    }

    /** Sets the layout units from the screen size; called once the application runs. */
    public void layout() {
        isMobile = Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS;
        // Fullscreen is marked unavailable exactly on Android and iOS.
        fullscreenUnavailable = isMobile;
        float w = Gdx.graphics.getWidth() * Layout.unitsPerPixel();
        float h = Gdx.graphics.getHeight() * Layout.unitsPerPixel();
        // unitWidth is a thirtieth of the shorter side. For example, a 1080 by 1920 screen at one
        // unit per pixel gives 36, so padding and fontSize become 36 and lineHeight 72.
        unitWidth = Math.min(w, h) / 30f;
        padding = unitWidth;
        fontSize = unitWidth;
        lineHeight = unitWidth * 2;
    }

    public Preferences prefs() {
        // Settings, wallet and wheel all share this one Preferences, named by the identifier.
        if (prefs == null) prefs = Gdx.app.getPreferences(identifier);
        return prefs;
    }

    public Settings getSettings() {
        if (settings == null) {
            settings = new Settings(this, prefs());
            // The field is set before load runs, so a getSettings call made during loading returns
            // this instance instead of building another. The same order holds for progress,
            // navigator and wallet.
            settings.load();
        }
        return settings;
    }

    /** The language code chosen in the settings, else the system's. */
    public String getLanguage() {
        String code = getSettings().languageCode;
        // An empty code means the system locale's language is followed.
        return code.isEmpty() ? Locale.getDefault().getLanguage() : code;
    }

    /** Loads the texts of the language in the settings (i18n/strings_en or _es). */
    public void loadTexts() {
        // I18NBundle picks the closest strings_<lang> file and falls back to the base
        // i18n/strings. Calling this again after a language change replaces the cached bundle.
        texts = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), new Locale(getSettings().getLanguageCode()));
    }

    public String getString(String key) {
        if (texts == null) loadTexts();
        // I18NBundle.get throws MissingResourceException for a key that no file defines.
        return texts.get(key);
    }

    public String getHelpText() {
        return getString("help_about");
    }

    public TileAtlas getAssets() {
        // Constructing TileAtlas loads the atlases and generates the fonts, so the first call here
        // is the costly one.
        if (assets == null) assets = new TileAtlas();
        return assets;
    }

    public Skin getSkin() {
        return getAssets().skin;
    }

    public LevelProgress progress() {
        if (progress == null) {
            progress = new LevelProgress(this);
            progress.load();
        }
        return progress;
    }

    public LevelNavigator getNavigator() {
        if (navigator == null) {
            navigator = new LevelNavigator(this);
            navigator.load();
        }
        return navigator;
    }

    public CoinWallet getWallet() {
        if (wallet == null) {
            wallet = new CoinWallet(this, prefs());
            wallet.loadCoins();
        }
        return wallet;
    }

    public Wheel getWheel() {
        // Wheel reads its stored state in its constructor.
        if (wheel == null) wheel = new Wheel(prefs());
        return wheel;
    }

    public LocalizedText getDailyPuzzles() {
        if (dailyPuzzles == null) dailyPuzzles = new LocalizedText();
        return dailyPuzzles;
    }

    public Random getRandom() {
        return random;
    }

    /** Plays sounds/&lt;id&gt;.wav at the volume of the settings, if sounds are on. */
    public void playSfx(int id) {
        Settings s = getSettings();
        if (!s.soundsOn) return;
        Sound sound = sounds.get(id);
        // Each id's Sound is loaded once from sounds/<id>.wav and cached in the IntMap for later
        // plays.
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + id + ".wav"));
            sounds.put(id, sound);
        }
        sound.play(s.soundVolume);
    }

    /** Plays a sound after a delay, run by the actor's actions. */
    public void playSfx(Actor actor, final int id, float delay) {
        // The delay counts the actor's act time, so the sound plays only while the actor is on a
        // stage that is acting.
        actor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                playSfx(id);
            }
        })));
    }

    public void vibrate(int millis) {
        Gdx.input.vibrate(millis);
    }

    public String getAnalyticsPrefix() {
        return identifier;
    }

    public void setPlatformListener(PlatformListener listener) {
        platform = listener;
    }

    public PlatformListener getPlatform() {
        return platform;
    }

    /** Sends an event to the platform (6 = analytics line, 16 = fullscreen changed ...). */
    public int dispatch(int eventId, String message) {
        // host must be set before the first dispatch; the result is whatever the host returns for
        // the event.
        return host.dispatch(eventId, message);
    }

    public boolean isPro() {
        // False while no platform listener has been set.
        return platform != null && platform.isPro();
    }

    /** Shows the text msg_&lt;id&gt; as a toast on the current screen. */
    public void showMessage(int id) {
        host.showToast(getString("msg_" + id));
    }

    /**
     * The prize wheel: one spin per cooldown, plus spins granted by a rewarded ad (one second chance
     * per cooldown). Kept in the preferences.
     */
    public static class Wheel {
        /**
         * In seconds: 3 hours, that is 10800.
         */
        public static final int COOLDOWN = 3 * 60 * 60;
        private final Preferences prefs;
        private long nextSpin;
        private boolean granted;
        private boolean bonusUsed;

        Wheel(Preferences prefs) {
            this.prefs = prefs;
            // nextSpin is a wall-clock time in milliseconds. The default 0 makes the first free
            // spin due at once.
            nextSpin = prefs.getLong("wheel_next", 0);
            granted = prefs.getBoolean("wheel_granted", false);
            bonusUsed = prefs.getBoolean("wheel_bonus", false);
        }

        /** Seconds until the next free spin, 0 when it is due. */
        public int getCooldown() {
            // Integer division drops partial seconds, so 5,400,500 ms ahead gives 5400. A time in
            // the past clamps to 0.
            return (int) Math.max(0, (nextSpin - System.currentTimeMillis()) / 1000);
        }

        public boolean isAvailable() {
            // A granted spin is available whatever the cooldown.
            return granted || getCooldown() == 0;
        }

        /** A second chance through a rewarded ad is still open in this cooldown. */
        public boolean isReady() {
            return !bonusUsed;
        }

        public String getTimeLeft() {
            return Progress.formatTime(getCooldown(), "hms");
        }

        public void grantSpin() {
            granted = true;
        }

        /** Uses up the spin that is starting; a re-spin ("R") keeps the state of its spin. */
        public void advance() {
            // A granted spin is used first and closes the second chance for this cooldown.
            // Otherwise a due free spin restarts the cooldown, for example at time t setting
            // nextSpin to t + 10,800,000 ms, and reopens the second chance. When neither applies,
            // as for a re-spin, nothing changes, but the state is saved anyway.
            if (granted) {
                granted = false;
                bonusUsed = true;
            } else if (getCooldown() == 0) {
                nextSpin = System.currentTimeMillis() + COOLDOWN * 1000L;
                bonusUsed = false;
            }
            save();
        }

        public void save() {
            prefs.putLong("wheel_next", nextSpin);
            prefs.putBoolean("wheel_granted", granted);
            prefs.putBoolean("wheel_bonus", bonusUsed);
            // flush writes the three values to storage.
            prefs.flush();
        }
    }
}
