/*
 * Shared screen scaffolding that gives each screen one SpriteBatch and a Stage built on it, while
 * subclasses fill that stage in rebuildStage. Navigation goes through MainGame: back either asks
 * to quit, when the parent id is 0, or shows the parent screen. Settings, help, privacy, log,
 * stats, shop and option dialogs are shown on the current stage. Toasts are styled lazily from the
 * loaded fonts and created on the render thread. The Screen lifecycle callbacks are empty here, so
 * subclasses override only what they need.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import app.ui.Callback;
import app.ui.ConfirmDialog;
import app.ui.Layout;
import app.ui.Toast;
import app.privacy.PrivacyDialog;
import app.log.LogDialog;

public abstract class BaseScreen implements Screen {
    protected Stage stage;
    protected Toast.ToastStyle toastStyle = null;
    protected Toast toast = null;
    public final MainGame game;
    public final int screenId;
    public final int parentScreenId;

    /**
     * Created once per screen and handed to every Stage that createStage builds, so replacing the
     * stage reuses this batch; dispose releases it.
     */
    private SpriteBatch batch;

    public BaseScreen(MainGame game, int screenId, int parentScreenId) {
        this.game = game;
        this.screenId = screenId;
        this.parentScreenId = parentScreenId;

        // The batch must exist before createStage runs, because the new Stage is constructed with
        // it.
        this.batch = new SpriteBatch();
        createStage();
    }

/**
 * Resets navigation and unloads assets, then clears toastStyle because the cached style was built
 * from a font taken from those assets; the next showToast builds a new style from the reloaded
 * fonts.
 */
public void reload() {
    getContext().playSfx(5);
    getContext().getNavigator().reset();
    getContext().getAssets().unload();
    toastStyle = null;
    rebuildStage();
}
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }

        if (batch != null) {
            batch.dispose();
        }
    }
    /**
     * Clears the previous stage's actors before replacing it; the new ScreenViewport takes its
     * units-per-pixel from Layout, so stage sizes are in layout units rather than raw pixels.
     */
    public void createStage() {
        if (null != stage) {
            stage.clear();
        }

        ScreenViewport vp = new ScreenViewport();
        vp.setUnitsPerPixel(Layout.unitsPerPixel());
        stage = new Stage(vp, this.batch);
    }
    public void goHome() {
        pause();
        game.showScreen(MainGame.MENU_SCREEN, 0);
    }
    /**
     * A parentScreenId of 0 marks a top-level screen: the game quits only if the user confirms the
     * dialog, and any other parent is shown directly.
     */
    public void onBack() {
        pause();
        if (this.parentScreenId == 0) {

            final Game ctx = getContext();

            ConfirmDialog dialog = new ConfirmDialog(ctx.getSkin(),
                    ctx.getString("quit_game_tit"), ctx.getString("quit_game_msg"), ctx.getString("label_yes"),
                    ctx.getString("label_no"), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            game.quitIfRequested();
                        }
                    });
            dialog.show(getStage());
        } else {
            game.showScreen(this.parentScreenId, MainGame.MENU_SCREEN);
        }
    }
    /**
     * Dispatches event 1 in every case except chapter 1, level 1; a null progress also counts as
     * showing the overlay, so chapter 1 level 2 or no progress both dispatch.
     */
    public void refreshOverlay() {
        LevelProgress info = getContext().progress();
        boolean showOverlay = !(info != null && info.getChapter() == 1 && info.getLevel() == 1);

        if (showOverlay) {
            getContext().dispatch(1, null);
        }
    }
    public void showMenu() {
        final Game ctx = getContext();
        SettingsDialog dlg = new SettingsDialog(game, new Callback() {
            @Override
            public void onAction(String result) {
                // A language change reloads the texts and progress; the menu screen rebuilds in
                // place, while any other screen returns home so the menu is built with the new
                // texts.
                if (result.equals("language")) {
                    ctx.loadTexts();
                    ctx.progress().load();
                    if (screenId == MainGame.MENU_SCREEN) {
                        rebuildStage();
                    } else {
                        goHome();
                    }
                } else if (result.equals("SHOW_HELP")) {
                    showHelp();
                } else if (result.equals("SHOW_PRIVACY")) {
                    showPrivacy(true);
                } else if (result.equals("SHOW_LOG")) {
                    showLog(false);
                } else if (result.equals("orientation")) {
                    game.dispatch(17, null);
                }
            }
        });
        dlg.show(getStage());
    }
    /**
     * The style is built on first use and kept until reload clears it; the toast is created inside
     * postRunnable so it appears on the render thread, and subclass render loops such as
     * WheelScreen's advance the resulting toast field.
     */
    public void showToast(final String msg) {
        final Game ctx = getContext();
        if (toastStyle == null) {
            toastStyle = new Toast.ToastStyle.ToastStyleBuilder()
                    .font(ctx.getAssets().fonts.regular)
                    .color(new Color(0.1f, 0.1f, 0.1f, 1.0f))
                    .scale(1.2f)
                    .borderColor(new Color(0xffdb3bff))
                    .opacity(0.95f)
                    .maxWidth(80f)
                    .build();
        }

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                toast = toastStyle.show(msg, Toast.ToastDuration.LONG);
            }
        });
    }
    /**
     * Saves navigator state before rebuilding, the reverse of reload, which resets it.
     */
    public void restartGame() {
        getContext().playSfx(5);
        getContext().getNavigator().save();
        rebuildStage();
    }
    public void back() {
        onBack();
    }
    public void showShop(Stage stage) {
        new ShopDialog(game, null).show(stage);
    }
    public void showOptions(Stage stage) {
        new OptionsDialog(this).show(stage);
    }
    public Game getContext() { return game.gameState; }
    public Stage getStage() { return stage; }
    public abstract void rebuildStage();
    @Override
    public void hide() {
    }
    public void share() { game.queryPlatform(3);}
    public void showHelp() {
        HelpDialog dlg = new HelpDialog(getContext());
        dlg.show(getStage());
    }
    public void showLog(boolean onlyIfNew) {
        LogDialog.show(onlyIfNew, getContext(), getStage());
    }
    public void showPrivacy(boolean closable) {
        PrivacyDialog.show(getContext(), getStage(), closable);
    }
    @Override
    public void pause() {
    }
    public void showStats() {
        StatsDialog dlg = new StatsDialog(this.getContext());
        dlg.show(getStage());
    }

    @Override
    public void resize(int width, int height) {
    }
    @Override
    public void resume() {
    }
    @Override
    public void show() {
    }

    /**
     * BACK and ESCAPE run onBack and return true to consume the event; any other key goes to
     * Layout.handleKey and returns false, so other listeners still receive it.
     */
    public void addBackHandler(Stage stage) {
        stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keyCode) {
                if (event.getKeyCode() != Input.Keys.BACK && event.getKeyCode() != Input.Keys.ESCAPE) {
                    Layout.handleKey(event);
                    return false;
                } else {
                    onBack();
                    return true;
                }
            }
        });
    }
}
