package crypto;

import com.privevia.assemble.jni.Native;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.prefs.PreferenceCrypto;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding) with hex text, keyed by the device's 3DES key from Native.
 */
public class CryptoUtil {

    /** Encrypts UTF-8 text; the result is upper-case hex. A null text is treated as "". */
    public static String encryptSimpleDes(String content, byte[] key) {
        try {
            // The same transformation is used in both directions. Values stored under another one
            // decrypt to "".
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            byte[] out = cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Two hex digits per byte. The 0xf masks drop the sign bits, so byte -1 gives
                // "ff". Padding always adds bytes: 3 bytes give 16 hex digits, 8 bytes give 32.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString().toUpperCase();
        } catch (Exception e) {
            // Unlike decryption, a failure here throws.
            throw new IllegalStateException("3DES encryption failed", e);
        }
    }

    /** Reverses encryptSimpleDes; empty or unreadable input (another key, a damaged file) gives "". */
    public static String decryptSimpleDes(String hex, byte[] key) {
        // Odd-length text cannot be byte pairs.
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return "";
        }
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                // parseInt accepts either case. A non-hex pair throws and ends in "".
                in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key or damaged data usually fails on padding and lands here.
            return "";
        }
    }

    /** Encrypts a request field (phone, password, amount...) with the device's 3DES key. */
    public static String encrypt(String content) {
        // The same key Cipher.getKey returns.
        return encryptSimpleDes(content, Native.getThreeDesKey(PreferenceCrypto.appContext));
    }
}
