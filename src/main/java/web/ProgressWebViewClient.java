package web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevia.assemble.webview.ProgressWebView;

/**
 * Keeps links inside the web view and hides the progress bar once a page has finished.
 */
public class ProgressWebViewClient extends WebViewClient {
    public final ProgressWebView webView;

    public ProgressWebViewClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this view rather than
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Hidden here as well as in the chrome client, so the bar goes even if progress never
        // reports 100.
        webView.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
