package com.sydato.android.app.fragment;

import android.support.v4.app.Fragment;

import com.sydato.android.view.AuthenticationWebView;

/**
 * Base of the sign-in screens. Each is one step of a sign-in, whose state (sign in, or sign up)
 * comes in the arguments under KEY_STATE.
 */
public abstract class SignInFragment extends Fragment {

    public static final String KEY_STATE = "state";

    public enum State { SIGN_IN, SIGN_UP }

    protected State getState() {
        // Without arguments or KEY_STATE the screen signs in. The stored value must be a State.
        return getArguments() != null && getArguments().containsKey(KEY_STATE)
                ? (State) getArguments().getSerializable(KEY_STATE) : State.SIGN_IN;
    }

    /** Loads the sign-in page of the screen into its web view. */
    protected abstract void setUpView(AuthenticationWebView view);

    public abstract String getFragmentTag();
}
