/*
 * Holds the app's user settings and shared colour palette. `load` copies stored preferences into
 * public fields, falling back to defaults, and then resets the tracked day to today. Each setter,
 * toggle or cycle updates one field and writes and flushes its preference key at once, so stored
 * values follow each change. The language helpers read the language from the game context, not
 * from the stored language code. `addBackground` turns a theme number into a background image that
 * fills the stage.
 */
package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.util.Progress;

public class Settings {
	public static final Color primaryColor = new Color(0x2861afff);
	public static final Color secondaryColor = new Color(0xf2f2f2ff);
	public static final Color dangerColor = new Color(0xfde440ff);
	public static final Color warningColor = new Color(0xcc3363ff);
	public static final Color backgroundColor = new Color(0xfff6ffff);
	public static final Color whiteColor = new Color(0xffffffff);
	public static final Color creamColor = new Color(0xffffb2ff);
	public static final Color tealColor = new Color(0x004d77ff);
	
	public static final Color whiteAltColor = new Color(0xffffffff);
	public static final Color shadowColor = new Color(0x995b9eff);
	public static final Color blueColor = new Color(0x016999ff);
	public static final Color whiteTextColor = new Color(0xffffffff);

	/**
	 * Only id 2 gives "_es"; every other id, including 1, gives "_en".
	 */
	public static String suffixFor(int lang) {
		String suffix = "_en";
		if(lang == 2) {
			suffix = "_es";
		}
		return suffix;
	}

	public static boolean isBlocked(int value) {
		return false;
	}
	
	public String languageCode = "";
	public boolean soundsOn = true;
	public float soundVolume = 1.0f;
	public boolean hintsOn = true;
	public int orientation = 2;
	public String playerName = "Player";
	public String avatarId = "0";
	public float uiScale = 1.0f;
	public int fontSize = 3;
	public int theme = 16;
	public int tileSet = 1;
	public boolean notificationsOn = true;
	public int fullscreenOn = 1;
	private final Game context;
	private final Preferences prefs;
	/**
	 * load replaces this initial value with Progress.today().
	 */
	public int currentDay = 20180101;

	public Settings(Game context, Preferences prefs) {
		this.context = context;
		this.prefs = prefs;
	}

	public void resetDay() {
		currentDay = Progress.today();
	}

	/**
	 * Changes only the day field of the current day record, keeping its other parts.
	 */
	public void recordDay(int day) {
		Progress.DayRecord record = Progress.toRecord(currentDay);
		record.day = day;
		currentDay = Progress.fromRecord(record);
	}

	/**
	 * Shifts the current day by the given number of months (negative goes back), then clamps it
	 * between a fixed lower bound and today.
	 */
	public void clampDay(int months) {
		int now = Progress.today();
		int day = Progress.shift(currentDay, 0, months, 0);
		if(day < 20180501)
			currentDay = 20180501;
		else if(day > now)
			currentDay = now;
		else
			currentDay = day;
	}

	/**
	 * Only theme 2 maps to secondaryColor; theme 1 and every other value, including the default
	 * 16, give primaryColor.
	 */
	public Color getThemeColor() {
		Color color;
		switch (this.theme) {
			case 1:
				color = primaryColor;
				break;
			case 2:
				color = secondaryColor;
				break;
			default:
				color = primaryColor;
				break;
		}
		return color;
	}

	/**
	 * "es" gives 2; "en" and any other language give 1, so getLanguageSuffix yields "_es" only for
	 * Spanish.
	 */
	public int getLanguageId() {
		String language = context.getLanguage();
		if(language.equals("es")) {
			return 2;
		} else if(language.equals("en")) {
			return 1;
		}
		return 1;
	}

	public String getLanguageCode() {
		String language = context.getLanguage();
		if(language.equals("es")) {
			return "es";
		} else if(language.equals("en")) {
			return "en";
		}
		return "en";
	}

	public String getLanguageSuffix() {
		return suffixFor(getLanguageId());
	}

	/**
	 * hintsOn, uiScale and playerName's display are not touched here except as listed; resetDay
	 * runs last and overrides any earlier currentDay.
	 */
	public void load() {
		languageCode = prefs.getString("config_langDefault", "");
		soundsOn = prefs.getBoolean("config_sounds", true);
		soundVolume = prefs.getFloat("config_sounds_volume", 1.0f);
		orientation = prefs.getInteger("config_orientation", 2);
		playerName = prefs.getString("config_name", "Player");
		avatarId = prefs.getString("config_avatar", "0");
		theme = prefs.getInteger("config_theme", 16);
		tileSet = prefs.getInteger("config_tiles", 1);
		notificationsOn = prefs.getBoolean("config_notifications", true);
		fullscreenOn = prefs.getInteger("config_fullscreen", 1);
		fontSize = prefs.getInteger("config_fontSize", 3);
		resetDay();
	}

   /**
    * A theme_id of zero or below falls back to the saved theme; themes under 10 add no image. The
    * region name is "back" + id + orientation letter, e.g. theme 12 in portrait loads "back12v".
    */
   public void addBackground(Stage stage, Table container, int theme_id) {

      int this_theme = theme_id;
      if(this_theme <= 0) {
         this_theme = theme;
      }

      if(this_theme >= 10) {
         float width = stage.getWidth();
         float height = stage.getHeight();
         boolean portrait = (width < height);
         // In landscape the vertical image is drawn rotated to fill the stage
         boolean rotated = !portrait && !Settings.isBlocked(this_theme);
         Image i = new Image();
         i.setName("IMA_background");
         if(rotated) {
            String name = "back"+this_theme+"v";
            i.setDrawable(new TextureRegionDrawable(getContext().getAssets().getRegion(name)));
            // Rotating 90 degrees about the default bottom-left origin turns the image's width
            // upward and its height leftward, so sizing it height x width and moving it to x =
            // stage width makes it cover the stage exactly.
            i.setRotation(90f);
            i.setSize(stage.getHeight(), stage.getWidth());
            i.setPosition(stage.getWidth(), 0.0f);
         } else {
            String name = "back"+this_theme;
            name += (portrait ? "v" : "h");
            i.setDrawable(new TextureRegionDrawable(getContext().getAssets().getRegion(name)));
            i.setSize(stage.getWidth(), stage.getHeight());
            i.setPosition(0.0f, 0.0f);
         }

         container.addActor(i);

      }

   }

   public void addDefaultBackground(Stage stage, Table container) {
      addBackground(stage, container, -1);
   }

	public void setLanguage(String language) {
		languageCode = language;
		prefs.putString("config_langDefault", language);
		prefs.flush();
	}

	public void setOrientation(int v) {
		orientation = v;
		prefs.putInteger("config_orientation", v);
		prefs.flush();
	}

	public void setSoundVolume(float f) {
		soundVolume = f;
		prefs.putFloat("config_sounds_volume", f);
		prefs.flush();
	}

	/**
	 * Steps 1 to 2, jumps 2 to 10, counts 10 to 17, and wraps 17 to 1; any value outside these,
	 * e.g. 0, just increments.
	 */
	public void cycleTheme() {
		int newTheme = theme + 1;
		if (theme == 2) {
			newTheme = 10;
		} else if (theme == 17) {
			newTheme = 1;
		}
		theme = newTheme;
		prefs.putInteger("config_theme", theme);
		prefs.flush();
	}

	/**
	 * Any value other than 1 becomes 1, so an unexpected stored value is normalised on the first
	 * toggle.
	 */
	public void toggleFullscreen() {
		fullscreenOn = fullscreenOn == 1 ? 0 : 1;
		prefs.putInteger("config_fullscreen", fullscreenOn).flush();
	}

	/**
	 * Cycles 1 to 2 to 3 to 4 and back to 1; any value of 4 or more resets to 1.
	 */
	public void cycleTiles() {
		int newTileSet = tileSet + 1;
		if (tileSet >= 4) {
			newTileSet = 1;
		}
		tileSet = newTileSet;
		prefs.putInteger("config_tiles", newTileSet);
		prefs.flush();
	}

	/**
	 * Notifications are scheduled only when switching on, using the context passed in rather than
	 * the stored one.
	 */
	public void toggleNotifications(Game context) {
		notificationsOn = !notificationsOn;
		prefs.putBoolean("config_notifications", notificationsOn);
		prefs.flush();
		if(notificationsOn) {
			context.getPlatform().scheduleNotifications();
		}
	}

	public void toggleSounds() {
		soundsOn = !soundsOn;
		prefs.putBoolean("config_sounds", soundsOn);
		prefs.flush();
	}

	public final Game getContext() {
		return context;
	}
}
