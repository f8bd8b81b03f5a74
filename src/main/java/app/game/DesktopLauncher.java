/*
 * Desktop entry point. It sizes the LWJGL3 window from the saved preferences, creates the
 * DesktopPlatform and the MainGame, and starts the application loop.
 */
package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

import app.desktop.DesktopPlatform;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Wheel");
        // The window follows the saved settings: landscape for orientation 1, fullscreen unless turned off
        // (on by default, as in Settings).
        Preferences prefs = new Lwjgl3Preferences("wordwheel", ".prefs/");
        // Any other stored value, including the default 2, gives the portrait window of 540 by
        // 960.
        if (prefs.getInteger("config_orientation", 2) == 1) config.setWindowedMode(960, 540);
        else config.setWindowedMode(540, 960);
        if (prefs.getInteger("config_fullscreen", 1) == 1) config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
        DesktopPlatform platform = new DesktopPlatform();
        MainGame game = new MainGame("wordwheel", platform);
        // The game is handed to the platform only in the window's created callback, that is, once
        // a window exists.
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(Lwjgl3Window window) {
                platform.setHost(game);
            }
        });
        // The Lwjgl3Application constructor runs the main loop and returns only when the
        // application exits.
        new Lwjgl3Application(game, config);
    }
}
