package app.lazy;

/**
 * Callbacks for event-based loading of lazy fragments.
 */
@Deprecated
public interface VisibilityCallback {

    /**
     * Performs the loading once the fragment is visible.
     */
    void onVisible();


    /**
     * Returns true when {@link #onVisible()} may be called.
     */
    boolean isReady();
}
