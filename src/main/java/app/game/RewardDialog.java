package app.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;

/**
 * Tells the player about coins just received. type: 1 a watched ad, 2 a bought pack, 3 the
 * bonus of a new level (text reward_msg1..3).
 */
public class RewardDialog extends BaseDialog {
    /**
     * amount and type are fixed at construction and read only in build.
     */
    final Game game;
    final int amount;
    final int type;

    public RewardDialog(Game game, int amount, int type) {
        super(game.getString("reward_title"), game.getSkin(), "dialog");
        this.game = game;
        this.amount = amount;
        this.type = type;
    }

    @Override
    public void build(Stage stage) {
        pad(game.padding);
        // The extra top padding leaves room for the dialog title.
        padTop(game.padding * 3);
        Image coins = new Image(game.getAssets().getRegion("coin"));
        coins.setScaling(Scaling.fit);
        add(coins).size(game.unitWidth * 5).pad(game.padding);
        row();
        // type picks reward_msg1 to reward_msg3. For example, type 2 with amount 20 shows the
        // reward_msg2 text above CoinWallet.formatCoinsWithSymbol(20).
        Label text = new Label(game.getString("reward_msg" + type) + "\n"
                + CoinWallet.formatCoinsWithSymbol(amount), getSkin(), "label_big");
        text.setAlignment(Align.center);
        text.setWrap(true);
        // Wrapping needs a fixed width: 80% of the stage, capped at 26 unit widths. For example, a
        // 540-wide stage with unitWidth 18 gives min(432, 468) = 432.
        add(text).width(Math.min(stage.getWidth() * 0.8f, game.unitWidth * 26)).pad(game.padding);
        row();
        addCloseButton(game.getString("but_label_close"), game.padding);
    }
}
