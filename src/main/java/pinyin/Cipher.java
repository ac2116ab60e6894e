package pinyin;

/**
 * Pinyin first letters of the CJK chars 25000-32999 (the middle part of the table that
 * contact.ui.ContactUtils splits over three classes).
 */
public class Cipher {

    /**
     * 8000 entries; index i is char 25000 + i, so table[0] is char 25000.
     */
    public static final char[] table = FirstLetters.of(25000, 32999);
}
