/*
 * Stateless scan-completion listener shared through INSTANCE; it only logs the scanned path and
 * its content URI under the SaveUtils tag.
 */
package app.support;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public static final MediaScanListener INSTANCE = new MediaScanListener();

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.d("SaveUtils", "saveImgToAlbum: " + path + " " + uri);
	}
}
