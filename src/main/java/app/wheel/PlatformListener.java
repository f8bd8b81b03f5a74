/*
 * Abstract bridge from the game to the platform: one integer-coded handle call carries each event
 * and its text, beside notification scheduling, the pro check and a consent flag.
 */
package app.wheel;

/**
 * What the game asks of the platform. Events: 1 ad overlay, 2 rate, 3 share, 6 analytics line,
 * 9 quit query (0 = quit), 10 open a link, 11 buy (product id), 12 restore purchases,
 * 13 prepare a rewarded ad, 14 show a rewarded ad, 15 score post, 16 fullscreen changed,
 * 17 orientation changed (Settings.orientation: 0 portrait, 1 landscape, 2 any).
 */
public abstract class PlatformListener {
    public boolean consentEnabled;

    public abstract int handle(int eventId, String message);

    /** Schedules the host's buildNotifications(). */
    public abstract void scheduleNotifications();

    public abstract boolean isPro();
}
