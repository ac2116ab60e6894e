package com.blankj.utilcode.util;

/**
 * Settings of the merchant sign-up screen that the app keeps out of its code. A build without
 * them has no sales contact (empty text) and no invite codes (the invite row stays hidden).
 */
public class AppSettings {

    /** Sales WeChat id / phone for new merchants (not in this source: empty). */
    public static String getSaleContact() {
        // Callers get "" rather than null, so the text can be shown without a null check.
        return "";
    }

    /** Whether new merchants must enter an invite code (no invite codes in this build). */
    public static boolean isInviteCodeEnabled() {
        // false keeps the invite row hidden.
        return false;
    }
}
