/*
 * Chooses one in-house promo for the main menu. It filters Catalog.PROMOS into a list and then
 * picks from that list uniformly at random with libGDX MathUtils.
 */
package app.data;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

/**
 * Picks the in-house promo the main menu shows.
 */
public class PuzzleRepository {

    /**
     * One row of the promo table. language and mobileOnly are package-visible and are read only by
     * the filter in findPromo.
     */
    public static class PuzzleData {
        public final Catalog.GameMode mode;
        final String language;
        final boolean mobileOnly;
        public final String id;
        public final String title;
        public final String description;
        public final String link;

        PuzzleData(Catalog.GameMode mode, String language, boolean mobileOnly, String id, String title,
                   String description, String link) {
            this.mode = mode;
            this.language = language;
            this.mobileOnly = mobileOnly;
            this.id = id;
            this.title = title;
            this.description = description;
            this.link = link;
        }
    }

    /**
     * A random promo in the language for this platform: another game, or the premium offer of the
     * game in the given mode. Null when none fits.
     */
    public static PuzzleData findPromo(Catalog.GameMode mode, String language, boolean mobile) {
        ArrayList<PuzzleData> found = new ArrayList<>();
        for (PuzzleData p : Catalog.PROMOS) {
            // A row passes when its language matches exactly, when it is either not mobile-only or
            // the caller is on mobile, and when it is another game's promo or an empty-link
            // premium row. For example, mode wordsearch, "en", on desktop: the crosswords premium
            // row passes, wordsearch fails because it is its own mode with a link, and sudoku
            // fails because it is mobile-only.
            if (p.language.equals(language) && (mobile || !p.mobileOnly)
                    && (p.mode != mode || p.link.isEmpty())) {
                found.add(p);
            }
        }
        // MathUtils.random(n) includes n, so size - 1 gives an index from 0 to size - 1. With one
        // match it always returns that row.
        return found.isEmpty() ? null : found.get(MathUtils.random(found.size() - 1));
    }
}
