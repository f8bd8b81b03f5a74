/*
 * A scene2d table that places up to seven square touch targets on an ellipse and lets the player
 * drag a path through them, drawing a smoothed trail from the chosen centres to the finger.
 * touchDown and touchDragged convert screen pixels to world units and call handleTouch, which
 * appends newly hit segments or undoes the last one when the finger backs onto the previous one,
 * reporting each change with finished false. touchUp and touchCancelled call confirmSelection,
 * which reports the path with finished true and clears it.
 */
package app.wheel;

import app.path.PathSmoother;
import app.screen.ScreenMetrics;
import app.smoothing.CurvePathSmoother;
import app.trail.TrailRenderer;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class SpinWheel extends Table implements InputProcessor, Disposable {
    /**
     * Indexed by segment count in layout and scaled by the bounds width to give each hit box's
     * side, so count must stay within 0 to 7; for count 3 each box is 0.27 of the width.
     */
    static final float[] SEGMENT_WEIGHTS = {0.4f, 0.45f, 0.4f, 0.27f, 0.25f, 0.23f, 0.21f, 0.19f};
    /**
     * World height, used to flip screen y into world y.
     */
    private final float baseSize;
    private final float scaleFactor;
    private PathSmoother pathSmoother;
    Rectangle bounds;
    Texture gradientTexture;
    final SelectionListener listener;
    ArrayList<Segment> segments;
    boolean disabled;
    /**
     * Segment indices in the order chosen; handleTouch only appends an index that is not already
     * present, so there are no duplicates.
     */
    ArrayList<Integer> selectedIndices;
    float lastX;
    float lastY;
    TrailRenderer trail;
    /**
     * Reused for the finger position and passed as the trail's end point.
     */
    Vector2 touchPoint;
    boolean touching;
    /**
     * Created lazily with room for 200 points and reused by every updatePath call.
     */
    private Array<Vector2> pathPoints;
    private Array<Vector2> smoothedPoints;

    public SpinWheel(ImmediateModeRenderer20 renderer, float lineWidth, SelectionListener listener) {
        this.disabled = false;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.pathSmoother = new CurvePathSmoother();
        this.touchPoint = new Vector2();
        this.touching = false;
        this.segments = new ArrayList<>();
        this.selectedIndices = new ArrayList<>();
        this.listener = listener;
        TrailRenderer trail = new TrailRenderer(renderer);
        this.trail = trail;
        trail.lineWidth = lineWidth;
        // The edge is a fifth of the line; lineWidth 10 gives edge 2.
        trail.edgeWidth = lineWidth / 5.0f;
        trail.color = Color.YELLOW;
        this.gradientTexture = new Texture("images/gradient.png");
        this.gradientTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Read once here; later changes in screen metrics are not picked up.
        this.baseSize = ScreenMetrics.worldHeight();
        this.scaleFactor = ScreenMetrics.scale();
    }

    private void updatePath(Vector2 endPoint) {
        if (this.pathPoints == null) {
            this.pathPoints = new Array<>(true, 200, Vector2.class);
        }
        if (this.smoothedPoints == null) {
            this.smoothedPoints = new Array<>(true, 200, Vector2.class);
        }
        // Both arrays are rebuilt from scratch on each call; with no selection they stay empty,
        // which clears the trail.
        this.pathPoints.clear();
        this.smoothedPoints.clear();
        if (this.selectedIndices != null && this.selectedIndices.size() > 0) {
            Vector2 previous = null;
            // One extra iteration when endPoint is given, so the path ends at the finger.
            for (int i = 0; i < this.selectedIndices.size() + (endPoint != null ? 1 : 0); i++) {
                Vector2 point = i < this.selectedIndices.size() ? this.segments.get(this.selectedIndices.get(i).intValue()).position : endPoint;
                if (previous != null) {
                    // extra point 80% of the way from the previous point towards this one
                    Vector2 between = new Vector2(point);
                    between.sub(previous);
                    // From (0,0) to (10,0) this adds (8,0), so the path reads (0,0), (8,0),
                    // (10,0).
                    this.pathPoints.add(between.setLength(previous.dst(point) * 0.8f).add(previous));
                }
                this.pathPoints.add(point);
                previous = point;
            }
        }
        this.pathSmoother.smooth(this.pathPoints, this.smoothedPoints);
        this.trail.setPoints(this.smoothedPoints);
    }

    public ArrayList<Segment> layout(int count) {
        // Uses the actor's current position and size, so call this after the table has been sized
        // and placed.
        this.bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
        Vector2 center = new Vector2();
        this.bounds.getCenter(center);
        float width = this.bounds.getWidth() * SEGMENT_WEIGHTS[count];
        this.segments.clear();
        // Starts at the top and steps counterclockwise by a full turn over count; for count 4 the
        // centres sit top, left, bottom and right, at 40% of the width or height from the centre.
        float step = MathUtils.PI2 / count;
        float angle = MathUtils.HALF_PI;
        for (int i = 0; i < count; i++) {
            this.segments.add(new Segment(center.x + (((float) Math.cos(angle)) * this.bounds.width * 0.4f), center.y + (((float) Math.sin(angle)) * this.bounds.height * 0.4f), width));
            angle += step;
        }
        // Old indices may not match the new segments, so the selection and the trail are reset.
        this.selectedIndices.clear();
        updatePath(null);
        return this.segments;
    }

    boolean handleTouch(float x, float y) {
        int hit;
        // Disabled input is ignored entirely, leaving the trail as it was.
        if (this.disabled) {
            return false;
        }
        // Linear search; the first box containing the point wins, so overlapping boxes favour the
        // lower index.
        int i = 0;
        while (true) {
            if (i >= this.segments.size()) {
                hit = -1;
                break;
            } else if (this.segments.get(i).bounds.contains(x, y)) {
                hit = i;
                break;
            } else {
                i++;
            }
        }
        if (hit >= 0) {
            int selected;
            int j = 0;
            while (true) {
                if (j >= this.selectedIndices.size()) {
                    selected = -1;
                    break;
                } else if (this.selectedIndices.get(j).intValue() == hit) {
                    selected = j;
                    break;
                } else {
                    j++;
                }
            }
            if (selected == -1) {
                this.selectedIndices.add(Integer.valueOf(hit));
                if (this.listener != null) {
                    this.listener.onSelectionChanged(this.selectedIndices, false);
                }
            } else if (selected >= 0 && this.selectedIndices.size() >= 2 && selected == this.selectedIndices.size() - 2) {
                // moving back onto the previous segment undoes the last selection
                this.selectedIndices.remove(this.selectedIndices.size() - 1);
                if (this.listener != null) {
                    this.listener.onSelectionChanged(this.selectedIndices, false);
                }
            }
        }
        // The trail follows the finger on every touch, even one that hits no segment.
        this.touchPoint.set(x, y);
        updatePath(this.touchPoint);
        return this.selectedIndices.size() > 0;
    }

    boolean confirmSelection() {
        boolean confirmed = false;
        if (this.selectedIndices != null) {
            // The listener gets the live list, which is cleared right after it returns, so a
            // listener that keeps the selection must copy it.
            if (this.listener != null && this.selectedIndices.size() > 0) {
                this.listener.onSelectionChanged(this.selectedIndices, true);
                confirmed = true;
            }
            this.selectedIndices.clear();
        }
        updatePath(null);
        return confirmed;
    }

    public void draw(Stage stage) {
        if (!this.disabled) {
            // The gradient texture is bound so it is the active texture while the trail renders.
            this.gradientTexture.bind();
            this.trail.render(stage.getCamera());
        }
    }

    public void disable() {
        this.disabled = true;
    }

    @Override
    public void dispose() {
        if (this.trail != null) {
            this.trail.dispose();
        }
        this.gradientTexture.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        // A cancelled touch is treated as a release, so the path so far is confirmed.
        return touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen y grows downward; with scale 0.5 and baseSize 720, screen (100,200) becomes world
        // (50,620).
        return handleTouch(screenX * this.scaleFactor, this.baseSize - screenY * this.scaleFactor);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return handleTouch(screenX * this.scaleFactor, this.baseSize - screenY * this.scaleFactor);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return confirmSelection();
    }

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<Integer> selection, boolean finished);
    }

    public class Segment {
        public Vector2 position;
        public Rectangle bounds;

        Segment(float x, float y, float size) {
            float half = size / 2.0f;
            this.position = new Vector2(x, y);
            // A square of side size centred on the position: x 100 and size 40 give 80 to 120.
            this.bounds = new Rectangle(x - half, y - half, half * 2.0f, half * 2.0f);
        }
    }
}
