/*
 * Holds one crossword: its identity numbers, a shuffled title, placed words with per-letter reveal
 * patterns, accepted extra answers and the hints found among them. A puzzle is filled either by
 * load from a LevelLoader level or by parse from the "PDv1" text that serialize writes, and
 * saveDaily stores that text for a daily puzzle. Solving state lives only in each Word's found
 * flag and pattern: nextHint and fillWord build a fresh Grid from the words, merge the words'
 * flags into shared cells and write results back to the words, so later grids and the serialized
 * text see them.
 */
package app.game;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import app.common.ListUtils;
import app.util.Codec;
import app.util.RandomUtils;
import app.util.StringUtils;

/**
 * Crossword puzzle with its words, answers and found hints, together with
 * the grid built from the words and the PDv1 text format used to store it.
 */
public class Puzzle {
    public int language;
    public int puzzleNumber;
    public int setNumber;
    public int groupNumber;
    /**
     * Letters of the level title, shuffled with a new unseeded Random on each load, so two loads
     * of one level can differ.
     */
    public String scramble;
    public ArrayList<Word> words;
    public ArrayList<String> answers;
    /**
     * Found extra answers; load keeps only hints that equal some answer.
     */
    public ArrayList<String> hints;
    public int cotdIndex; // 0 means it's NOT a COTD, use pnum. > 0 means it IS a COTD.

    // ------------------------------------------------------------------
    // Initialization & Cleanup
    // ------------------------------------------------------------------

    public void clear() {
        language = 0;
        puzzleNumber = 0;
        setNumber = 0;
        groupNumber = 0;
        scramble = null;
        words = null;
        answers = null;
        hints = null;
        cotdIndex = 0;
    }

    /**
     * Daily puzzles, with cotdIndex above 0, skip the three number checks, since their key uses
     * the index alone.
     */
    public boolean isInvalid() {
        return language == 0 ||
                (cotdIndex == 0 && (puzzleNumber == 0 || setNumber == 0 || groupNumber == 0)) ||
                scramble == null ||
                words == null ||
                answers == null ||
                hints == null;
    }

    // ------------------------------------------------------------------
    // Data Loading and Parsing
    // ------------------------------------------------------------------

    /**
     * Loads puzzle level data into this object.
     * Includes scrambling the letters.
     */
    public int load(LevelLoader.Level level, ArrayList<String> hintList) {
        // Clearing first means no state from a previous puzzle survives.
        clear();

        language = level.language;
        puzzleNumber = level.chapter;
        setNumber = level.level;
        groupNumber = level.stage;
        scramble = RandomUtils.shuffle(new Random(), level.title, false);

        words = new ArrayList<Word>();
        for (LevelLoader.Block block : level.blocks) {
            // The level's horizontal flag is stored inverted; Grid walks a word with vertical
            // false down the rows, so a horizontal block's letters advance row by row.
            words.add(new Word(block.label, block.row, block.col, !block.horizontal));
        }

        answers = new ArrayList<String>();
        answers.addAll(level.extras);

        hints = new ArrayList<String>();
        // A hint is kept once for each time it appears in hintList, if it equals some answer, so a
        // repeated entry stays repeated; a null or empty list leaves no hints.
        if (hintList != null && hintList.size() > 0) {
            for (String hint : hintList) {
                for (String answer : answers) {
                    if (answer.equals(hint)) {
                        hints.add(hint);
                        break;
                    }
                }
            }
        }

        return 0;
    }

    // ------------------------------------------------------------------
    // Word/Answer Queries
    // ------------------------------------------------------------------

    public boolean hasAnswer(String answer) {
        if (answer == null || answers == null || answers.size() == 0)
            return false;
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).equals(answer))
                return true;
        }
        return false;
    }

    public boolean hasHint(String hint) {
        if (hint == null || hints == null || hints.size() == 0)
            return false;
        for (int i = 0; i < hints.size(); i++) {
            if (hints.get(i).equals(hint))
                return true;
        }
        return false;
    }

    public int wordCount() {
        return words == null ? 0 : words.size();
    }

    public int answerCount() {
        return answers == null ? 0 : answers.size();
    }

    public int hintCount() {
        return hints == null ? 0 : hints.size();
    }

    /**
     * Finds a word by its text.
     */
    public Word findWord(String text) {
        if (text == null || text.length() == 0 || words == null)
            return null;
        for (int i = 0; i < words.size(); i++) {
            // Exact, case-sensitive match on the full text; the first match in list order wins.
            if (text.equals(words.get(i).text.toString()))
                return words.get(i);
        }
        return null;
    }

    /**
     * Counts how many words are in a solved state (regardless of how they were
     * solved).
     */
    public int countSolvedWords() {
        if (words == null)
            return 0;
        int count = 0;
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).found)
                count++;
        }
        return count;
    }

    /**
     * Returns a unique key representing this puzzle state/level.
     */
    public String key() {
        // Example: a regular puzzle with numbers 2, 3 and 4 gives the language prefix followed by
        // "_2_3_4"; a daily puzzle with index 1500 gives "cotd_1500".
        return cotdIndex > 0 ? "cotd_" + cotdIndex : keyOf(language, puzzleNumber, setNumber, groupNumber);
    }

    /**
     * Checks if every word in the puzzle is solved.
     */
    public boolean isComplete() {
        if (words == null)
            return false;
        for (int i = 0; i < words.size(); i++) {
            if (!words.get(i).found)
                return false;
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Hints
    // ------------------------------------------------------------------

    /**
     * Reveals one cell that is neither solved nor revealed. The first such cell
     * of the longest word with at least two of them is taken; failing that, the
     * first such cell of the longest word with any. Words completed by the
     * revealed cell are marked found and returned with it.
     */
    public Selection nextHint() {
        if (words == null) {
            return null;
        }

        // The grid is rebuilt from the words on each call, so letters revealed by earlier hints
        // are no longer open.
        ArrayList<Word> sorted = sortedWords();
        Grid grid = buildGrid();
        CellRef bestTarget = null;

        // Longest word with at least 2 open cells in its path
        for (Word w : sorted) {
            // A word whose path meets a missing cell yields null and is skipped.
            ArrayList<CellRef> path = grid.unsolvedCells(w);
            if (path == null || path.size() < 2)
                continue;

            // Pick its first open cell.
            bestTarget = path.get(0);
            break;
        }

        // Fallback: longest word with at least 1 open cell.
        if (bestTarget == null) {
            for (Word w : sorted) {
                ArrayList<CellRef> path = grid.unsolvedCells(w);
                if (path != null && path.size() >= 1) {
                    bestTarget = path.get(0);
                    break;
                }
            }
        }

        if (bestTarget == null)
            return null;

        // Mark target as revealed
        bestTarget.word.reveal(bestTarget.index);

        // The reveal goes into the chosen word's pattern so that it lasts, and into this grid's
        // cell so the checks below already see it; crossing words pick it up in later grids
        // because Grid merges every word's reveal flags into the shared cell.
        grid.cells[bestTarget.row][bestTarget.column].revealed = true;

        // Build Selection result & detect newly solved intersections
        Selection selection = new Selection(bestTarget);

        // Each word through the cell whose cells are now all solved or revealed is marked found
        // and reported, whether or not it was found before; this can include the hinted word
        // itself.
        ArrayList<Word> connected = findWordsAt(bestTarget.row, bestTarget.column);
        for (Word c : connected) {
            if (grid.isSolved(c)) {
                c.found = true;
                selection.words.add(c);
            }
        }

        return selection;
    }

    /**
     * Returns a sorted list of words (descending length, then alphabetical)
     */
    private ArrayList<Word> sortedWords() {
        ArrayList<Word> list = new ArrayList<Word>();
        for (int w = 0; w < words.size(); w++) {
            list.add(words.get(w));
        }
        // Example: TREE, CAT and ART sort as TREE, ART, CAT, longer words first and then by the
        // case-sensitive String.compareTo.
        Collections.sort(list, new Comparator<Word>() {
            @Override
            public int compare(Word a, Word b) {
                if (a.text.length() != b.text.length())
                    return b.text.length() - a.text.length();
                return a.text.compareTo(b.text);
            }
        });
        return list;
    }

    /**
     * Finds all words that occupy a specific grid cell
     */
    private ArrayList<Word> findWordsAt(int row, int column) {
        ArrayList<Word> result = new ArrayList<Word>();

        for (Word word : this.words) {
            String text = word.text;
            int startRow = word.row;
            // Orientation matches Grid: a vertical word advances along columns and a horizontal
            // one along rows. The ends are the word's last cell.
            int endRow = word.vertical ? word.row : word.row + text.length() - 1;
            int startCol = word.column;
            int endCol = word.vertical ? word.column + text.length() - 1 : word.column;

            // Example: a vertical word at row 2, column 1 with four letters covers row 2, columns
            // 1 to 4.
            if (row >= startRow && row <= endRow && column >= startCol && column <= endCol) {
                result.add(word);
            }
        }

        return result;
    }

    /**
     * Hint result holding target cell and newly solved words
     */
    public static final class Selection {
        /**
         * Words through the revealed cell that are complete after the hint; empty if there are
         * none.
         */
        public ArrayList<Word> words;
        public char letter;
        public int row;
        public int column;

        public Selection(CellRef target) {
            this.letter = target.letter;
            this.row = target.row;
            this.column = target.column;
            this.words = new ArrayList<Word>();
        }
    }

    // ------------------------------------------------------------------
    // Static Helpers & Serialization
    // ------------------------------------------------------------------

    /**
     * Builds the puzzle of the day for the given day and stores it as the last game.
     */
    public static void saveDaily(Game game, int day) {
        int language = game.getSettings().getLanguageId();
        // Nothing is stored when the day has no entry or its level fails to load.
        String data = game.getDailyPuzzles().getEntry(day, language);
        if (!StringUtils.isEmpty(data)) {
            LevelLoader.Level level = LevelLoader.loadLevelByCode(data, language, day);
            if (level != null) {
                Puzzle puzzle = new Puzzle();
                puzzle.load(level, null);
                // The day becomes both the daily index and the puzzle number, so key() gives
                // "cotd_" plus the day; the set and group numbers are fixed at 1.
                puzzle.cotdIndex = day;
                puzzle.puzzleNumber = day;
                puzzle.setNumber = 1;
                puzzle.groupNumber = 1;
                puzzle.language = language;
                String key = puzzle.key();
                String encoded = Codec.encode(puzzle.serialize());
                // The last-game entry for the language suffix holds the key, and the puzzle text
                // itself, encoded by Codec, sits under "game_" plus that key.
                game.prefs().putString("lastgame" + game.getSettings().getLanguageSuffix(), key);
                game.prefs().putString("game_" + key, encoded);
                game.prefs().flush();
            }
        }
    }

    public static String keyOf(int language, int pnum, int snum, int gnum) {
        String prefix = Settings.suffixFor(language);
        return prefix + "_" + pnum + "_" + snum + "_" + gnum;
    }

    public String languageCode() {
        // Only language ids 1 and 2 have a code; any other id gives the empty string.
        return (language == 1) ? "en" : (language == 2) ? "es" : "";
    }

    /**
     * Deserializes the puzzle from a string.
     */
    public int parse(String data) {
        // Status codes: 0 on success, -2 when the text does not split into the fixed fields, -3
        // for a wrong format tag, -1 when a word entry fails, and -99 on any other error; each
        // failure leaves the puzzle cleared.
        clear();

        String[] parts = StringUtils.splitFixed(data, '#', 9);
        if (parts == null)
            return -2;

        try {
            if (!parts[0].equals("PDv1")) {
                return -3;
            }

            // Fields are read in the order serialize writes them: tag, language, three numbers,
            // scramble, words, answers, hints.
            language = Integer.parseInt(parts[1]);
            puzzleNumber = Integer.parseInt(parts[2]);
            setNumber = Integer.parseInt(parts[3]);
            groupNumber = Integer.parseInt(parts[4]);
            scramble = parts[5];

            String wordData = parts[6];
            String answerData = parts.length >= 6 ? parts[7] : "";
            String hintData = parts.length >= 7 ? parts[8] : "";

            if (parseWords(wordData) != 0) {
                clear();
                return -1;
            }

            answers = ListUtils.split(answerData, ',');
            hints = ListUtils.split(hintData, ',');

            // Puzzle numbers above 1000 mark a daily puzzle, so the index is restored from the
            // number; saveDaily stores the day in both.
            if (puzzleNumber > 1000) {
                cotdIndex = puzzleNumber;
            }

            return 0;
        } catch (Exception e) {
            clear();
            return -99;
        }
    }

    private int parseWords(String wordData) {
        words = new ArrayList<Word>();

        // Entries are separated by ';', and each one is in the comma format that Word.parse reads.
        String[] entries = StringUtils.split(wordData, ';');
        try {
            for (int i = 0; i < entries.length; i++) {
                Word word = new Word();
                // The first bad entry stops with -2; parse then clears the partly filled list.
                if (word.parse(entries[i]) != 0)
                    return -2;
                words.add(word);
            }
        } catch (Exception e) {
            words = new ArrayList<Word>();
            return -99;
        }

        return 0;
    }

    public String serialize() {
        // Returns null until the puzzle has been loaded or parsed with all four fields present.
        if (scramble == null || words == null || answers == null || hints == null)
            return null;

        String wordData = serializeWords();
        String answerData = ListUtils.join(answers, ',');
        String hintData = ListUtils.join(hints, ',');

        StringBuilder builder = new StringBuilder();
        // Example: language 1 and numbers 2, 3 and 4 give "PDv1#1#2#3#4#", followed by the
        // scramble, words, answers and hints, each closed by '#'.
        builder.append("PDv1").append('#');
        builder.append(language).append('#');
        builder.append(puzzleNumber).append('#');
        builder.append(setNumber).append('#');
        builder.append(groupNumber).append('#');
        builder.append(scramble).append('#');
        builder.append(wordData).append('#');
        builder.append(answerData).append('#');
        builder.append(hintData).append('#');

        return builder.toString();
    }

    private String serializeWords() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            // Every word, the last one included, is followed by ';'.
            builder.append(word.serialize()).append(';');
        }
        return builder.toString();
    }

    public void addHint(String hint) {
        // Null hints, hints already present and a puzzle with no hint list are ignored, so this
        // method adds no duplicates.
        if (hint == null || hints == null || hasHint(hint))
            return;
        hints.add(hint);
    }

    public ArrayList<Word> fillWord(Word word) {
        if (word == null)
            return null;

        // Marking the word found first makes all its cells solved in the new grid, so each
        // crossing word whose other cells are already solved or revealed counts as complete.
        word.found = true;
        Grid grid = buildGrid();
        ArrayList<Word> completed = new ArrayList<Word>();

        int r = word.row;
        int c = word.column;
        String text = word.text;

        for (int i = 0; i < text.length(); i++) {
            // At each cell of the word, each word through it that was not found and is now
            // complete is marked found and returned; the filled word itself is left out because it
            // is already found. The row or column step matches Grid.
            ArrayList<Word> related = findWordsAt(r, c);
            for (int w = 0; w < related.size(); w++) {
                Word wr = related.get(w);
                if (!wr.found && grid.isSolved(wr)) {
                    wr.found = true;
                    completed.add(wr);
                }
            }
            if (word.vertical) {
                c++;
            } else {
                r++;
            }
        }

        return completed;
    }

    public Grid buildGrid() {
        return new Grid(words);
    }

    /**
     * Represents a word in the puzzle.
     */
    public static final class Word {
        /**
         * pattern holds one '0' or '1' per letter of text, and '1' marks a letter revealed by a
         * hint.
         */
        public String text;
        public String pattern;
        public int row;
        public int column;
        /**
         * When true the word advances along columns, otherwise along rows, both in Grid and in
         * findWordsAt.
         */
        public boolean vertical;
        public boolean found;

        public Word() {
            clear();
        }

        public Word(String text, int row, int column, boolean vertical) {
            this.text = text;
            this.pattern = StringUtils.repeat(text.length(), '0');
            this.row = row;
            this.column = column;
            this.vertical = vertical;
            this.found = false;
        }

        private void clear() {
            text = "";
            pattern = "";
            row = 0;
            column = 0;
            vertical = false;
            found = false;
        }

        public int parse(String data) {
            clear();

            // Six comma-separated fields in serialize's order, e.g. "CAT,010,2,3,1,0" for a
            // vertical, unfound word at row 2, column 3 with its middle letter revealed; returns
            // -2 if the split fails and -99 if a number does not parse, leaving the word cleared.
            String[] parts = StringUtils.splitFixed(data, ',', 6);
            if (parts == null)
                return -2;

            try {
                text = parts[0];
                pattern = parts[1];
                row = Integer.parseInt(parts[2]);
                column = Integer.parseInt(parts[3]);
                // Any value other than "1" reads as false.
                vertical = parts[4].equals("1");
                found = parts[5].equals("1");
                return 0;
            } catch (Exception e) {
                clear();
                return -99;
            }
        }

        public String serialize() {
            StringBuilder builder = new StringBuilder();
            builder.append(text).append(',');
            builder.append(pattern).append(',');
            builder.append(row).append(',');
            builder.append(column).append(',');
            builder.append(vertical ? "1" : "0").append(',');
            builder.append(found ? "1" : "0");
            return builder.toString();
        }

        public boolean isRevealed(int index) {
            // Indexes outside the pattern count as not revealed.
            if (pattern == null || index < 0 || index >= pattern.length())
                return false;
            return pattern.charAt(index) == '1';
        }

        public void reveal(int index) {
            if (pattern == null || index < 0 || index >= pattern.length())
                return;
            // Example: pattern "000" with index 1 becomes "010"; out-of-range indexes change
            // nothing.
            pattern = pattern.substring(0, index) + "1" + pattern.substring(index + 1);
        }
    }

    /**
     * Represents the coordinate-based grid representation of the puzzle.
     * This allows for efficient cell-based lookups and state tracking (solved/revealing).
     */
    public static final class Grid {
        /**
         * Indexed [row][column]; cells that no word covers stay null, and the array itself stays
         * null when there are no words.
         */
        public Cell[][] cells;

        private Grid(ArrayList<Word> words) {
            if (words == null || words.size() == 0)
                return;

            GridPoint2 bounds = this.computeSize(words);
            if (bounds == null)
                return;

            // Rows come from x and columns from y of the computed size.
            this.cells = new Cell[bounds.x][bounds.y];

            for (int k = 0; k < words.size(); k++) {
                Word word = words.get(k);

                int r = word.row;
                int c = word.column;

                // Trace the word path on the grid
                for (int i = 0; i < word.text.length(); i++) {
                    // The first word to cover a cell creates it with its own letter and flags, and
                    // later words only add to the flags: a solved cell is left as it is, a found
                    // word solves the cell, and otherwise a revealed letter reveals it. The
                    // letters of crossing words are not compared.
                    Cell cell = cells[r][c];
                    if (cell == null) {
                        cells[r][c] = new Cell(word.text.charAt(i), r, c, word.found, word.isRevealed(i));
                    } else if (!cell.solved) {
                        if (word.found) {
                            cell.solved = true;
                        } else if (word.isRevealed(i)) {
                            cell.revealed = true;
                        }
                    }

                    if (word.vertical) {
                        c++; // Vertical word grows across columns
                    } else {
                        r++; // Horizontal word grows down rows
                    }
                }
            }
        }

        /**
         * Computes the required dimensions of the grid based on all word endpoints.
         */
        private GridPoint2 computeSize(ArrayList<Word> words) {
            // Each word is walked to one past its last letter, and the largest end row and end
            // column are kept. Example: a word at row 1, column 2 with three letters and vertical
            // false ends at row 4, column 2.
            if (words == null || words.size() == 0)
                return null;

            GridPoint2 size = new GridPoint2(0, 0);
            for (Word w : words) {
                int r = w.row;
                int c = w.column;
                for (int i = 0; i < w.text.length(); i++) {
                    if (w.vertical)
                        c++;
                    else
                        r++;
                }
                size.x = Math.max(size.x, r);
                size.y = Math.max(size.y, c);
            }
            return size;
        }

        /**
         * Checks if all cells in a word are either solved or revealed.
         */
        private boolean isSolved(Word word) {
            // Missing cells count as unsolved.
            int r = word.row;
            int c = word.column;
            for (int i = 0; i < word.text.length(); i++) {
                Cell cell = cells[r][c];
                if (cell == null || (!cell.solved && !cell.revealed))
                    return false;
                if (word.vertical)
                    c++;
                else
                    r++;
            }
            return true;
        }

        /**
         * Returns a list of cells in the word that are not yet solved or revealed.
         */
        private ArrayList<CellRef> unsolvedCells(Word word) {
            // Returns null if the path meets a missing cell, and otherwise the open cells in word
            // order, which is why nextHint takes element 0 as the word's first open cell.
            ArrayList<CellRef> list = new ArrayList<CellRef>();
            int r = word.row;
            int c = word.column;
            for (int i = 0; i < word.text.length(); i++) {
                Cell cell = cells[r][c];
                if (cell == null)
                    return null;
                if (!cell.solved && !cell.revealed) {
                    list.add(new CellRef(word, word.text.charAt(i), i, r, c));
                }
                if (word.vertical)
                    c++;
                else
                    r++;
            }
            return list;
        }
    }

    /**
     * Reference to a specific word and its intersecting cell.
     */
    private static final class CellRef {
        Word word;
        char letter;
        int index; // Index within the word
        int row; // Row on the grid
        int column; // Column on the grid

        CellRef(Word word, char letter, int index, int row, int column) {
            this.word = word;
            this.letter = letter;
            this.index = index;
            this.row = row;
            this.column = column;
        }
    }

    /**
     * One grid square shared by every word that passes through it; its solved and revealed flags
     * are merged from those words when the grid is built.
     */
    public static final class Cell {
        public char letter;
        public int row;
        public int column;
        public boolean solved;
        public boolean revealed;

        Cell(char letter, int row, int column, boolean solved, boolean revealed) {
            this.letter = letter;
            this.row = row;
            this.column = column;
            this.solved = solved;
            this.revealed = revealed;
        }
    }
}
