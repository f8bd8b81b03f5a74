/*
 * Shuffles a string's characters with a Fisher–Yates pass over a char array, repeating the whole
 * pass while keepSame is false and the result still equals the input.
 */
package app.util;

import java.util.Random;

public class RandomUtils {
    /** The letters of text in a random order; unless keepSame, another order than text's where one exists. */
    public static String shuffle(Random random, String text, boolean keepSame) {
        char[] c = text.toCharArray();
        // With fewer than two distinct characters every order equals text, so this flag ends the
        // retry after one pass.
        boolean anyOther = text.chars().distinct().count() > 1;
        String result;
        do {
            for (int i = c.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                char t = c[i];
                c[i] = c[j];
                c[j] = t;
            }
            result = new String(c);
        } while (!keepSame && anyOther && result.equals(text));
        return result;
    }
}
