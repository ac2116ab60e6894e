/*
 * Tracks the visible, loaded and prepared flags for one fragment that also serves as its own
 * LazyFragmentCallback.
 */
package app.lazy;

import androidx.fragment.app.Fragment;

/**
 * Info holder for state of lazy fragments.
 */
@Deprecated
public class LazyFragmentState {

    public LazyFragmentCallback callback;
    public Fragment fragment;
    public boolean visible, loaded, prepared;

    public LazyFragmentState(Fragment fragment) {

        this.fragment = fragment;
        // Fragments that do not implement LazyFragmentCallback make this cast throw
        // ClassCastException.
        this.callback = (LazyFragmentCallback) fragment;
    }
}
