package android.support.v4.media;

import com.brilavio.fruit_vegetable_charge_account.api.Api;

import loading.LoadingDialog;

/**
 * Shared helpers (kept under their shrunk names): a request with its loading dialog, and a text
 * builder.
 */
public class d_2 {

    /** Shows the loading dialog and returns the Api to call; the caller's callback dismisses it. */
    public static Api a(LoadingDialog dialog) {
        // The dialog is shown before any request starts. Like any Dialog.show(), this must run on
        // the UI thread.
        dialog.show();
        return new Api();
    }

    public static StringBuilder d(String start) {
        return new StringBuilder(start);
    }
}
