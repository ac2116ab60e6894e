/*
 * Hooks a lazily loaded fragment implements: create, load, show, hide, destroy, plus an enabled
 * check.
 */
package app.lazy;

/**
 * Callback interface for lazy-loading fragments.
 */
@Deprecated
public interface LazyFragmentCallback {

    void onShow();


    boolean isEnabled();


    void onCreateLazy();


    void onHide();


    void onDestroyLazy();


    void onLoadLazy();
}
