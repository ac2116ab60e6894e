/*
 * Stands in for com.privevia.assemble.jni.Native, the app's native library (JNI), which is not in
 * the tree. Only getThreeDesKey is called. The real key is hidden in the library; this stand-in
 * holds no key in its source: it makes a random 3DES key on the device the first time and keeps
 * it in the app's private files.
 */
package com.privevia.assemble.jni;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

public class Native {
    private static final int KEY_LENGTH = 24;
    private static byte[] key;

    /**
     * The device's 24-byte 3DES key, the same for the whole process. Without a context (nothing to
     * store it in) a key made now lives only as long as the process.
     */
    public static synchronized byte[] getThreeDesKey(Context context) {
        if (key != null) {
            return key.clone();
        }
        File file = context == null ? null : new File(context.getFilesDir(), "three_des.key");
        if (file != null && file.length() == KEY_LENGTH) {
            byte[] stored = new byte[KEY_LENGTH];
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(stored) == KEY_LENGTH) {
                    key = stored;
                    return key.clone();
                }
            } catch (IOException e) {
                // unreadable: a new key is made below
            }
        }
        byte[] fresh = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(fresh);
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(fresh);
            } catch (IOException e) {
                // not kept: the key serves this process only
            }
        }
        key = fresh;
        return key.clone();
    }
}
