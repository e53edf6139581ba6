package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.view.AuthenticationWebView;
import com.sydato.apps.UNCCHSA.android.R;

public abstract class WebViewSignInFragment extends SignInFragment {

    protected static final String TAG = "WebViewSignInFragment";

    protected abstract int getLayout();
    private AuthenticationWebView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        this.view = (AuthenticationWebView) view.findViewById(R.id.content);
        this.view.setState(getState());
        this.view.setFragment(this);
        setUpView(this.view);
        return view;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
