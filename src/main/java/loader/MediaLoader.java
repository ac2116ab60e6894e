package loader;

/**
 * Loads one page of media; see media/MediaLoadRequest.
 */
public interface MediaLoader {

    /** Hears the loaded page; implemented by handler.MediaResultHandler. */
    interface Listener {
    }
}
