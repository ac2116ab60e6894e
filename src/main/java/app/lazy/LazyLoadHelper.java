package app.lazy;

import androidx.fragment.app.Fragment;

/**
 * Helper class to be used in lazy fragments. Calls
 * {@code onVisible} on the fragment when it is loaded,
 * visible to the user and ready.
 */
@Deprecated
public class LazyLoadHelper {

    public Fragment fragment;
    public VisibilityCallback callback;
    public boolean loaded;

    /**
     * The fragment must implement VisibilityCallback, or the cast throws ClassCastException.
     */
    public LazyLoadHelper(
            Fragment fragment) {

        this.fragment = fragment;
        this.callback = (VisibilityCallback) fragment;
    }


    /**
     * Calls onVisible only if loaded, the fragment is user-visible and the callback is ready.
     */
    public final void tryLoad() {

        // A null fragment or not-yet-loaded state makes this a no-op.
        if (fragment == null || !loaded)
            return;

        if (!fragment.getUserVisibleHint()
                || !callback.isReady())
            return;

        callback.onVisible();
    }


}
