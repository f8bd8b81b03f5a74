package app.path;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Turns the corner points of a path into the points of a smoother line.
 */
public interface PathSmoother {
    /** Clears output and fills it with new points; input is left unchanged. */
    void smooth(Array<Vector2> input, Array<Vector2> output);
}
