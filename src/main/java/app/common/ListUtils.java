/*
 * Converts between a separator-joined string and a mutable ArrayList of its parts. split wraps the
 * array from StringUtils.split in a new list, so callers may add or remove items.
 */
package app.common;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.StringUtils;

public class ListUtils {
    /** The parts between the separators; an empty text gives an empty list. */
    public static ArrayList<String> split(String s, char separator) {
        return new ArrayList<>(Arrays.asList(StringUtils.split(s, separator)));
    }

    public static String join(ArrayList<String> items, char separator) {
        // An empty list joins to an empty string, and a single item comes back without any
        // separator.
        return String.join(String.valueOf(separator), items);
    }
}
