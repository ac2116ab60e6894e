package web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with JavaScript and DOM storage on, for the app's web pages.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // Pages that use localStorage need DOM storage, which is off by default.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
