/*
 * Carries a context, an image-or-video flag and a listener; MediaQuery reads the flag to choose a
 * store, and MediaListSubscriber casts the listener.
 */
package media;

import android.content.Context;

import loader.MediaLoader;

public class MediaLoadRequest implements MediaLoader {

    public final Context context;
    public final boolean image;
    public final MediaLoader.Listener callback;

    public MediaLoadRequest(Context context,
                     boolean image,
                     MediaLoader.Listener callback) {
        this.context = context;
        this.image = image;
        this.callback = callback;
    }
}
