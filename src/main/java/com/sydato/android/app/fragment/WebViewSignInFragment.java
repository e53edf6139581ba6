/*
 * Base for sign-in screens whose content is an AuthenticationWebView. Subclasses supply the
 * layout, which must hold that view under the id content, and the view gets the sign-in state and
 * this fragment before setUpView runs.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.view.AuthenticationWebView;
import com.sydato.apps.UNCCHSA.android.R;

public abstract class WebViewSignInFragment extends SignInFragment {

    /**
     * Returned by getFragmentTag for every subclass that doesn't override it.
     */
    protected static final String TAG = "WebViewSignInFragment";

    protected abstract int getLayout();
    private AuthenticationWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        webView = (AuthenticationWebView) view.findViewById(R.id.content);
        webView.setState(getState());
        webView.setFragment(this);
        setUpView(webView);
        return view;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
