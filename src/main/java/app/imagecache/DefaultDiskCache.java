/*
 * Concrete FileDiskCache adding no behaviour; it passes the directories and name generator
 * straight to the base constructor.
 */
package app.imagecache;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class DefaultDiskCache extends FileDiskCache
{
    public DefaultDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
