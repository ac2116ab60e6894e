package com.blankj.utilcode.util;

/**
 * Text check (kept under the shrunk name the screens call).
 */
public class f_2 {

    /** True for null or "". */
    public static boolean a(CharSequence s) {
        // Whitespace-only text counts as non-empty.
        return s == null || s.length() == 0;
    }
}
