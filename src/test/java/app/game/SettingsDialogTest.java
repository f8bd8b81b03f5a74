/*
 * Opens settings from the menu footer, uses each row, then builds a second MainGame with the same
 * name and checks that every choice was kept. The listener records event ids and answers 1. When
 * asked to schedule, it stores game.buildNotifications() in scheduled, so the game field must be
 * set before scheduling can happen. The second test checks that a DesktopPlatform schedules once
 * its host is set and posted runnables have run.
 */
package app.game;

import static app.game.UiTestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.desktop.DesktopPlatform;
import app.log.LogDialog;
import app.privacy.PrivacyDialog;
import app.ui.MenuRow;
import app.wheel.PlatformListener;
import app.wheel.WheelHost;

/** Job 7: the settings rows, as the player uses them from the menu's footer, kept after a restart. */
public class SettingsDialogTest {
    final List<Integer> events = new ArrayList<>();
    /**
     * Stays null until a scheduling call stores the built notifications.
     */
    List<WheelHost.Notification> scheduled;
    MainGame game;

    final PlatformListener platform = new PlatformListener() {
        public int handle(int eventId, String message) {
            events.add(eventId);
            return 1;
        }

        public void scheduleNotifications() {
            scheduled = game.buildNotifications();
        }

        public boolean isPro() {
            return false;
        }
    };

    SettingsDialog openSettings() {
        Stage stage = stageOf(game);
        click(showing(stage.getRoot(), game.gameState.getAssets().getRegion("butsettings2")));
        return find(stage, SettingsDialog.class);
    }

    @Test
    public void rowsActAndAreKept() {
        game = GdxTestSupport.newGame("ui-settings-test", platform);
        Game ctx = game.gameState;
        Settings settings = ctx.getSettings();
        SettingsDialog dialog = openSettings();

        // Gdx.audio is swapped for a mock returning one Sound and restored in finally, so the real
        // audio is back even when a step fails.
        Audio audio = Gdx.audio;
        Sound sound = mock(Sound.class);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newSound(any())).thenReturn(sound);
        try {
            // A slider value of 40 must play at 0.4. After the sounds row is clicked, the second
            // playSfx must not play, so exactly one play is verified.
            find(dialog.getStage(), Slider.class).setValue(40);
            ctx.playSfx(5);
            click(dialog.findActor("WINDOW_SETTING1"));
            ctx.playSfx(5);
        } finally {
            Gdx.audio = audio;
        }
        verify(sound, times(1)).play(anyFloat());
        verify(sound).play(0.4f);
        assertFalse(settings.soundsOn);
        click(dialog.findActor("WINDOW_SETTING5"));
        // The fullscreen row sets the int fullscreenOn to 0 and records event 16.
        assertEquals(0, settings.fullscreenOn);
        assertTrue(events.contains(16));
        // Two clicks on the notifications row must leave it on and schedule exactly 2
        // notifications.
        click(dialog.findActor("WINDOW_SETTING6"));
        click(dialog.findActor("WINDOW_SETTING6"));
        assertTrue(settings.notificationsOn);
        assertEquals(2, scheduled.size());

        click(dialog.findActor("WINDOW_SETTING4"));
        OrientationDialog orientation = find(dialog.getStage(), OrientationDialog.class);
        // Picking orientation0 stores orientation 0 and records event 17.
        click(showing(orientation, ctx.getAssets().getRegion("orientation0")));
        assertEquals(0, settings.orientation);
        assertTrue(events.contains(17));
        settle(dialog.getStage());

        List<MenuRow> rows = all(dialog, MenuRow.class); // help, share, rate, privacy, about
        click(rows.get(1));
        click(rows.get(2));
        // Between them the second and third rows must record events 3 and 2.
        assertTrue(events.contains(3) && events.contains(2));
        click(rows.get(0));
        find(dialog.getStage(), HelpDialog.class).remove();
        click(rows.get(3));
        find(dialog.getStage(), PrivacyDialog.class).remove();
        click(rows.get(4));
        find(dialog.getStage(), LogDialog.class).remove();

        // Progress is moved on first, so the check below shows that changing language puts the
        // stage back at 1. The menu must also be relabeled, with "but1" reading "Jugar".
        ctx.progress().advance();
        click(dialog.findActor("WINDOW_SETTING3"));
        LanguageDialog language = find(dialog.getStage(), LanguageDialog.class);
        click(showing(language, ctx.getAssets().getFlagRegion("es")));
        assertEquals("Jugar", ((TextButton) stageOf(game).getRoot().findActor("but1")).getText().toString());
        assertEquals(1, ctx.progress().getStage());

        // A new MainGame with the same name must read back every setting changed above.
        MainGame restarted = new MainGame("ui-settings-test", platform);
        restarted.create();
        Settings kept = restarted.gameState.getSettings();
        assertFalse(kept.soundsOn);
        assertEquals(0.4f, kept.soundVolume, 0.001f);
        assertEquals(0, kept.fullscreenOn);
        assertTrue(kept.notificationsOn);
        assertEquals(0, kept.orientation);
        assertEquals("es", restarted.gameState.getLanguage());
    }

    @Test
    public void notificationsAreScheduledOnceTheGameHasStarted() {
        DesktopPlatform desktop = new DesktopPlatform() {
            @Override
            public void scheduleNotifications() {
                scheduled = game.buildNotifications();
            }
        };
        game = GdxTestSupport.newGame("ui-notify-test", desktop);
        desktop.setHost(game); // as the launcher does once the window is created
        // Scheduling happens in a posted runnable, so it must be run before the notifications are
        // counted.
        GdxTestSupport.runPosted();
        assertEquals(2, scheduled.size());
    }
}
