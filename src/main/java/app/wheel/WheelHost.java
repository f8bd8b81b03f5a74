/*
 * libGDX Game base that the platform drives: commands arrive through onCommand, and
 * buildNotifications supplies Notification values (id, delay in seconds, message) for the platform
 * to schedule.
 */
package app.wheel;

import java.util.ArrayList;

/**
 * The game as the platform sees it: the platform tells it something through onCommand and asks it
 * for the notifications to schedule.
 */
public abstract class WheelHost extends com.badlogic.gdx.Game {
    public static class Notification {
        public final int id;
        public final int delaySeconds;
        public final String message;

        public Notification(int id, int delaySeconds, String message) {
            this.id = id;
            this.delaySeconds = delaySeconds;
            this.message = message;
        }
    }

    public abstract int onCommand(int eventId, String message);

    public abstract ArrayList<Notification> buildNotifications();
}
