package app.image;

import java.io.File;

public class FileUtils {
    /**
     * The extension separator character.
     */
    public static final char EXTENSION_SEPARATOR = '.';
    /**
     * The extension separator String.
     */
    public static final String EXTENSION_SEPARATOR_STR = Character.toString(EXTENSION_SEPARATOR);

    /**
     * The system dependent file separator character.
     */
    public static final char SEPARATOR_CHAR = File.separatorChar;

    /**
     * Index of the last '/' or '\\' in the name, or -1 if there is none.
     */
    public static int lastSeparatorIndex(String filename) {
        // Checks both separators whatever the platform. For example, "a/b\c.png" gives max(1, 3) =
        // 3.
        return Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
    }
}
