/*
 * Maps image URIs to files in a cache directory through a FileNameGenerator and saves image
 * streams there. save writes to a sibling .tmp file and renames it into place only after a
 * complete copy, so the final name shows up only with full content. getFile, used by both get and
 * save, falls back to the reserve directory when the primary one is missing and cannot be created.
 */
package app.imagecache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import app.storage.DiskCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileDiskCache implements DiskCache {
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	public final File cacheDir;
	public final File reserveCacheDir;
	public final FileNameGenerator fileNameGenerator;

	public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;

	/**
	 * @param cacheDir
	 *            Directory for file caching
	 * @param reserveCacheDir
	 *            null-ok; Reserve directory for file caching. It's used when the primary directory isn't available.
	 * @param fileNameGenerator
	 *            Name generator for cached files
	 */
	public FileDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
		// cacheDir and fileNameGenerator are required; only reserveCacheDir may be null.
		if (cacheDir == null) {
			throw new IllegalArgumentException("cacheDir argument must be not null");
		}
		if (fileNameGenerator == null) {
			throw new IllegalArgumentException("fileNameGenerator argument must be not null");
		}

		this.cacheDir = cacheDir;
		this.reserveCacheDir = reserveCacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File get(String imageUri) {
		return getFile(imageUri);
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener)
			throws IOException {
		File imageFile = getFile(imageUri);
		File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
		boolean loaded = false;
		try {
			OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), 32768);
			try {
				// copyStream returns false when the listener stops the copy, which leaves loaded
				// false so the partial temp file is deleted.
				loaded = IoUtils.copyStream(imageStream, os, listener, 32768);
			} finally {
				try {
					// Errors on close are ignored; the result depends only on the copy and the
					// rename.
					os.close();
				} catch (Exception ex) {
				}
			}
		} finally {
			// A failed rename also counts as failure, so the temp file is removed and false is
			// returned; if copying throws, this block still deletes the temp file and the
			// exception propagates.
			if (loaded && !tmpFile.renameTo(imageFile)) {
				loaded = false;
			}
			if (!loaded) {
				tmpFile.delete();
			}
		}
		return loaded;
	}

	public File getFile(String imageUri) {
		String fileName = fileNameGenerator.generate(imageUri);
		File dir = cacheDir;
		// The primary directory is used if it exists or can be created; the reserve is used only
		// if that fails and the reserve itself exists or can be created, and if both fail the path
		// still points into the primary directory.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
				dir = reserveCacheDir;
			}
		}
		return new File(dir, fileName);
	}
}
