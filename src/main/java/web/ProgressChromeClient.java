package web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privevia.assemble.webview.ProgressWebView;

/**
 * Moves the web view's progress bar while a page loads and hides it when done.
 */
public class ProgressChromeClient extends WebChromeClient {
    public final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.progressBar.setProgress(newProgress);
        // Reaching 100 hides the bar; a later lower value, as when a new page starts, shows it
        // again.
        webView.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }
}
