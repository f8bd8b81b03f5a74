/*
 * Rescales a group of rectangles in place, keeping their positions relative to each other.
 */
package app.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class LayoutHelper {
    private LayoutHelper() {
    }

    /**
     * Moves and stretches the rectangles together so that the box around them spans y1..y2 and
     * x1..x2 (fractions) of the stage.
     */
    public static void fit(Stage stage, float y1, float y2, float x1, float x2, Rectangle... rects) {
        // The bounding box starts as a copy of the first rectangle, so at least one is needed.
        // Note that the stage fractions are passed y first, then x.
        Rectangle box = new Rectangle(rects[0]);
        for (Rectangle r : rects) box.merge(r);
        float w = stage.getWidth(), h = stage.getHeight();
        float sx = (x2 - x1) * w / box.width, sy = (y2 - y1) * h / box.height;
        for (Rectangle r : rects) {
            r.set(x1 * w + (r.x - box.x) * sx, y1 * h + (r.y - box.y) * sy, r.width * sx, r.height * sy);
        }
    }
}
