/*
 * Static string helpers: splitting on one literal separator character, parsing and joining integer
 * lists, repeating a character, number and percent formatting, and a UTF-8 Base64 round trip.
 * Every split quotes the separator, so characters such as '.' or '|' are not read as regex. The
 * split variants differ in how they treat null, empty input and trailing empty parts.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The parts between the separators; empty trailing parts are dropped. */
    public static String[] split(String s, char separator) {
        if (isEmpty(s)) return new String[0];
        // Without a limit, String.split drops trailing empty parts, so "a,b,," gives [a, b].
        return s.split(Pattern.quote(String.valueOf(separator)));
    }

    /** At most limit parts, the last one holding the rest; null for null. */
    public static String[] split(String s, char separator, int limit) {
        if (s == null) return null;
        return s.split(Pattern.quote(String.valueOf(separator)), limit);
    }

    /** The first count parts, or null when there are fewer. */
    public static String[] splitFixed(String s, char separator, int count) {
        if (s == null) return null;
        // Limit -1 keeps trailing empty parts, so they count toward count; "a,b," with count 3
        // gives [a, b, ""].
        String[] parts = s.split(Pattern.quote(String.valueOf(separator)), -1);
        return parts.length < count ? null : Arrays.copyOf(parts, count);
    }

    /** Null when a part is not a number. */
    public static int[] splitInts(String s, char separator) {
        // Null or empty s gives an empty array, not null; one part that parseInt rejects, such as
        // " 1" with a space, makes the whole result null.
        String[] parts = split(s, separator);
        int[] nums = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) nums[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            return null;
        }
        return nums;
    }

    public static String joinInts(int[] nums, char separator) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < nums.length; i++) {
            if (i > 0) b.append(separator);
            b.append(nums[i]);
        }
        return b.toString();
    }

    public static String repeat(int count, char c) {
        return String.valueOf(c).repeat(count);
    }

    public static String formatNumber(int n) {
        // The grouping separator comes from the default locale, as does the decimal separator in
        // formatPercent.
        return String.format("%,d", n);
    }

    /** value as a percentage of total, e.g. (500, 50, 0, true) gives "10%". */
    public static String formatPercent(int total, int value, int decimals, boolean sign) {
        // A zero total gives 0 instead of dividing by zero; 50 of 500 is 50 * 100.0 / 500 = 10.0,
        // shown as "10" with zero decimals.
        double p = total == 0 ? 0 : value * 100.0 / total;
        return String.format("%." + decimals + "f", p) + (sign ? "%" : "");
    }

    /** Reversible: Base64 of the text. */
    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Null for anything that encode did not make. */
    public static String decode(String s) {
        if (s == null) return null;
        try {
            // Text that is not valid Base64 makes the decoder throw IllegalArgumentException,
            // which becomes null.
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
