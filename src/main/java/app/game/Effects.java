/*
 * One-shot visual feedback built from scene2d actions. The flash adds itself to the table, and its
 * action sequence first fades it and then detaches it, so callers keep no reference.
 */
package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Short effects drawn over a screen.
 */
public class Effects {
	/** A translucent white box over bounds that fades out in duration seconds and removes itself. */
	public static void highlight(Game game, Table table, Rectangle bounds, float duration) {
		Image flash = new Image(game.getAssets().getRegion("white"));
		flash.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		flash.setColor(1f, 1f, 1f, 0.6f);
		// Touches pass through the flash to the widgets beneath while it fades.
		flash.setTouchable(Touchable.disabled);
		table.addActor(flash);
		// removeActor runs only after the fade has finished.
		flash.addAction(Actions.sequence(Actions.fadeOut(duration, Interpolation.sine), Actions.removeActor()));
	}
}
