/*
 * Acts as the application host: it owns the Game state, turns screen ids into screen objects, and
 * records the last and previous ids in preferences so create reopens the same screen. onCommand
 * reacts to numbered commands with the help dialog, wheel spins, coin grants and toasts. Reward
 * dialogs are handed to TransitionTask on the render thread. buildNotifications schedules two
 * local reminders, while dispatch and queryPlatform forward events to the PlatformListener.
 */
package app.game;

import app.util.StringUtils;
import app.wheel.PlatformListener;
import app.wheel.WheelHost;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import java.util.ArrayList;
import java.util.Random;

public class MainGame extends WheelHost {
    public static int MENU_SCREEN = 1;
    /**
     * WORLD_SCREEN, BONUS_SCREEN and CHALLENGE_SCREEN must stay consecutive, since
     * LevelSelectScreen derives its ids from WORLD_SCREEN plus its mode.
     */
    public static int WORLD_SCREEN = 2;
    public static int BONUS_SCREEN = 3;
    public static int CHALLENGE_SCREEN = 4;
    public static int GAME_SCREEN = 10;
    public static int WHEEL_SCREEN = 40;
    public static int CALENDAR_SCREEN = 50;

    public Game gameState;
    /**
     * Id last passed to showScreen; onCommand checks it before casting the screen.
     */
    private int currentScreen;
    public PlatformListener platformListener;

    public MainGame(String identifier, PlatformListener listener) {
        super();
        gameState = new Game(identifier);
        gameState.host = this;
        platformListener = listener;
    }

    /**
     * Picks one of count numbered strings: count 2 yields key1 or key2.
     */
    private String randomMessage(String key, int count) {
        int i = gameState.getRandom().nextInt(count);
        return gameState.getString(key + (i+1));
    }

    @Override
    public synchronized int onCommand(int eventId, String message) {
        BaseScreen screen = (BaseScreen) getScreen();
        // With no screen there is nowhere to show anything, so the command is dropped; every path
        // returns 0.
        if (screen == null) {
            return 0;
        }

        if (eventId == 2) {
            HelpTextDialog helpDialog = new HelpTextDialog(gameState);
            helpDialog.show(screen.getStage());
        } else if (eventId == 1) {
            // nothing
        } else if (eventId == 3) {
            // Only on the wheel screen does this message become a saved spin followed by a
            // rebuild. Any other case grants 15 coins instead.
            if (!StringUtils.isEmpty(message) &&
                    message.equals("rewarded_wheel") &&
                this.currentScreen == WHEEL_SCREEN) {
                gameState.getWheel().grantSpin();
                gameState.getWheel().save();
                screen.rebuildStage();
            } else {
                int finalBonus = gameState.getWallet().addCoins(15);

                // showScreen always pairs GAME_SCREEN with a LevelScreen, which the cast relies on.
                if (this.currentScreen == GAME_SCREEN) {
                    ((LevelScreen)screen).showBonus(finalBonus);
                }

                grantReward(finalBonus, 1, screen);
            }
        } else if (eventId == 4) {
            // The coin amount comes from the message through CoinWallet.parse, and the reward
            // dialog is of type 2 instead of 1.
            int value = CoinWallet.parse(message);
            int finalBonus = gameState.getWallet().addCoins(value);
            if (this.currentScreen == GAME_SCREEN) {
                ((LevelScreen)screen).showBonus(finalBonus);
            }

            grantReward(finalBonus, 2, screen);
        } else if (eventId == 6) {
            showToast(gameState.getString("buy_premium_restore_no"));
        } else if (eventId == 8) {
            showToast(message);
        }

        return 0;
    }

    @Override
    public ArrayList<WheelHost.Notification>
        buildNotifications() {
        if (gameState.getSettings().notificationsOn) {
            try {
                ArrayList<WheelHost.Notification>
                        messages = new ArrayList<>();
                int wheelCooldown = gameState.getWheel().getCooldown();
                // Cooldowns of 30 or less are raised to 30 before a random 0 to 3599 is added, so
                // the reminder never comes sooner than 30.
                if (wheelCooldown <= 30) {
                    wheelCooldown = 30;
                }
                int wheelDelay = wheelCooldown + gameState.getRandom().nextInt(60*60);
                messages.add(new WheelHost.Notification(1, wheelDelay,
                        randomMessage(
                                "wheel_notification_msg", 2)
                ));

                Random rnd = gameState.getRandom();
                PuzzleStatus puzzleStatus = new PuzzleStatus(gameState);
                int secondsLeft = 0;
                // The seconds left are added only when attempts equal exactly 3; otherwise the offset
                // is just 60 to 3659.
                if (puzzleStatus.getAttempts()==3) {
                    secondsLeft = puzzleStatus.getSecondsLeft();
                }
                int puzzleDelay = secondsLeft + (rnd.nextInt(60*60) + 60);

                messages.add(new WheelHost.Notification(2, puzzleDelay,
                        randomMessage(
                                "cotd_notification_msg", 4)
                ));

                return messages;
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    public synchronized void switchScreen(int id) {
        // Uses the current id as the previous one.
        showScreen(id, currentScreen);
    }

    @Override
    public void create() {
        gameState.setPlatformListener(platformListener);
        gameState.layout();
        Gdx.input.setCatchBackKey(true);
        // Without saved values this opens the menu, with 0 as previous.
        int lastScreen = gameState.prefs().getInteger("last_screen", MENU_SCREEN);
        int previousScreen = gameState.prefs().getInteger("previous_screen", 0);
        showScreen(lastScreen, previousScreen);
    }

    public synchronized void showScreen(int screenId, int previousScreenId) {
        // The ids are flushed before the screen is built, so the next create reopens this screen.
        gameState.prefs().putInteger("last_screen", screenId);
        gameState.prefs().putInteger("previous_screen", previousScreenId);
        gameState.prefs().flush();

        // Unknown ids fall back to the menu. The three level-select ids share one class, with
        // modes 1 to 3.
        Screen toShow = (screenId == MENU_SCREEN)?
                new MainMenuScreen(this) :
                (screenId == WORLD_SCREEN)?
                        new LevelSelectScreen(this, 1) :
                (screenId == BONUS_SCREEN)?
                        new LevelSelectScreen(this, 2) :
                (screenId == CHALLENGE_SCREEN)?
                        new LevelSelectScreen(this, 3) :
                (screenId == GAME_SCREEN)?
                        new LevelScreen(this, previousScreenId) :
                (screenId == WHEEL_SCREEN)?
                        new WheelScreen(this, previousScreenId) :
                (screenId == CALENDAR_SCREEN)?
                        new CalendarScreen(this, previousScreenId) :
                new MainMenuScreen(this);

        setScreen(toShow);
        // Set after setScreen, so onCommand sees the new id only once the new screen is set.
        currentScreen = screenId;
    }

    public int dispatch(int eventId, String message) {
        // Without a listener every dispatch yields 0, which quitIfRequested treats as a request to
        // leave.
        if (platformListener == null) {
            return 0;
        }
        return platformListener.handle(eventId, message);
    }

    public void quitIfRequested() {
        // The app exits only when query 9 returns 0, which includes the case where no listener is
        // set.
        int rc = queryPlatform(9);
        if (rc == 0) {
            Gdx.app.exit();
        }
    }

    public void showToast(final String message) {
        final BaseScreen screen = (BaseScreen) getScreen();
        if (screen == null) {
            return;
        }

        try {
            // Posted to the render thread; it uses the screen captured at call time, even if the
            // screen has changed since.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    screen.showToast(message);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void grantReward(int amount, int type, final BaseScreen screen) {
        try {
            // The task runs on the render thread and then starts the thread that shows the delayed
            // dialog.
            Gdx.app.postRunnable(new TransitionTask(this, amount, type, screen));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void resize(int width, int height) {
        // Units and fonts follow the window (fullscreen, orientation) before the screen rebuilds.
        float unit = gameState.unitWidth;
        gameState.layout();
        // When the unit width changes, the assets are unloaded and the toast style is cleared so
        // they are rebuilt at the new size.
        if (unit != gameState.unitWidth && getScreen() != null) {
            gameState.getAssets().unload();
            ((BaseScreen) getScreen()).toastStyle = null;
        }
        super.resize(width, height);
    }

    public int queryPlatform(int eventId) {
        // Sends the event with no message.
        return dispatch(eventId, null);
    }
}
