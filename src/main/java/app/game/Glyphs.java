/*
 * Builds an atlas region name from the char's numeric UTF-16 code, so every char maps to a
 * distinct name.
 */
package app.game;

/**
 * Names the atlas region of a letter tile.
 */
public class Glyphs {
    /** "tile_" and the letter's code, e.g. 'A' gives "tile_65". */
    public static String regionName(char letter) {
        return "tile_" + (int) letter;
    }
}
