/*
 * Keeps four corner colours that update moves along the colour list, each corner one colour ahead
 * of the one before.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

/** Four corner colours that move on through a list of colours, for a gradient background. */
public class GradientAnimator {
    final Color[] colors;
    final Color[] corners = {new Color(), new Color(), new Color(), new Color()};
    float speed = 1f;
    float phase;

    public GradientAnimator(Color[] colors) {
        this.colors = colors;
        // update(0) fills the corners before the first frame.
        update(0);
    }

    /** Colour steps per ten seconds. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void update(float delta) {
        // The phase is a position in the list, wrapped to its length, so colors must not be empty.
        // At phase 1.25, corner 0 is a quarter of the way from colors[1] to colors[2], and corner
        // 1 from colors[2] to colors[3].
        phase = (phase + delta * speed / 10f) % colors.length;
        int step = (int) phase;
        float t = phase - step;
        for (int i = 0; i < 4; i++) {
            Color from = colors[(step + i) % colors.length];
            Color to = colors[(step + i + 1) % colors.length];
            corners[i].set(from).lerp(to, t);
        }
    }

    /** Corner 0 bottom left, then counter-clockwise. */
    public Color getCorner(int index) {
        return corners[index];
    }
}
