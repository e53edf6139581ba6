package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;

/**
 * Shows a web page or a guide file in a WebFragment, which gets the launch intent's extras as its
 * arguments.
 */
public class WebActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new WebFragment();
        // With no extras, the fragment gets null arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
