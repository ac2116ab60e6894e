package com.blankj.utilcode.util;

/**
 * Values the app keeps out of its code (kept under the shrunk name the screens call): the service
 * contacts, the tutorial video address and remote settings such as "update_url". They are not
 * part of this source, so each getter returns what a build without them gives: an empty text.
 * Screens then show empty contact lines and open empty addresses.
 */
public class b_2 {

    /**
     * Pinyin first letters of the CJK chars 33000-40868, the last part of the table that
     * contact.ui.ContactUtils splits over three classes (built from pinyin4j).
     */
    public static final char[] z8 = pinyin.FirstLetters.of(33000, 40868);

    /** After-sales phone / WeChat id (not in this source: empty). */
    public static String m() {
        // Returns "" rather than null, so callers can concatenate the value without a null check.
        return "";
    }

    /** Service WeChat id for stock pictures and demos (not in this source: empty). */
    public static String p() {
        return "";
    }

    /** Address of the tutorial video (not in this source: empty). */
    public static String r() {
        return "";
    }

    /** A remote setting by key, e.g. "update_url" (not in this source: empty for every key). */
    public static String l(String key) {
        // key is ignored, and every key gives the same result.
        return "";
    }
}
