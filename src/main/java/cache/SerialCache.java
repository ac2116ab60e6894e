/*
 * Stores Serializable objects as files in a directory under the app's cache directory, one file
 * per key, named by the lowercase hex MD5 digest of the key. put serializes the value with Java
 * object serialization and writes the bytes to that file, get reads the whole file back and
 * deserializes it, and remove deletes it. All three build the path the same way from cachePath and
 * getMD5, so a given key always resolves to the same file. The directory is fixed once in the
 * constructor, and Holder exposes one shared instance.
 */
package cache;

import com.privevia.assemble.security.HashType;

import log.Logger;
import app.prefs.PreferenceCrypto;
import app.strings.Texts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SerialCache {

    /**
     * Directory that every key's file is resolved against; it is assigned once, at the end of the
     * constructor.
     */
    public String cachePath;

    public SerialCache(CacheConfig config) {
        // The store is the SERIAL_CACHE directory inside the cache directory.
        String path = Texts.appendTwo(new StringBuilder().append(PreferenceCrypto.appContext.getCacheDir().getPath()), File.separator, "SERIAL_CACHE");
        Logger.d("cachePath:" + path);
        // A failure to create the directory is only printed, so construction still completes and
        // cachePath is still set; put calls mkdirs again before each write.
        try {
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            boolean exists = cacheDir.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachePath = path;
    }

    /**
     * Returns true only when serialization produced bytes and all of them were written to the
     * key's file. An existing file for the same key is overwritten. If the file cannot be created,
     * false is returned before any serialization is tried.
     */
    public boolean put(String key, Serializable value) {
        String md5 = getMD5(key);
        File dirFileRoot = new File(cachePath);
        if (!dirFileRoot.exists()) {
            dirFileRoot.mkdirs();
        }
        File saveFile = new File(Texts.appendTwo(android.support.v4.media.d_2.d(cachePath), File.separator, md5));
        // createNewFile is only needed for a missing file; an existing one is truncated when the
        // FileOutputStream below opens it.
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // retByte stays null if writeObject throws, for example NotSerializableException for a
        // field that cannot be serialized, and then the write is skipped and put returns false.
        byte[] retByte = null;
        ByteArrayOutputStream fos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(value);
            oos.flush();
            retByte = fos.toByteArray();
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean isSuccess = false;
        if (retByte != null) {
            try {
                FileOutputStream outputStream = new FileOutputStream(saveFile);
                outputStream.write(retByte);
                outputStream.close();
                isSuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Returns the stored object cast unchecked to the caller's T, or null when the file is missing
     * or any read or deserialization error occurs. A mismatched T is not detected here; it fails
     * as a ClassCastException where the caller assigns the result.
     */
    public <T> T get(String key) {
        String md5 = getMD5(key);
        File saveFile = new File(Texts.appendTwo(android.support.v4.media.d_2.d(cachePath), File.separator, md5));
        Object obj = null;
        if (saveFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(saveFile);
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                // The whole file is loaded into memory before deserialization starts.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream);
                obj = ois.readObject();
                ois.close();
                byteArrayInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (obj == null) return null;
        return (T) obj;
    }

    /**
     * Returns true in every case, whether or not a file existed and whether or not delete
     * succeeded.
     */
    public boolean remove(String key) {
        String md5 = getMD5(key);
        File saveFile = new File(Texts.appendTwo(android.support.v4.media.d_2.d(cachePath), File.separator, md5));
        if (saveFile.exists()) {
            saveFile.delete();
        }
        return true;
    }

    /**
     * Hashes the key's ASCII bytes and renders the 16-byte digest as 32 hex characters, two per
     * byte with the high nibble first. For example, byte 0x3A gives (0x3A & 0xF0) >> 4 = 3 and
     * 0x3A & 0x0F = 10, which append as '3' and then 'a'. The ASCII charset replaces non-ASCII
     * characters with '?' before hashing, so keys that differ only in such characters map to the
     * same file.
     */
    public final String getMD5(String key) {
        HashType type = HashType.MD5;
        String hashStr = type.toString();
        Logger.d("getHashCode = " + key + " type = " + hashStr);
        byte[] bytes = key.getBytes(Charset.forName("ASCII"));
        MessageDigest md5;
        byte[] digestResult = null;
        try {
            md5 = MessageDigest.getInstance(hashStr.toString());
            md5.update(bytes);
            digestResult = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The capacity is twice the digest length, which is 32 characters for a 16-byte MD5
        // digest.
        StringBuilder sb = new StringBuilder(digestResult.length * 2);
        for (int i = 0; i < digestResult.length; i++) {
            sb.append(Character.forDigit((digestResult[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit((digestResult[i] & 0x0f), 16));
        }
        String result = sb.toString();
        Logger.d("result = " + result);
        return result;
    }

    /**
     * Lazy holder: INSTANCE is built the first time Holder is accessed, and JVM class
     * initialization makes sure that happens only once.
     */
    public static class Holder {
        public static final SerialCache INSTANCE = new SerialCache(null);
    }
}
