/*
 * Lets other objects add menu items and receive activity and permission results through the two
 * public observables, which this activity's callbacks feed.
 */
package com.sydato.module_common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the activities whose lifecycle and options menu other objects observe.
 */
public class ObservableActivity extends GuidebookActivity {

    public final ActivityDelegate activityObservable = new ActivityDelegate();
    public final MenuDelegate.Observable menuObservable = new MenuDelegate.Observable(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delegates add their items first, in their order, before the superclass builds the
        // menu.
        menuObservable.dispatchCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass sees the item only when no delegate handled it.
        return menuObservable.dispatchOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Observers run after the superclass, and the first observer that handles a result stops
        // the rest.
        activityObservable.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityObservable.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
