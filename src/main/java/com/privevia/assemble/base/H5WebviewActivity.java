/*
 * Opens the URL passed in the "url" extra in a full-screen ProgressWebView.
 */
package com.privevia.assemble.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.webview.ProgressWebView;

/**
 * In-app web page for the agreement, privacy and other links.
 */
public class H5WebviewActivity extends AppCompatActivity {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra("url", url);
        // A Context that is not an Activity has no task to start into, so NEW_TASK is added; an
        // Activity context keeps the page in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressWebView webView = new ProgressWebView(this, null);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without the extra, the web view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
