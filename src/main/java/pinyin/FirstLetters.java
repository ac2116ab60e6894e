package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Builds the first-letter tables that contact.ui.ContactUtils indexes names with, from the pinyin
 * of pinyin4j: entry i is the upper-case first letter of the first reading of char (from + i), or
 * ' ' where the char has no reading.
 */
public final class FirstLetters {

    private FirstLetters() {
    }

    /** Letters of the chars from..to, both ends included. */
    public static char[] of(int from, int to) {
        // Both ends are included: of(25000, 32999) gives 32999 - 25000 + 1 = 8000 entries.
        char[] table = new char[to - from + 1];
        for (int c = from; c <= to; c++) {
            // The cast to char keeps the code point only while to stays at or below 65535.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) c);
            char letter = ' ';
            // A char pinyin4j cannot read and an empty first reading both leave ' '.
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                letter = Character.toUpperCase(readings[0].charAt(0));
            }
            table[c - from] = letter;
        }
        return table;
    }
}
