/*
 * Both passes run the same cutting step, the first into a reused scratch array and the second into
 * the caller's output.
 */
package app.smoothing;

import app.path.PathSmoother;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Rounds the corners of a path by corner cutting (Chaikin): two passes, the end points kept.
 */
public class CurvePathSmoother implements PathSmoother {
    private final Array<Vector2> pass = new Array<>(true, 400, Vector2.class);

    @Override
    public void smooth(Array<Vector2> input, Array<Vector2> output) {
        // Input and output must be distinct arrays and calls must not overlap, because each pass
        // clears its target first and pass is shared.
        cut(input, pass);
        cut(pass, output);
    }

    private static void cut(Array<Vector2> input, Array<Vector2> output) {
        output.clear();
        if (input.size == 0) return;
        output.add(new Vector2(input.first()));
        // Each segment gives its quarter and three-quarter points: (0,0) to (4,0) gives (1,0) and
        // (3,0). So n >= 2 points become 2n.
        for (int i = 0; i < input.size - 1; i++) {
            Vector2 a = input.get(i);
            Vector2 b = input.get(i + 1);
            output.add(new Vector2(a).lerp(b, 0.25f));
            output.add(new Vector2(a).lerp(b, 0.75f));
        }
        if (input.size > 1) output.add(new Vector2(input.peek()));
    }
}
