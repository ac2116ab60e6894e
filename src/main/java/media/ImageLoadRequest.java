/*
 * Holds a context, a boolean flag and a listener in final fields; ListSubscriber later casts that
 * listener to MediaResultHandler to deliver lists.
 */
package media;

import android.content.Context;

import loader.ListLoader;

/**
 * An image load request.
 */
public class ImageLoadRequest implements ListLoader {

    public final Context context;
    public final boolean image;
    public final ListLoader.Listener callback;

    public ImageLoadRequest(Context context, boolean image, ListLoader.Listener callback) {
        this.context = context;
        this.image = image;
        this.callback = callback;
    }
}
