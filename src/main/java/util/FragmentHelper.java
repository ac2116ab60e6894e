package util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Places a fragment in a screen's container.
 */
public class FragmentHelper {

    /** Adds the fragment to the container view under the tag and commits at once. */
    public static void add(FragmentManager manager, Fragment fragment, String tag, int containerId) {
        // Commits even after state was saved; the add can be lost when that state is restored.
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
