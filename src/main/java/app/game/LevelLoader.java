/*
 * Turns encoded level strings into Level objects holding a title, grid-placed letter blocks and a
 * list of extras, and supplies the labels and atlas icons shown around them. loadLevel gets a
 * per-language code from buildLevelCode, while loadLevelByCode takes one directly; both decode it
 * through Codec and keep the Level only when parseData returns 0 and isInvalid is false, otherwise
 * returning null. The title helpers read the player's progress when passed 0.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.common.ListUtils;
import app.util.Codec;
import app.util.StringUtils;

import java.util.ArrayList;

public class LevelLoader {

    /**
     * One placed word on a 26 by 26 grid; row and col are zero-based letter offsets, and
     * horizontal records which field of the level data the word came from.
     */
    public static class Block {
        String label;
        int row;
        int col;
        boolean horizontal;
    }

    public static class Level {
        int language;
        int day;
        int chapter;
        int level;
        int stage;
        String title;
        int parsed;
        ArrayList<Block> blocks;
        ArrayList<String> extras;

        public Level(int language, int chapter, int level, int stage) {
            reset();
            this.language = language;
            this.chapter = chapter;
            this.level = level;
            this.stage = stage;
        }

        public Level(int language, int day) {
            reset();
            this.language = language;
            this.day = day;
        }

        // Each entry is a row letter, a column letter and then the block's label.
        private void parseBlocks(String data, boolean horizontal) {
            String[] items = StringUtils.split(data, ',');
            if (items != null && items.length > 0) {
                for (String item : items) {
                    // At least four characters keeps the label two or more characters long; for
                    // example "BCxy" gives row 1, col 2 and label "xy", while shorter entries are
                    // skipped.
                    if (item.length() > 3) {
                        Block block = new Block();
                        block.label = item.substring(2);
                        block.row = item.charAt(0) - 'A';
                        block.col = item.charAt(1) - 'A';
                        block.horizontal = horizontal;
                        // Letters outside A to Z, such as lowercase ones, give offsets outside 0
                        // to 25, so the block is dropped without an error.
                        if (block.row >= 0 && block.row < 26 && block.col >= 0 && block.col < 26) {
                            blocks.add(block);
                        }
                    }
                }
            }
        }

        private void reset() {
            language = 0;
            chapter = 0;
            level = 0;
            stage = 0;
            parsed = 0;
            day = 0;
            title = "";
            blocks = null;
            extras = null;
        }

        public boolean isInvalid() {
            if (language == 0) return true;
            // A nonzero day lets a level with no chapter, level or stage still pass, as levels
            // loaded by code do.
            if ((chapter == 0 || level == 0 || stage == 0) && day == 0) return true;
            if (parsed == 0) return true;
            if (StringUtils.isEmpty(title)) return true;
            if (blocks == null) return true;
            if (extras == null) return true;
            return false;
        }

        public int parseData(String data) {
            // The decoded text is title;blocks;horizontal blocks;extras; if the split yields fewer
            // than four items, reading a missing index throws and the catch turns it into -1.
            String[] items = StringUtils.split(data, ';', 4);
            try {
                parsed = 1;
                title = items[0];
                // The list must exist before parseBlocks runs, because parseBlocks adds to it
                // directly.
                blocks = new ArrayList<Block>();
                parseBlocks(items[1], false);
                parseBlocks(items[2], true);
                extras = ListUtils.split(items[3], ',');
            } catch (Exception e) {
                // This also clears what the constructor set, so isInvalid() is true
                // afterwards as well.
                reset();
                return -1;
            }
            return 0;
        }
    }

    public static Level loadLevel(int language, int chapter, int level, int stage) {
        String code = buildLevelCode(language, chapter, level, stage);
        if (StringUtils.isEmpty(code)) return null;
        Level result = new Level(language, chapter, level, stage);
        if (result.parseData(Codec.decode(code)) == 0 && !result.isInvalid()) return result;
        return null;
    }

    public static Level loadLevelByCode(String code, int language, int day) {
        if (StringUtils.isEmpty(code)) return null;
        Level level = new Level(language, day);
        // The "@" prefix gives the bare code the same shape that buildLevelCode returns, so both
        // paths decode alike.
        if (level.parseData(Codec.decode("@" + code)) == 0 && !level.isInvalid()) return level;
        return null;
    }

    public static ArrayList<Level> loadPack(int language, int chapter, int level) {
        ArrayList<Level> levels = new ArrayList<Level>();
        // A pack is exactly ten levels with stages 1 to 10, and one missing level makes the
        // whole pack null.
        for (int stage = 1; stage <= 10; stage++) {
            Level loaded = loadLevel(language, chapter, level, stage);
            if (loaded == null) return null;
            levels.add(loaded);
        }
        return levels;
    }

    public static String formatLevelTitle(Game ctx, int level) {
        // Passing 0 means the current level: the chapter stays 0 so packLabel also reads it from
        // progress, while a nonzero level takes its chapter from the navigator. For example, level
        // 3 in chapter 2 gives packLabel for 2, then ". ", the level_label string and " III".
        int chapter = level == 0 ? 0 : ctx.getNavigator().getChapter();
        if (level == 0) level = ctx.progress().getLevel();
        String levelNb = "";
        // Only 1 to 10 get a numeral; any other level leaves it empty, so the title ends in a
        // trailing space.
        switch (level) {
            case 1: levelNb = "I"; break;
            case 2: levelNb = "II"; break;
            case 3: levelNb = "III"; break;
            case 4: levelNb = "IV"; break;
            case 5: levelNb = "V"; break;
            case 6: levelNb = "VI"; break;
            case 7: levelNb = "VII"; break;
            case 8: levelNb = "VIII"; break;
            case 9: levelNb = "IX"; break;
            case 10: levelNb = "X"; break;
        }
        return packLabel(ctx, chapter) + ". " + ctx.getString("level_label") + " " + levelNb;
    }

    public static String buildLevelCode(int language, int chapter, int level, int stage) {
        String code = "";
        // Language 2 uses SpanishLevels and 1 uses EnglishLevels; any other value keeps the empty
        // code and returns "", which loadLevel reads as no level.
        if (language == 2) code = SpanishLevels.codeFor(chapter, level, stage);
        else if (language == 1) code = EnglishLevels.codeFor(chapter, level, stage);
        if (StringUtils.isEmpty(code)) return "";
        return "@" + code;
    }

    public static String levelTitle(Game ctx) { return formatLevelTitle(ctx, 0); }
    public static String packTitle(Game ctx) { return packLabel(ctx, 0); }

    public static String packLabel(Game ctx, int pack) {
        // Packs 1 to 7 have string resources, and anything else, for example 9, becomes "Pack 9".
        if (pack == 0) pack = ctx.progress().getChapter();
        if (pack == 1) return ctx.getString("level_level1");
        if (pack == 2) return ctx.getString("level_level2");
        if (pack == 3) return ctx.getString("level_level3");
        if (pack == 4) return ctx.getString("level_level4");
        if (pack == 5) return ctx.getString("level_level5");
        if (pack == 6) return ctx.getString("level_level6");
        if (pack == 7) return ctx.getString("level_level7");
        return "Pack " + pack;
    }

    public static TextureRegion iconRegion(TileAtlas atlas, String code) {
        if (StringUtils.isEmpty(code) || code.length() < 1) return atlas.uiAtlas.findRegion("imaico__empty");
        String fullname = "";
        TextureAtlas.AtlasRegion region = null;
        // The first character picks the atlas name prefix: "@" maps to imaico_, "#" to level and
        // "$" to chapter, so "#3" looks up level3; an unknown prefix or a missing region falls
        // back to imaico_abc.
        if (code.charAt(0) == '@') {
            fullname = "imaico_" + code.substring(1);
            region = atlas.uiAtlas.findRegion(fullname);
        }
        else if (code.charAt(0) == '#') {
            fullname = "level" + code.substring(1);
            region = atlas.uiAtlas.findRegion(fullname);
        }
        else if (code.charAt(0) == '$') {
            fullname = "chapter" + code.substring(1);
            region = atlas.uiAtlas.findRegion(fullname);
        }
        if (region == null) return atlas.uiAtlas.findRegion("imaico_abc");
        return region;
    }
}
