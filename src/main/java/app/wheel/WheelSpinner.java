/*
 * A scene2d table showing a rotatable wheel with a pointer and a centre coin, which the player
 * flicks to start an eased random spin. layout must run first: it sizes the table, creates the
 * images and builds the drag listener that setInteractive(true) attaches. Dragging turns the wheel
 * with the finger; a long enough drag switches input off on release and starts a spin in the last
 * drag direction, advanced by act each frame. The listener hears onTick when the segment under the
 * pointer changes, then onSpinStarted and onSpinFinished with the final segment.
 */
package app.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.Random;

public class WheelSpinner extends Table {

    private final int segmentCount;
    private final TextureAtlas atlas;
    private Rectangle wheelBounds = null;
    private Rectangle centerBounds = null;
    private Image wheelImage = null;
    private Image pointerImage = null;
    private Image coinImage;
    private float angleOffset = 0;
    private boolean interactive = false;
    private DragListener dragListener;
    private boolean dragMoved = false;
    /**
     * Where the drag began, used on release to measure how far it went.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * Centre of the wheel in its local coordinates, plus the rotation and pointer angle at drag
     * start; later drag points rotate the wheel by the change in angle.
     */
    private float centerX = 0;
    private float centerY = 0;
    private float startRotation = 0;
    private float startAngle = 0;
    /**
     * True when the last drag step increased the rotation; startSpin then negates the distance so
     * spinFrom minus the offset keeps increasing, continuing the drag's direction.
     */
    private boolean clockwise = false;
    // animation data
    float spinFrom = 0f;
    float elapsed = 0f;
    float duration = 0f;
    float spinDistance = 0f;
    private Random random;
    private boolean spinning;
    private Listener listener;
    /**
     * -1 means no segment recorded yet; the first checkSegment call only records one, without a
     * tick.
     */
    private int lastSegment = -1;

    public WheelSpinner(TextureAtlas atlas, int segmentCount, Listener listener) {
        this.atlas = atlas;
        this.segmentCount = segmentCount;
        this.listener = listener;
        this.random = new Random();
    }

    private void checkSegment() {
        if (lastSegment == -1) {
            lastSegment = currentSegment();
        } else {
            int currentSegment = currentSegment();
            if (currentSegment != lastSegment) {
                listener.onTick();
                lastSegment = currentSegment;
            }
        }
    }

    private void updateSpin() {
        elapsed += Gdx.graphics.getDeltaTime();
        // At the end the wheel keeps the rotation of the last eased frame rather than being set to
        // the exact end.
        if (elapsed >= duration) {
            finishSpin();
        } else {
            float offset = easeOut(elapsed, 0f, spinDistance, duration);
            wheelImage.setRotation(spinFrom - offset);
            checkSegment();
        }
    }

    private void startSpin() {
        elapsed = 0f;
        // A spin lasts between 4 and 7 seconds.
        duration = random.nextFloat() * 3 + 4f;
        spinning = true;
        spinFrom = wheelImage.getRotation();
        // Between 789 and 2912 degrees, roughly 2.2 to 8.1 turns.
        spinDistance = random.nextFloat() * 2123f + 789f;
        if (clockwise) {
            spinDistance = -spinDistance;
        }
        listener.onSpinStarted();
    }

    private void finishSpin() {
        spinning = false;
        listener.onSpinFinished(currentSegment());
    }

    private int currentSegment() {
        return segmentAt(wheelImage.getRotation());
    }

    // cubic ease-out from b towards b + c over the duration d
    private float easeOut(float t, float b, float c, float d) {
        float p = t / d;
        float p2 = p * p;
        // Equals 1 - (1 - p)^3: at half the time, p 0.5, the wheel has covered 87.5% of the
        // distance.
        return b + c * (p2 * p + p2 * -3.0f + p * 3.0f);
    }

    private int segmentAt(float rotation) {
        float degreesPerSegment = 360f / segmentCount;
        // Shifting by half a segment centres each segment on a multiple of its width: with 8
        // segments of 45 degrees, rotation 30 gives 52.5, segment 1, and rotation -20 gives 2.5,
        // segment 0.
        float adjustedDegrees = rotation + degreesPerSegment / 2;
        while (adjustedDegrees > 360) {
            adjustedDegrees -= 360f;
        }
        while (adjustedDegrees < 0) {
            adjustedDegrees += 360f;
        }
        int seg = (int) (adjustedDegrees / degreesPerSegment);
        // The clamps keep edge values in range; an adjusted angle of exactly 360 would give 8 of 8
        // and becomes 7.
        if (seg <= 0) {
            return 0;
        }
        if (seg >= segmentCount) {
            return segmentCount - 1;
        }
        return seg;
    }

    public void layout(Rectangle bounds) {
        this.wheelBounds = bounds;
        // 98% of the smaller side, as a centred square; bounds 400 by 600 give a 392 square.
        float minDiam = bounds.width * 0.98f;
        if (!(minDiam < bounds.height * 0.98f)) {
            minDiam = bounds.height * 0.98f;
        }
        Vector2 pos = bounds.getCenter(new Vector2());
        this.centerBounds = new Rectangle(pos.x - minDiam / 2, pos.y - minDiam / 2, minDiam, minDiam);

        setPosition(centerBounds.x, centerBounds.y);
        setSize(centerBounds.width, centerBounds.height);

        float w = centerBounds.getWidth();
        float h = centerBounds.getHeight();

        wheelImage = new Image(atlas.findRegion("wheel"));
        wheelImage.setSize(w, h);
        wheelImage.setOrigin(w / 2, h / 2);
        wheelImage.setPosition(0, 0);
        addActor(wheelImage);

        wheelImage.setRotation(random.nextInt(360));
        pointerImage = new Image(atlas.findRegion("triangle"));
        pointerImage.setSize(w * 0.1f, h * 0.1f);
        // Top-centre, with 15% of the pointer's height above the wheel's top edge.
        pointerImage.setPosition(w / 2 - pointerImage.getWidth() / 2, h - pointerImage.getHeight() * 0.85f);
        addActor(pointerImage);

        coinImage = new Image(atlas.findRegion("coin"));
        coinImage.setSize(w * 0.25f, h * 0.25f);
        // Uses w for y as well; the area is square, so w equals h.
        coinImage.setPosition(w / 2 - coinImage.getWidth() / 2, w / 2 - coinImage.getHeight() / 2);
        addActor(coinImage);

        dragListener = new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                dragStartX = x;
                dragStartY = y;
                dragMoved = false;
                handleDrag(x, y, 1);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                if (!dragMoved) {
                    handleDrag(x, y, 3);
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                handleDrag(x, y, 2);
            }
        };
    }

    @Override
    public void act(float parentAlpha) {
        super.act(parentAlpha);
        if (spinning) {
            // updateSpin uses the Gdx frame delta rather than the value passed to act.
            updateSpin();
        }
    }

    // event: 1 = drag start, 2 = dragging, 3 = drag stop
    void handleDrag(float x, float y, int event) {
        if (event == 1) {
            // The image sits at the table's origin with the same size, so its centre is also the
            // centre in the drag's coordinates.
            centerX = wheelImage.getWidth() / 2;
            centerY = wheelImage.getHeight() / 2;
            startRotation = wheelImage.getRotation();
            startAngle = angleOf(x, y);
        } else {

            float mouseAngle = angleOf(x, y);

            float prevRotation = wheelImage.getRotation();

            wheelImage.setRotation(startRotation + mouseAngle - startAngle);

            float currentRotation = wheelImage.getRotation();

            if (prevRotation != currentRotation) {
                clockwise = prevRotation < currentRotation;
            }

            checkSegment();

        }
        if (event == 3) {
            // Manhattan distance from the drag start must exceed a quarter of the wheel width: on
            // a 400 wide wheel, 60 across and 50 down (110) spins, while a shorter drag leaves the
            // wheel where it was dragged.
            if (Math.abs(x - dragStartX) + Math.abs(y - dragStartY) > wheelImage.getWidth() / 4) {
                // Input stays off during the spin and after it until setInteractive(true) is
                // called again.
                setInteractive(false);
                startSpin();
            }
        }

    }

    public void setInteractive(boolean interactive) {
        // Prevents adding the listener twice; call layout first so dragListener exists.
        if (this.interactive != interactive) {
            this.interactive = interactive;
            if (interactive) {
                addListener(dragListener);
            } else {
                removeListener(dragListener);
            }
        }
    }

    public float angleOf(float xParam, float yParam) {
        // atan2 gives -180 to 180; negatives are moved up, so a point straight below the centre
        // gives 270 and straight above gives 90.
        float angle = (float) Math.toDegrees(Math.atan2(yParam - centerY, xParam - centerX));
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    public interface Listener {
        void onTick();

        void onSpinStarted();

        void onSpinFinished(int segment);
    }
}
