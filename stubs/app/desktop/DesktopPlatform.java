/*
 * Maps platform event ids to desktop actions: a link opens in the browser, window-mode events
 * resize the window or go fullscreen, some events are forwarded to the host's onCommand, and
 * anything else is logged; 0 is always returned. setHost must come before handle, which reads the
 * host.
 */
package app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import app.game.CoinWallet;
import app.game.MainGame;
import app.wheel.PlatformListener;
import app.wheel.WheelHost;

/**
 * Desktop stand-in for the mobile platform layer (stores, ads, notifications). Links open in the
 * browser, the window follows the fullscreen and orientation settings, analytics and score lines
 * go to the log, notifications (scheduled once the game has started) show as in-game toasts when
 * due, a rewarded ad counts as watched at once. Billing answers unpaid: buying or restoring grants
 * nothing; only setPaid(true), which tests call, makes a coin pack pay.
 */
public class DesktopPlatform extends PlatformListener {
    private Timer timer;
    private MainGame host;
    private boolean paid;

    public void setHost(MainGame host) {
        this.host = host;
        // Schedules the notifications once the game has started (Gdx.app runs what is posted after
        // create()), as a phone's platform layer does on its own.
        Gdx.app.postRunnable(this::scheduleNotifications);
    }

    /** For tests only: the billing answers as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int handle(int eventId, String message) {
        if (eventId == 10) {
            Gdx.net.openURI(message);
        } else if (eventId == 16 && host.gameState.getSettings().fullscreenOn == 1) {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        } else if (eventId == 16 || eventId == 17 && !Gdx.graphics.isFullscreen()) {
            // A window: landscape for orientation 1, else portrait.
            if (host.gameState.getSettings().orientation == 1) Gdx.graphics.setWindowedMode(960, 540);
            else Gdx.graphics.setWindowedMode(540, 960);
        } else if (eventId == 14) {
            host.onCommand(3, message);
        } else if (eventId == 11 && paid) {
            host.onCommand(4, String.valueOf(CoinWallet.priceForProduct(message)));
        } else if (eventId == 12) {
            host.onCommand(6, message);
        } else {
            Gdx.app.log("platform", eventId + " " + message);
        }
        return 0;
    }

    @Override
    public void scheduleNotifications() {
        if (timer == null) timer = new Timer();
        timer.clear();
        ArrayList<WheelHost.Notification> list = host.buildNotifications();
        if (list == null) return;
        for (final WheelHost.Notification n : list) {
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    host.onCommand(8, n.message);
                }
            }, n.delaySeconds);
        }
    }

    @Override
    public boolean isPro() {
        return paid;
    }
}
