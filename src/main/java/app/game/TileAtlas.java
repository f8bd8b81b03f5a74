/*
 * Loading runs in the constructor and again in unload. Both atlases are read, the fonts are
 * generated at sizes scaled from the screen, registered in the skin under fixed names and given
 * the coin glyph. Only then is the skin JSON loaded, so its styles can refer to those fonts and
 * regions by name.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ui.Layout;

/**
 * The game's art: one packed atlas with every region, the flags atlas (one region per language
 * code), the skin and its fonts, generated at start from the bundled DejaVu Sans.
 */
public class TileAtlas {
	public TextureAtlas uiAtlas;
	public TextureAtlas languageAtlas;
	public Skin skin;
	public final Fonts fonts = new Fonts();

	/**
	 * fonts.regular is the same font the skin holds as "font".
	 */
	public static class Fonts {
		public BitmapFont regular;
	}

	public TileAtlas() {
		load();
	}

	private void load() {
		uiAtlas = new TextureAtlas(Gdx.files.internal("atlas/game.atlas"));
		languageAtlas = new TextureAtlas(Gdx.files.internal("atlas/flags.atlas"));
		skin = new Skin(uiAtlas);
		// Text height follows the shorter side of the stage: 1/24 of it for the regular font.
		float size = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * Layout.unitsPerPixel() / 24f;
		FreeTypeFontGenerator regular = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
		FreeTypeFontGenerator bold = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans-Bold.ttf"));
		// For example, a 1080 by 1920 screen at one unit per pixel gives size 45, so the regular,
		// tiny, small, big and outline fonts are 45, 27, 36, 67.5 and 54 before rounding.
		fonts.regular = font(regular, size, 0);
		skin.add("font", fonts.regular);
		skin.add("font_tiny", font(regular, size * 0.6f, 0));
		skin.add("font_small", font(regular, size * 0.8f, 0));
		skin.add("font_big", font(bold, size * 1.5f, 0));
		// The outline is a sixteenth of the base size but at least 1; at size 45 that is about
		// 2.8.
		skin.add("font_outline", font(bold, size * 1.2f, Math.max(1, size / 16)));
		// The generators are needed only while fonts are generated; the fonts keep their own
		// textures.
		regular.dispose();
		bold.dispose();
		// Every font in the skin, the regular one included, gets the coin glyph before skin.json
		// is read.
		for (BitmapFont font : skin.getAll(BitmapFont.class).values()) coinGlyph(font, uiAtlas.findRegion("coin"));
		skin.load(Gdx.files.internal("skin/skin.json"));
	}

	private static BitmapFont font(FreeTypeFontGenerator generator, float size, float border) {
		FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Sizes round to whole pixels with a floor of 8, so a very small screen still gives
		// readable text.
		p.size = Math.max(8, Math.round(size));
		p.borderWidth = border;
		p.borderColor = Color.BLACK;
		p.minFilter = Texture.TextureFilter.Linear;
		p.magFilter = Texture.TextureFilter.Linear;
		BitmapFont font = generator.generateFont(p);
		font.getData().markupEnabled = true;
		return font;
	}

	/** "\u00ae", the coin sign the texts put after amounts, is drawn as the atlas coin. */
	private static void coinGlyph(BitmapFont font, TextureRegion coin) {
		BitmapFont.Glyph glyph = font.getData().getGlyph('\u00ae');
		// The coin region becomes an extra page of the font, and the glyph points at that last
		// page index.
		font.getRegions().add(coin);
		glyph.page = font.getRegions().size - 1;
		glyph.u = coin.getU();
		glyph.u2 = coin.getU2();
		// The v values are swapped to match unflipped glyphs, whose v is the bottom edge;
		// otherwise the coin would draw upside down. The glyph keeps its own width, height and
		// offsets, so the coin is scaled into the box of that character.
		glyph.v = coin.getV2();
		glyph.v2 = coin.getV();
	}

	/** A region of the game atlas; "" is the blank letter tile. */
	public TextureRegion getRegion(String name) {
		// findRegion returns null for a name the atlas lacks.
		return uiAtlas.findRegion(name.isEmpty() ? "tile" : name);
	}

	/** The flag of a language code ("en", "es"), as named in languageAtlas. */
	public TextureRegion getFlagRegion(String language) {
		// An unknown language code gives null.
		return languageAtlas.findRegion(language);
	}

	/** Disposes every texture and font, then loads them anew for the stage rebuilt next. */
	public void unload() {
		// Skin.dispose also disposes its atlas, uiAtlas, and every Disposable it holds, which
		// covers the generated fonts.
		skin.dispose();
		languageAtlas.dispose();
		// Regions and fonts fetched earlier are invalid after this, so callers must fetch them
		// again from the new atlases and skin.
		load();
	}
}
