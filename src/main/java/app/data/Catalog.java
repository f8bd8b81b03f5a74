/*
 * Fixed promo table that PuzzleRepository.findPromo filters by language, platform and game mode.
 * Each row gives the mode, language code, mobile-only flag, id, title, description and link, in
 * the order of the PuzzleData constructor.
 */
package app.data;

/**
 * The studio's games the in-house banner can promote. An entry with an empty link is the premium
 * version of the game itself, sold in the shop.
 */
public class Catalog {

    public enum GameMode { crosswords, wordsearch, sudoku }

    /**
     * Two rows per game, one for "en" and one for "es", so any other language code finds no promo.
     * Only the sudoku rows are mobile-only, which keeps them off desktop. The crosswords rows are
     * the empty-link premium entries.
     */
    static final PuzzleRepository.PuzzleData[] PROMOS = {
            new PuzzleRepository.PuzzleData(GameMode.crosswords, "en", false, "premium",
                    "Word Wheel Premium", "No ads and a bag of coins. Tap to see the offer.", ""),
            new PuzzleRepository.PuzzleData(GameMode.crosswords, "es", false, "premium",
                    "Word Wheel Premium", "Sin anuncios y con una bolsa de monedas. Toca para ver la oferta.", ""),
            new PuzzleRepository.PuzzleData(GameMode.wordsearch, "en", false, "wordsearch",
                    "Word Search", "Find the hidden words in our new free game.", "https://example.com/wordsearch"),
            new PuzzleRepository.PuzzleData(GameMode.wordsearch, "es", false, "wordsearch",
                    "Sopa de letras", "Encuentra las palabras ocultas en nuestro nuevo juego gratis.", "https://example.com/wordsearch"),
            new PuzzleRepository.PuzzleData(GameMode.sudoku, "en", true, "sudoku",
                    "Sudoku", "Thousands of puzzles for your phone.", "https://example.com/sudoku"),
            new PuzzleRepository.PuzzleData(GameMode.sudoku, "es", true, "sudoku",
                    "Sudoku", "Miles de puzles para tu móvil.", "https://example.com/sudoku"),
    };
}
