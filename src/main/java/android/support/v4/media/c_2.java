package android.support.v4.media;

import java.util.List;

/**
 * Shared helpers (kept under their shrunk names): list filling and text building.
 */
public class c_2 {

    /** Adds the four items to the list in order. */
    public static <T> void j(List<T> list, T a, T b, T c, T d) {
        // The list must be modifiable. A fixed-size list such as Arrays.asList throws on add.
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }

    /**
     * Appends the sum of the two numbers and then the text, and returns the whole builder text:
     * (2024, 1, "UNTIL=", "1224T000000Z") gives "UNTIL=20251224T000000Z".
     */
    public static String b(int base, int add, StringBuilder sb, String text) {
        // The ints are added before appending, so (2024, 1) appends "2025", not "20241".
        sb.append(base + add);
        sb.append(text);
        return sb.toString();
    }
}
