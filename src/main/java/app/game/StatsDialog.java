/*
 * Shows a dialog with a trophy heading and three label/value pairs totalled across levels 1 to 5.
 * `build` sums each level's page stats into one array and formats the totals as ratios with a
 * percentage, or as a plain count. The results go into a scrolling table above a close button. The
 * dialog is sized to nearly the full stage.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;
import app.util.StringUtils;

public class StatsDialog extends BaseDialog {

	Game context;
	String languageSuffix;

	public StatsDialog(Game context) {
		super(context.getString("window_stats_title"), context.getSkin(), "dialog");
		this.context = context;
		languageSuffix = context.getSettings().getLanguageSuffix();
	}

	@Override
	public void build(Stage stage) {
		// Landscape stages use a narrower factor (0.65 instead of 0.85).
		float stageWidth = stage.getWidth();
		float stageHeight = stage.getHeight();
		float factor = 0.85f;
		if (stageWidth > stageHeight) {
			factor = 0.65f;
		}
		float w = factor * stageWidth;
		int width = Math.round(w);
		pad(context.padding);

		padTop(context.padding * 3f);
		Skin skin = getSkin();

		// The content row expands to take the free space; the footer with the close button sits in
		// the row below.
		Table content = new Table(skin);
		add(content).expand().fill();
		row();

		Table footer = new Table(skin);
		add(footer);

		float padv = context.padding;

		// Heading

		float size = 6 * context.unitWidth;
		Table headingTable = new Table();
		TextureRegion icon = context.getAssets().getRegion("trophy3");
		Image im = new Image(icon);
		im.setScaling(Scaling.fit);
		Cell<Image> c = headingTable.add(im).size(size, size);
		c.pad(padv/2f).padBottom(padv);

		// Slots: 0 attempts, 1 a fixed 100 per level, 2 total score, 3 moves, 4 best; each slot is
		// summed over the five levels.
		int [] stats = new int[5];
		for(int i=0; i<5; ++i) {
			int level = i+1;
			LevelProgress progress = new LevelProgress(context, level);
			LevelProgress.Stats s = progress.getPageStats();
			stats[0] += s.attempts;
			stats[1] += 100;
			stats[2] += s.totalScore;
			stats[3] += s.moves;
			stats[4] += s.best;
		}

		Table table = new Table(skin);
		table.add(headingTable);
		table.row().pad(padv/2f);
		Cell<Label> c1 = table.add(new Label(context.getString("window_stats_label1"), skin, "label_outline"));
		c1.pad(padv/4f);
		table.row();
		Cell<Label> c2 = table.add(new Label(formatRatio(stats[0], stats[1]), skin, "label_big"));
		c2.pad(padv/4f).padBottom(padv);
		table.row();
		Cell<Label> c3 = table.add(new Label(context.getString("window_stats_label2"), skin, "label_outline"));
		c3.pad(padv/4f);
		table.row();
		Cell<Label> c4 = table.add(new Label(formatCount(stats[2]), skin, "label_big"));
		c4.pad(padv/4f).padBottom(padv);
		table.row();
		Cell<Label> c5 = table.add(new Label(context.getString("window_stats_label3"), skin, "label_outline"));
		c5.pad(padv/4f);
		table.row();
		Cell<Label> c6 = table.add(new Label(formatRatio(stats[3], stats[4]), skin, "label_big"));
		c6.pad(padv/4f).padBottom(padv);
		table.row();

		ScrollPane pane = new ScrollPane(table, skin, "scrollpane_transparent");
		content.add(pane);

		TextButton b1 = new TextButton(context.getString("but_label_close"), skin, "button_big");
		b1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		footer.add(b1).size(b1.getWidth() * 1.5f, b1.getHeight() * 1.3f)
				.padTop(padv);
	}

	/**
	 * Produces "v1 / v2  ( percent )", with both numbers formatted by StringUtils and the
	 * percentage shown with 0 decimals.
	 */
	String formatRatio(int v1, int v2) {
		String str = ""+StringUtils.formatNumber(v1);
		str += " / ";
		str += StringUtils.formatNumber(v2);
		str += "  ( " + StringUtils.formatPercent(v2, v1, 0, true) +  " )";
		return str;
	}

	String formatCount(int v1) {
		String str = ""+StringUtils.formatNumber(v1);
		return str;
	}

	@Override
	public DialogSize dialogSize(Stage stage) {
		float width = stage.getWidth() * 0.99f;
		float height = stage.getHeight() * 0.99f;
		return new DialogSize(160f, 160f, width, height);
	}

}
