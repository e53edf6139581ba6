package com.sydato.android.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.persistence.SessionState;

import java.util.Collections;

/**
 * A web view that loads pages with the signed-in user's session, and tells its listener when a
 * page has loaded, failed or closed its window.
 */
public class AuthenticatedWebView extends WebView {

    public interface Listener {
        void onCloseWindow();

        void onLoadingComplete();

        void onError();
    }

    private Listener listener;

    public AuthenticatedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Every finished and failed page goes to the listener, so setListener must be called
        // before the first load.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onLoadingComplete();
            }

            /** Called for the page itself, not for what it loads. */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onError();
            }
        });
        // Lets a page close its own window; what closing means is left to the listener.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                listener.onCloseWindow();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The token is read on each call, so a sign-in or sign-out takes effect on the next load.
     * Without a session the page loads with no Authorization header.
     */
    @Override
    public void loadUrl(String url) {
        String session = SessionState.getInstance().getData();
        if (session == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, Collections.singletonMap("Authorization", session));
        }
    }
}
