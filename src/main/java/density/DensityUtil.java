package density;

import java.text.Normalizer;

import pinyin.FirstLetters;

/**
 * The index-letter tables of contact.ui.ContactUtils for chars below 25000: pinyin first letters
 * of the CJK chars 19968-24999, and the letters of the chars 0-1871 (Latin letters with or
 * without accents give their upper-case base letter, e.g. 'é' gives 'E'; the rest give ' ').
 */
public class DensityUtil {

    /**
     * 19968 is U+4E00, the first CJK unified ideograph.
     */
    public static final char[] hanTable = FirstLetters.of(19968, 24999);

    public static final char[] latinTable = latin(1871);

    private static char[] latin(int last) {
        char[] table = new char[last + 1];
        for (int c = 0; c <= last; c++) {
            // NFD splits an accented letter into its base and a combining mark, and charAt(0)
            // keeps the base, e.g. 'é' (233) gives 'e', then 'E'. The table has last + 1 entries,
            // indexed by the char itself.
            char base = Normalizer.normalize(String.valueOf((char) c), Normalizer.Form.NFD).charAt(0);
            table[c] = (base >= 'a' && base <= 'z') || (base >= 'A' && base <= 'Z') ? Character.toUpperCase(base) : ' ';
        }
        return table;
    }
}
