package crypto;

import com.privevia.assemble.jni.Native;

import app.prefs.PreferenceCrypto;

/**
 * Encrypts values kept in the preferences, with the device's 3DES key.
 */
public class Cipher {

    /**
     * Fetched anew on each call. PreferenceCrypto.appContext must be set first.
     */
    public static byte[] getKey() {
        return Native.getThreeDesKey(PreferenceCrypto.appContext);
    }

    public static String encrypt(byte[] key, String value) {
        return CryptoUtil.encryptSimpleDes(value, key);
    }

    /**
     * Gives "" for input it cannot read, as CryptoUtil does.
     */
    public static String decrypt(byte[] key, String value) {
        return CryptoUtil.decryptSimpleDes(value, key);
    }
}
