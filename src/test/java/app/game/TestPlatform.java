package app.game;

import app.wheel.PlatformListener;

/** A platform that answers every event with 0. */
class TestPlatform extends PlatformListener {
    public int handle(int eventId, String message) {
        return 0;
    }

    public void scheduleNotifications() {
    }

    public boolean isPro() {
        return false;
    }
}
