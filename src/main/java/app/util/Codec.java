/*
 * Two string transforms: encode and decode wrap UTF-8 text in Base64 behind an "@" marker. encrypt
 * and decrypt shift each char by an amount stored in a leading salt letter.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

/**
 * The save format: encode gives "@" + Base64 of the text. encrypt salts a text for the coin record.
 */
public class Codec {
    public static String encode(String s) {
        return "@" + Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Null for anything that encode did not make. */
    public static String decode(String s) {
        if (s == null || !s.startsWith("@")) return null;
        try {
            return new String(Base64.getDecoder().decode(s.substring(1)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A random salt letter, then each char shifted by the salt. */
    public static String encrypt(String text, Random random) {
        char salt = (char) ('a' + random.nextInt(26));
        StringBuilder b = new StringBuilder().append(salt);
        // The shift is 1 to 26: salt 'c' shifts by 3, so "ab" becomes "cde".
        for (int i = 0; i < text.length(); i++) b.append((char) (text.charAt(i) + salt - 'a' + 1));
        return b.toString();
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) return null;
        // Reads the shift back from the salt letter; an empty string gives null.
        int shift = text.charAt(0) - 'a' + 1;
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < text.length(); i++) b.append((char) (text.charAt(i) - shift));
        return b.toString();
    }
}
