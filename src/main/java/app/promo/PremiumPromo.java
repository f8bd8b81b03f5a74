/*
 * Returns true only when a puzzle is given, the player is not pro and the puzzle's link is empty.
 * A null puzzle always gives false.
 */
package app.promo;

import app.data.PuzzleRepository;
import app.game.LevelProgress;

/**
 * Tells whether the promo banner sells the game's premium version (the shop) instead of linking
 * to another game.
 */
public class PremiumPromo {

    public static boolean isPremiumOffer(PuzzleRepository.PuzzleData puzzle, LevelProgress progress,
                                         String language, boolean isPro) {
        return puzzle != null && !isPro && puzzle.link.isEmpty();
    }
}
