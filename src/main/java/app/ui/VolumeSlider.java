/*
 * createSlider builds a 0..100 slider in whole steps plus a percent label, and returns the slider
 * so the caller can attach listeners. setVolume and showVolume need it to have run first.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A 0..100 slider with its value shown beside it. */
public class VolumeSlider extends Table {
    Slider slider;
    Label value;

    public VolumeSlider(Skin skin) {
        super(skin);
    }

    public Slider createSlider(float width, float height, Drawable background, float labelWidth) {
        setBackground(background);
        slider = new Slider(0, 100, 1, false, getSkin());
        value = new Label("", getSkin(), "label_small");
        add(slider).expandX().fillX();
        add(value).width(labelWidth).padLeft(height * 0.2f);
        return slider;
    }

    /**
     * Moves the slider and the text, while showVolume changes only the text, as when the slider
     * itself was dragged. 49.6 shows as 50%.
     */
    public void setVolume(float percent) {
        slider.setValue(percent);
        showVolume(percent);
    }

    public void showVolume(float percent) {
        value.setText(Math.round(percent) + "%");
    }
}
