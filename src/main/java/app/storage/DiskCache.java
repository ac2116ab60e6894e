package app.storage;

import app.io.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maps an image URI to a cache file. Save reports success.
 */
public interface DiskCache {
	File get(String imageUri);

	boolean save(String imageUri, InputStream imageStream, StreamUtils.CopyListener listener) throws IOException;
}
