package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Hex {
    /**
     * The encode methods cast this to c_2, so it must stay a c_2.
     */
    public static final a_2 encoder = new c_2();

    public Hex() {
    }

    public static byte[] encode(byte[] data) {
        // A null array throws NullPointerException here.
        return encode(data, 0, data.length);
    }

    public static byte[] encode(byte[] data, int offset, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ((c_2) encoder).a(data, offset, length, out);
            return out.toByteArray();
        } catch (IOException e) {
            // IOException is wrapped as unchecked, so callers need no checked handling.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
    }
}
