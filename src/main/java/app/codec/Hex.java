/*
 * Hex-encodes bytes through one shared Bouncy Castle HexEncoder, collecting the encoder's output
 * in an in-memory stream that is returned as a byte array.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Encoder;
import org.bouncycastle.util.encoders.HexEncoder;

public class Hex {
    public static final Encoder encoder = new HexEncoder();

    public Hex() {
    }

    public static byte[] encode(byte[] data) {
        // Encodes the whole array; each input byte becomes two ASCII hex digits, so 3 bytes in
        // give 6 bytes out.
        return encode(data, 0, data.length);
    }

    public static byte[] encode(byte[] data, int offset, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ((HexEncoder) encoder).encode(data, offset, length, out);
            return out.toByteArray();
        } catch (IOException e) {
            // An IOException from the encoder is rethrown unchecked, so callers never have to
            // declare it.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
    }
}
