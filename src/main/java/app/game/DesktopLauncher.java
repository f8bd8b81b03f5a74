package app.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.desktop.DesktopPlatform;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Wheel");
        config.setWindowedMode(540, 960);
        DesktopPlatform platform = new DesktopPlatform();
        MainGame game = new MainGame("wordwheel", platform);
        platform.setHost(game);
        new Lwjgl3Application(game, config);
    }
}
