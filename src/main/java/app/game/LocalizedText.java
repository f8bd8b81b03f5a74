/*
 * Serves lines of a per-language text file, loading each file on first use and caching it.
 * Language 1 reads the English file and any other value reads the Spanish one, and getEntry maps a
 * number to a line through Progress.pickIndex.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.wheel.Log;
import app.util.Progress;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class LocalizedText {
    private LineCache english = new LineCache();
    private LineCache spanish = new LineCache();

    private static class LineCache {
        ArrayList<String> lines = null;
        void load(int language) {
            lines = new ArrayList<String>();
            String file = "cotd/data_";
            if (language == 1) file += "en";
            else file += "es";
            file += ".txt";
            try {
                FileHandle handle = Gdx.files.internal(file);
                try (BufferedReader reader = new BufferedReader(handle.reader("UTF-8"))) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        lines.add(line);
                    }
                }
            } catch (IOException x) {
                // On a read failure the list stays non-null, possibly partial or empty, so the
                // file is not retried, and an empty cache makes getEntry return null.
                Log.error("@@@MAIN", "ERROR:" + x.getLocalizedMessage());
            }
        }
    }
    public LocalizedText() {
    }
    public String getEntry(int number, int language) {
        LineCache cache = this.english;
        if (language != 1) cache = this.spanish;
        if (cache.lines == null) cache.load(language);
        if (cache.lines == null || cache.lines.size() == 0) return null;
        int i = Progress.pickIndex(number, cache.lines.size());
        // An index of 0 means no entry; other indexes are 1-based, so 1 returns the first line.
        if (i == 0) return null;
        return cache.lines.get(i - 1);
    }
}
