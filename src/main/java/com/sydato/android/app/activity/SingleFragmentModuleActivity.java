package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.module_common.ObservableActivity;

/**
 * Hosts the one fragment of a guide module, which the subclass makes.
 */
public abstract class SingleFragmentModuleActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hook where subclasses set up the action bar, before the fragment is added.
        initActionBar();
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, makeFragment()).commit();
        }
    }

    protected void initActionBar() {
    }

    /**
     * Called only on a first start, not after recreation.
     */
    protected abstract Fragment makeFragment();
}
