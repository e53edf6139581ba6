package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sydato.android.app.fragment.SignInFragment;
import com.sydato.android.app.fragment.WebViewSignInFragment;

/**
 * The web view of a web-based sign-in screen: it knows the sign-in's state and its screen.
 */
public class AuthenticationWebView extends WebView {

    private SignInFragment.State state;
    private WebViewSignInFragment fragment;

    public AuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(SignInFragment.State state) {
        this.state = state;
    }

    public void setFragment(WebViewSignInFragment fragment) {
        this.fragment = fragment;
    }
}
