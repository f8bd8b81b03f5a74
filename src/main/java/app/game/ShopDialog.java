/*
 * Builds a scrolling column with the balance, one button per entry of PRODUCTS and a restore
 * button, followed by a close button. Nothing is bought here: clicks only dispatch to the host.
 * act rereads the wallet every frame, so the label shows any change that arrives while the dialog
 * is open.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;
import app.ui.Callback;

/**
 * The coin packs and restore. Both go to the platform's billing (events 11 buy, 12 restore),
 * which answers later through MainGame.onCommand (4 a paid pack, 6 restore). The callback, if
 * any, hears the product asked for.
 */
public class ShopDialog extends BaseDialog {
    /**
     * Product ids, sent as the message of event 11. Their order is the order of the buttons, and
     * CoinWallet.priceForProduct gives each label's amount.
     */
    static final String[] PRODUCTS = {"coins10", "coins20", "coins30", "coins40", "coins50"};
    final MainGame host;
    final Game game;
    final Callback callback;
    Label balance;

    public ShopDialog(MainGame host, Callback callback) {
        super(host.gameState.getString("shop_title"), host.gameState.getSkin(), "dialog");
        this.host = host;
        this.game = host.gameState;
        this.callback = callback;
    }

    @Override
    public void build(Stage stage) {
        pad(game.padding);
        padTop(game.padding * 3);
        Table packs = new Table(getSkin());
        balance = new Label(game.getWallet().getCoinsText(true), getSkin(), "label_big");
        packs.add(balance).padBottom(game.padding);
        // product is final, so each listener keeps its own id.
        for (final String product : PRODUCTS) {
            TextButton pack = new TextButton(CoinWallet.formatCoinsWithSymbol(CoinWallet.priceForProduct(product)),
                    getSkin(), "button_big");
            // The name is the product id, so the button can be found by it, for example with
            // findActor.
            pack.setName(product);
            pack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The dispatch runs before the callback, so the request has gone out even if
                    // the callback throws.
                    host.dispatch(11, product);
                    if (callback != null) callback.onAction(product);
                }
            });
            packs.row();
            // Every button in the column has the same width of 16 unit widths.
            packs.add(pack).width(game.unitWidth * 16).padTop(game.padding / 2);
        }
        TextButton restore = new TextButton(game.getString("shop_restore"), getSkin(), "button_normal");
        restore.setName("restore");
        restore.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The message is null because a restore names no product.
                host.dispatch(12, null);
            }
        });
        packs.row();
        packs.add(restore).width(game.unitWidth * 16).padTop(game.padding);
        ScrollPane scrollPane = new ScrollPane(packs, getSkin());
        scrollPane.setScrollbarsOnTop(true);
        add(scrollPane);
        row();
        addCloseButton(game.getString("but_label_close"), game.padding);
    }

    /** The balance follows a pack paid while the shop is open. */
    @Override
    public void act(float delta) {
        super.act(delta);
        // balance exists only after build, so build must come before the first act.
        balance.setText(game.getWallet().getCoinsText(true));
    }
}
