/*
 * Runs a particle effect from the stage's act and draw calls. start arms a delay, and act counts
 * it down and then starts the effect. From then on act keeps the effect centred on the actor and
 * updates it until it completes, when the actor removes itself from the stage.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Plays a particle effect at the actor's centre; the actor removes itself when it is over. */
public class ParticleActor extends Actor {
    final ParticleEffect effect;
    float delay;
    boolean waiting, running;

    public ParticleActor(ParticleEffect effect) {
        this.effect = effect;
    }

    /** Starts the effect after delay seconds. */
    public void start(float delay) {
        this.delay = delay;
        waiting = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (waiting) {
            delay -= delta;
            // The frame that ends the delay also updates the effect with its full delta.
            if (delay > 0) return;
            waiting = false;
            running = true;
            effect.start();
        }
        if (!running) return;
        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        effect.update(delta);
        if (effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until the delay has run out; parentAlpha is not applied.
        if (running) {
            effect.draw(batch);
        }
    }
}
