/*
 * Forwards error messages to libGDX's application logger under a tag.
 */
package app.wheel;

import com.badlogic.gdx.Gdx;

public class Log {
    public static void error(String tag, String message) {
        Gdx.app.error(tag, message);
    }
}
