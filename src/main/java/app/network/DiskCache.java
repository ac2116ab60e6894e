/*
 * Maps a caller-given name to one file in the shared static cacheDir and stores a string there,
 * encrypted with the static desKey on write and decrypted on read. The file name is the middle of
 * an MD5 hex digest of the name, so equal names share one file. cacheDir must be set before any
 * instance is built. CleanupThread prunes that directory by age first, then by size.
 */
package app.network;

import android.text.TextUtils;

import com.privevia.assemble.jni.Native;

import app.prefs.PreferenceCrypto;
import crypto.CryptoUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 磁盘缓存辅助类
 *  2. 到达控制文件大小或者过期时间时执行删除操作
 *  3. 文件内容编码和解码
 */
public class DiskCache {
    /**
     * Stays null when the constructor returns early, so read and write need a non-empty name and a
     * set cacheDir.
     */
    public File cacheFile;// 映射到的缓存文件
    /**
     * Loaded once when the class initialises, from the application context held by
     * PreferenceCrypto, and shared by every instance.
     */
    public static byte[] desKey = Native.getThreeDesKey(PreferenceCrypto.appContext);
    // 缓存文件根目录
    static public File cacheDir;
    // 默认缓存大小配置
    public static int maxCacheSize = 10*1024*1024;
    // 缓存自动清除时间 3天
    public static long maxCacheAge = 3*24*60*60*1000;

    public DiskCache(String name) {
        if (cacheDir==null || TextUtils.isEmpty(name)) {
            return;
        }
        String hashName;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] inputBytes = name.getBytes();
            byte[] hashBytes = m.digest(inputBytes);
            StringBuffer hashString = new StringBuffer();
            // Each byte becomes two hex digits, and values below 16 get a leading zero, so 0x0a
            // gives "0a" and the digest always yields 32 characters.
            for ( int i = 0; i < hashBytes.length; ++i ) {
                int data = hashBytes[i]&0xff;
                if ( data < 16 )
                    hashString.append("0");
                hashString.append(Integer.toHexString(data));
            }
            hashName = hashString.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        int len =hashName.length();
        // Keeps the middle 16 of the 32 hex characters: len/2-8 = 8 up to len/2+8 = 24.
        hashName = hashName.substring(len/2-8, len/2+8);
        cacheFile = new File(cacheDir, hashName);
        // The empty file is created up front because read and write only act when the file exists.
        if(!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String read() {
        String hexStr = "";
        if(cacheFile.exists()) {
            if (cacheFile.exists()) {
                BufferedReader bufreader = null;
                try {
                    bufreader = new BufferedReader(new FileReader(cacheFile));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    // Lines are joined without separators, so any line breaks in the stored text
                    // are dropped before decryption.
                    while ((line = bufreader.readLine()) != null) {
                        buffer.append(line);
                    }
                    hexStr = buffer.toString();
                } catch (IOException e) {
                    // 忽略读取异常
                } finally {
                    if (bufreader != null) {
                        try {
                            bufreader.close();
                        } catch (IOException e) {
                            // 忽略关闭异常
                        }
                    }
                }
            }
            // Runs even if reading failed, in which case the empty string is passed to the
            // decryptor.
            hexStr = CryptoUtil.decryptSimpleDes(hexStr, desKey);
        }
        return hexStr;
    }

    public boolean write(String content) {
        boolean ret = false;
        if(TextUtils.isEmpty(content)) {
            return false;
        }
        if(cacheFile.exists()) {
            content = CryptoUtil.encryptSimpleDes(content, desKey);
            BufferedWriter writer = null;
            try {
                // FileWriter without append truncates the file, so each write replaces the
                // previous content; ret becomes true only after both write and close succeed.
                writer = new BufferedWriter(new FileWriter(cacheFile));
                writer.write(content);
                writer.close();
                ret = true;
            } catch (IOException e) {
                // 忽略写入异常
            }
        }
        return ret;
    }

    /**
     * 缓存回收线程
     */
    public static class CleanupThread extends Thread {
        public final int maxSize;// 缓存的最大容量
        public final long maxAge;// 过期时间

        public CleanupThread(int maxSize, long maxAge) {
            this.maxSize = maxSize;
            this.maxAge = maxAge;
        }

        @Override
        public void run() {
            if(cacheDir==null || !cacheDir.exists()) {
                return;
            }

            long nowTimestamp = System.currentTimeMillis();
            long totalSize = 0;
            // The pruning target is 75% of maxSize; with the default 10 MiB this is 10,485,760 ×
            // 0.75 = 7,864,320 bytes.
            long removalMaxSize = (long)(maxSize*0.75f);// 回收目标

            //检查每个项目, 如果过期, 就把它删除.
            //另外, 统计目录的总大小
            List<File> fileList = new ArrayList<File>();
            for (File file : cacheDir.listFiles()) {
                if (".".equals(file.getName()) || "..".equals(file.getName())) {
                    continue;//忽略两个特殊目录
                }
                long age = nowTimestamp - file.lastModified();
                // Files younger than maxAge, and expired files whose delete fails, are kept and
                // counted toward the total.
                if(age < maxAge || !file.delete()) {
                    totalSize += file.length();
                    fileList.add(file);
                }
            }

            if(totalSize <= removalMaxSize) {
                return;
            }

            //按修改时间从旧到新删除项目
            Collections.sort(fileList, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (f1.lastModified() == f2.lastModified()) {
                        return 0;
                    } else if (f1.lastModified() < f2.lastModified()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            // Bytes to free: for example, a 9,000,000-byte total against a 7,864,320 target gives
            // 1,135,680. Files are deleted oldest first until more than that has been removed, and
            // failed deletes add nothing.
            long removeTarget = totalSize - removalMaxSize;
            long contentRemove = 0;
            for (File file : fileList) {
                long delta = file.length();
                if (file.delete()) {
                    contentRemove += delta;
                }
                if (contentRemove > removeTarget) {
                    break;
                }
            }
        }
    }

}
