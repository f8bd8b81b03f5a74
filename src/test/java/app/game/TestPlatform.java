/*
 * Stands in as the platform in tests: every handled event id is kept in arrival order,
 * notification scheduling does nothing and isPro is always false.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

import app.wheel.PlatformListener;

/** A platform that records the events it is sent and answers each with 0. */
class TestPlatform extends PlatformListener {
    final List<Integer> events = new ArrayList<>();

    public int handle(int eventId, String message) {
        events.add(eventId);
        return 0;
    }

    public void scheduleNotifications() {
    }

    public boolean isPro() {
        return false;
    }
}
