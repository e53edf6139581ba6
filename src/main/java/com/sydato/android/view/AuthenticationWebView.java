package com.sydato.android.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.app.fragment.SignInFragment;
import com.sydato.android.app.fragment.WebViewSignInFragment;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.rest.rest.RetrofitProvider;

/**
 * The web view of a web-based sign-in screen: it knows the sign-in's state and its screen. Its
 * page sends the browser to REDIRECT_URI with the session token ("token") once the user is signed
 * in; the account of that token is then signed in, and the screen closes with RESULT_OK.
 */
public class AuthenticationWebView extends WebView {

    /**
     * Matched by prefix, so the query carrying the token may follow.
     */
    public static final String REDIRECT_URI = "gbsso://signed-in";

    private SignInFragment.State state;
    private WebViewSignInFragment fragment;

    public AuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other url loads in the view as usual.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                // setFragment must have been called before the redirect arrives. The token is
                // taken from the redirect's "token" query parameter.
                AccountUtil.signIn(fragment.getActivity(), RetrofitProvider.newBuilderApi(AccountApi.class)
                        .getAccount(Uri.parse(url).getQueryParameter("token")), null);
                // True keeps the view from trying to load the custom-scheme url itself.
                return true;
            }
        });
    }

    public void setState(SignInFragment.State state) {
        this.state = state;
    }

    public void setFragment(WebViewSignInFragment fragment) {
        this.fragment = fragment;
    }
}
