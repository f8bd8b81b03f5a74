/*
 * Test helpers that search a scene2d actor tree and press actors by sending synthetic touches into
 * the stage. all does a depth-first search that find and showing build on. click first scrolls
 * every enclosing scroll pane so the actor is on screen, then presses and releases at its centre.
 * settle advances running actions.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

/** Finds actors on a stage and taps them through the stage, as a finger does. */
class UiTestSupport {

    /** Scrolls the actor into view first, where it sits in a scroll pane. */
    static void click(Actor actor) {
        // Every ancestor is checked, so nested scroll panes each scroll, innermost first.
        for (Group p = actor.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) p;
                // scrollTo takes coordinates in the pane's widget, so the actor's origin is
                // converted into that widget's space.
                Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight(), false, true);
                // Jumps the visual scroll to the target without animating, and layout then moves
                // the widget, so the centre computed below is where the actor now sits.
                pane.updateVisualScroll();
                pane.layout();
            }
        }
        Stage stage = actor.getStage();
        // Stage.touchDown takes screen coordinates (y down), so the centre goes from local to
        // stage to screen space.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** Lets actions (dialog fades) run to their end. */
    static void settle(Stage stage) {
        for (int i = 0; i < 5; i++) stage.act(1f);
    }

    static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a)) found.add(type.cast(a));
            if (a instanceof Group) found.addAll(all((Group) a, type));
        }
        return found;
    }

    static <T extends Actor> T find(Stage stage, Class<T> type) {
        List<T> found = all(stage.getRoot(), type);
        // The last match in depth-first order wins, so the most recently added dialog is returned;
        // null when nothing matches.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The image or image button that shows region. */
    static Actor showing(Group root, TextureRegion region) {
        for (Actor a : all(root, Actor.class)) {
            Drawable d = a instanceof Image ? ((Image) a).getDrawable()
                    : a instanceof ImageButton ? ((ImageButton) a).getStyle().imageUp : null;
            // Regions are compared by identity.
            if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == region) return a;
        }
        return null;
    }

    static Stage stageOf(MainGame game) {
        return ((BaseScreen) game.getScreen()).getStage();
    }
}
