package loader;

/**
 * Loads the list of media buckets (albums); see media/ImageLoadRequest.
 */
public interface ListLoader {

    /** Hears the loaded buckets; implemented by handler.MediaResultHandler. */
    interface Listener {
    }
}
