/*
 * Prize wheel screen whose rebuildStage lays out a rays background, then a table holding the score
 * bar, the spinner, a message label and two initially hidden buttons. The spinner listener drives
 * the flow. When a spin starts, the message hides and the wheel state advances. When it stops,
 * prize 0 re-enables spinning for another try; any other prize awards coins, shows the win text,
 * reveals the close and second-chance buttons after short delays and animates coins from the wheel
 * into the score bar. Each frame, render paints an animated four-corner gradient behind the stage,
 * and on the first frame after a rebuild it attaches the coin icon to the second-chance button.
 * Resizing and resuming rebuild everything.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Arrays;
import java.util.Random;

import app.ui.ButtonDecor;
import app.ui.ButtonStyles;
import app.ui.ButtonStyles.ButtonStyle;
import app.ui.GradientAnimator;
import app.ui.Layout;
import app.wheel.WheelSpinner;

public class WheelScreen extends BaseScreen {

    private final float spinDuration = 6.0f, stopDelay = 0.5f;

    // layout elements
    ScoreBar topBar;
    WheelSpinner spinner;
    WheelSpinner.Listener spinListener;
    /**
     * Draws the full-screen gradient quad in render, before the stage; it is disposed in dispose.
     */
    ShapeRenderer shapes = new ShapeRenderer();
    Color backgroundColor = new Color(0xe180c3ff);
    /**
     * Runs at speed 6 while idle and drops to 0.5 during a spin; onMessageDismissed slows it and
     * onWheelStop restores it.
     */
    GradientAnimator background;
    Table wheelTable;

    // layout rectangles
    Vector2 messageCenter;
    Rectangle wheelBounds;

    // layout actors
    Label messageLabel;
    FPSLogger fpsLogger;
    /**
     * Set by rebuildStage and cleared in render, so startCoinAnimation runs exactly once, on the
     * first frame drawn after each rebuild.
     */
    boolean pendingCoinAnimation = false;
    TextButton closeButton, secondChanceButton;
    Image coinsImage;

    public WheelScreen(MainGame screens, int parent) {
        super(screens, MainGame.WHEEL_SCREEN, parent);

        spinner = null;
        spinListener = new WheelSpinner.Listener() {
            @Override
            public void onTick() {
                getContext().playSfx(30);
            }

            @Override
            public void onSpinStarted() {
                onMessageDismissed();
            }

            @Override
            public void onSpinFinished(int prize) {
                onWheelStop(prize);
            }
        };

        // This is the stage created by the super constructor; rebuildStage later creates a new
        // stage and points input at it again.
        Gdx.input.setInputProcessor(stage);
        Color[] bgcolors = {new Color(0xdd74bebf), new Color(0xeb92a6ff), new Color(0xfce065ff)};
        background = new GradientAnimator(bgcolors);
        background.setSpeed(6.0f);

        fpsLogger = new FPSLogger();
    }

    /**
     * Arguments are horizontal then vertical fractions of the stage (x1, x2, y1, y2), not a
     * position and size.
     */
    private Rectangle createRect(float x1, float x2, float y1, float y2) {
        return Layout.rect(stage, x1, x2, y1, y2);
    }

    /**
     * Indexed by the prize number the spinner reports, and its length sets the segment count (10).
     * Index 0 is the retry segment handled separately in onWheelStop, and the last index triggers
     * the extra jackpot sound.
     */
    private final String[] prizes = {
            "R", "10", "30",
            "10", "35", "25",
            "10", "20", "15",
            "100" };

    private Table createWheelTable() {

        Game ctx = getContext();
        Rectangle title, wheelRect, centerRect;
        // Portrait stacks the title, the wheel (35–85% of the height) and a message area in the
        // bottom 40%; landscape puts the wheel in the left 60% and the message area in the right
        // 40%.
        if (stage.getWidth() < stage.getHeight()) {
            title = createRect(0.00f, 1f, 0.93f, 1.00f);
            wheelRect = createRect(0.00f, 1f, 0.35f, 0.85f);
            centerRect = createRect(0.00f, 1.0f, 0.00f, 0.4f);
        } else {
            title = createRect(0.00f, 1f, 0.90f, 1.00f);
            wheelRect = createRect(0.00f, 0.6f, 0.00f, 0.9f);
            centerRect = createRect(0.6f, 1.00f, 0.0f, 0.9f);
        }

        Table wheelTable = new Table();

        topBar = new ScoreBar(this);
        topBar.build(ctx, wheelTable, title, ctx.getString("wheel_title"));
        // Hidden but still kept, because onWheelStop uses it as the target of the coin animations.
        topBar.hide();

        wheelBounds = wheelRect;
        spinner = new WheelSpinner(ctx.getAssets().uiAtlas, prizes.length, spinListener);
        spinner.layout(wheelRect);
        spinner.setInteractive(true);
        wheelTable.addActor(spinner);

        // Both buttons and the win labels are positioned relative to this point.
        messageCenter = new Vector2();
        centerRect.getCenter(messageCenter);

        messageLabel = new Label(ctx.getString("wheel_msg1"), ctx.getSkin(), "label_outline");
        messageLabel.setOrigin(messageLabel.getWidth() / 2, messageLabel.getHeight() / 2);
        messageLabel.setPosition(messageCenter.x, messageCenter.y, Align.center);

        wheelTable.addActor(messageLabel);

        // Rounded to whole units, e.g. a unitWidth of 10 gives a 220 x 35 button.
        float btnWidth = Math.round(ctx.unitWidth * 22);
        float btnHeight = Math.round(ctx.unitWidth * 3.5f);

        closeButton = new TextButton(ctx.getString("but_label_close"), ctx.getSkin(), "button_big");
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBack();
            };
        });
        ButtonStyles.apply(closeButton, ButtonStyle.STYLE_TRANSPARENT, ctx.getAssets().skin);
        closeButton.setSize(btnWidth, btnHeight);
        // Sits one button height plus padding below the second-chance button, which is centred on
        // messageCenter.
        closeButton.setPosition(messageCenter.x, messageCenter.y - btnHeight - ctx.padding, Align.center);
        closeButton.setVisible(false);
        wheelTable.addActor(closeButton);

        String secondChanceLabel = ctx.getString("wheel_second_chance");
        TextButton back = new TextButton(secondChanceLabel, ctx.getSkin(), "button_big");
        back.getLabel().setFontScale(0.6f);

        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dispatch(14, "rewarded_wheel");
            }
        });
        ButtonStyles.apply(back, ButtonStyle.STYLE_TRANSPARENT, ctx.getAssets().skin);
        back.setSize(btnWidth, btnHeight);
        back.setPosition(messageCenter.x, messageCenter.y, Align.center);
        back.setVisible(false);
        wheelTable.addActor(back);
        secondChanceButton = back;

        // When the wheel is unavailable, spinning is disabled and only the close button shows;
        // when it is available and ready, the platform is queried with code 13.
        if (ctx.getWheel().isAvailable()) {
            if (ctx.getWheel().isReady()) {
                game.queryPlatform(13);
            }
        } else {
            spinner.setInteractive(false);
            messageLabel.setVisible(false);
            closeButton.setVisible(true);
        }

        return wheelTable;
    }

    /**
     * The icon starts hidden and becomes visible only together with the second-chance button in
     * onWheelStop.
     */
    private void startCoinAnimation() {

        Game ctx = getContext();
        if (secondChanceButton != null) {
            TextureRegion coins = ctx.getAssets().getRegion("coinsvid");
            coinsImage = ButtonDecor.addIcon(secondChanceButton, coins, .7f, .1f, .5f);
            coinsImage.setVisible(false);
        }
    }

    private void onWheelStop(int prize) {
        Game ctx = getContext();

        background.setSpeed(6.0f);

        // Prize 0 is the retry segment: no coins are given, the wheel becomes spinnable again and
        // the message changes to wheel_msg2.
        if (prize == 0) {
            ctx.playSfx(4);
            spinner.setInteractive(true);
            messageLabel.setText(ctx.getString("wheel_msg2"));
            messageLabel.setVisible(true);
        } else {
            ctx.playSfx(31);
            if (prize == prizes.length - 1) {
                ctx.playSfx(1);
            }
            // The close button appears at 1.1 s, after the second-chance button and coin icon,
            // which appear at 0.9 s.
            closeButton.addAction(Actions.sequence(
                    Actions.delay(1.1f),
                    Actions.visible(true)));

            if (ctx.getWheel().isReady()) {
                if (secondChanceButton != null && coinsImage != null) {
                    secondChanceButton.addAction(Actions.sequence(
                            Actions.delay(.9f),
                            Actions.visible(true)));

                    coinsImage.addAction(Actions.sequence(
                            Actions.delay(.9f),
                            Actions.visible(true)));
                }
            } else {
                // This branch reads coinsImage, which startCoinAnimation sets on the first frame
                // after a rebuild.
                closeButton.setY(coinsImage.getY());
            }

            // Falls back to 10 if parsing fails; "35" at index 4 gives 35 coins, and the
            // non-numeric index 0 never reaches here.
            int coins = 10;
            try {
                coins = Integer.parseInt(prizes[prize]);
            } catch(Exception e) {}

            // only a sample of the wins is tracked
            if (System.currentTimeMillis() % 10L == 0L) {
                game.dispatch(6, getContext().getAnalyticsPrefix() + "_Wheel|" + coins);
            }
            
            // The dark-gray copy is added first and the default-coloured copy is drawn over it,
            // offset by gap, so the dark one reads as a shadow; both sit centred 4 units above
            // messageCenter.
            Label lblWin = new Label(localize("wheel_win", CoinWallet.formatCoinsWithSymbol(coins)), ctx.getSkin());
            lblWin.setOrigin(lblWin.getWidth() / 2f, lblWin.getHeight() / 2f);
            lblWin.setPosition(messageCenter.x - lblWin.getWidth() / 2f, messageCenter.y + ctx.unitWidth * 4f);
            lblWin.setColor(Color.DARK_GRAY);
            wheelTable.addActor(lblWin);

            // Never below 1: a unitWidth of 3 gives 1, and 12 gives 2.
            float gap = Math.max(1.0f, ctx.unitWidth / 6f);
            Label textShadow = new Label(localize("wheel_win", CoinWallet.formatCoinsWithSymbol(coins)), ctx.getSkin());
            textShadow.setOrigin(textShadow.getWidth() / 2, textShadow.getHeight() / 2);
            textShadow.setPosition(lblWin.getX() + gap, lblWin.getY() + gap);
            wheelTable.addActor(textShadow);

            // Read before adding, so coin i reports a running total of coinOffset + i + 1; a
            // balance of 50 plus a win of 10 reports 51 through 60.
            int coinOffset = ctx.getWallet().getCoins();
            ctx.getWallet().addCoins(coins);

            float coinSize = ctx.unitWidth * 3f;
            // The centre of the wheel bounds, not of the message area,
            // so coins scatter over the wheel itself.
            Vector2 wheelCenter = new Vector2();
            wheelBounds.getCenter(wheelCenter);

            // Offsets in [0, r) shifted by r/2 scatter coins over a square of side r centred on
            // the wheel, e.g. a 400 x 500 wheel gives r = 100 and ±50 units.
            float coinsRadius = Math.min(wheelBounds.getWidth(), wheelBounds.getHeight()) * 0.25f;

            Random rnd = new Random();
            // Values from 0.5 to 3.0, sorted ascending so that coin i, whose reported total is
            // also ascending, gets the i-th smallest value.
            float[] speeds = new float[coins];
            for (int i = 0; i < coins; i++) {
                speeds[i] = 0.5f + rnd.nextFloat() * 2.5f;
            }
            Arrays.sort(speeds);

            for (int i = 0; i < coins; i++) {
                float offsetX = rnd.nextFloat() * coinsRadius;
                float offsetY = rnd.nextFloat() * coinsRadius;

                float x = wheelCenter.x + offsetX - coinsRadius / 2;
                float y = wheelCenter.y + offsetY - coinsRadius / 2;

                topBar.animateCoinGain(x, y, coinSize, coinSize, speeds[i], coinOffset + i + 1);
            }

        }
    }

    private String localize(String key, String par) {
        return getContext().getWallet().formatText(key, par);
    }

    /**
     * Called when a spin starts, so the prompt hides and the wheel's state advances before the
     * result is known.
     */
    private void onMessageDismissed() {
        messageLabel.setVisible(false);
        background.setSpeed(0.5f);
        getContext().getWheel().advance();
    }

    private Table createBackground() {

        Table background = new Table();

        Image rays = new Image(getContext().getAssets().uiAtlas.findRegion("rays"));
        rays.setName("IMA_background");
        // Sized to the stage at build time, which is why a resize rebuilds it.
        rays.setSize(stage.getWidth(), stage.getHeight());
        rays.setPosition(0, 0);
        background.addActor(rays);

        return background;
    }

    /**
     * createStage replaces the stage, so the input processor and back handler must be attached
     * again to the new one, or keys and touches would go to the discarded stage.
     */
    @Override
    public void rebuildStage() {
        createStage();
        Stack stack = new Stack();
        stack.add(createBackground());

        wheelTable = createWheelTable();

        stack.add(wheelTable);
        this.stage.addActor(stack);

        Gdx.input.setInputProcessor(this.stage);
        addBackHandler(this.stage);

        pendingCoinAnimation = true;
    }

    /**
     * Uses the global delta time rather than the parameter; the gradient is drawn first so the
     * stage, toast and pending coin icon all layer over it.
     */
    @Override
    public void render(float t) {

        float dt = Gdx.graphics.getDeltaTime();

        ScreenUtils.clear(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1f);
        background.update(dt);

        shapes.begin(ShapeRenderer.ShapeType.Filled);
        // The four colours run bottom-left, bottom-right, top-right, top-left in the
        // ShapeRenderer.rect overload.
        shapes.rect(0, 0, stage.getWidth(), stage.getHeight(), background.getCorner(0), background.getCorner(1),
                background.getCorner(2), background.getCorner(3));
        shapes.end();

        stage.act(dt);
        stage.draw();

        if (null != toast) {
            toast.update(Gdx.graphics.getDeltaTime());
        }

        if (pendingCoinAnimation) {
            pendingCoinAnimation = false;
            startCoinAnimation();
        }
    }

    /**
     * Rebuilds instead of only resizing, so portrait or landscape is chosen again from the new
     * stage size.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        rebuildStage();
    }

    @Override
    public void resume() {
        super.resume();
        rebuildStage();
    }

    @Override
    public void dispose() {
        super.dispose();
        shapes.dispose();
    }

    @Override
    public void pause() {
        super.pause();
    }
}
