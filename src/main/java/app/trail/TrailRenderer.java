/*
 * setPoints replaces the stored point list. render turns the list into one triangle strip with
 * ImmediateModeRenderer20, emitting two vertices per point, so n points give 2(n - 1) triangles.
 * Alpha blending is switched on before drawing.
 */
package app.trail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws a polyline as a textured triangle strip, lineWidth wide plus edgeWidth on each side. The
 * texture bound to unit 0 runs across the strip (u 0 to 1), tinted with color.
 */
public class TrailRenderer implements Disposable {
    public float lineWidth;
    public float edgeWidth;
    public Color color = Color.WHITE;
    private final ImmediateModeRenderer20 renderer;
    private final Array<Vector2> points = new Array<>(true, 400, Vector2.class);
    private final Vector2 normal = new Vector2();

    public TrailRenderer(ImmediateModeRenderer20 renderer) {
        this.renderer = renderer;
    }

    /** Copies the point references; fewer than two points draw nothing. */
    public void setPoints(Array<Vector2> points) {
        this.points.clear();
        // The caller's vectors are shared, so moving them changes the next render without another
        // setPoints call.
        this.points.addAll(points);
    }

    public void render(Camera camera) {
        if (points.size < 2) return;
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
        // Half the full width: lineWidth 10 and edgeWidth 2 give 7 on each side, 14 in all.
        float half = lineWidth / 2f + edgeWidth;
        for (int i = 0; i < points.size; i++) {
            // Indices are clamped, so each end point takes the direction of its single segment
            // instead of two neighbours.
            Vector2 a = points.get(Math.max(i - 1, 0));
            Vector2 b = points.get(Math.min(i + 1, points.size - 1));
            Vector2 p = points.get(i);
            // The normal of the direction through the neighbours gives both sides of the strip.
            normal.set(a.y - b.y, b.x - a.x).nor().scl(half);
            // If the neighbours coincide, the normal has zero length and nor leaves it at zero, so
            // both vertices below land on p.
            renderer.color(color);
            // v stays 0.5 along the whole strip, so only the texture's middle row is sampled.
            renderer.texCoord(0f, 0.5f);
            renderer.vertex(p.x + normal.x, p.y + normal.y, 0f);
            renderer.color(color);
            renderer.texCoord(1f, 0.5f);
            renderer.vertex(p.x - normal.x, p.y - normal.y, 0f);
        }
        renderer.end();
    }

    /** The renderer belongs to the caller, which disposes it. */
    @Override
    public void dispose() {
        points.clear();
    }
}
