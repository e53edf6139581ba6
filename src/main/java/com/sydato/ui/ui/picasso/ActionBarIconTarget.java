/*
 * Picasso target that puts a loaded bitmap into an action bar as its icon, holding the bar only
 * weakly; load failures and placeholders leave the current icon unchanged.
 */
package com.sydato.ui.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class ActionBarIconTarget implements Target {

    /**
     * Weak, so a pending image load does not keep the action bar alive.
     */
    private final WeakReference<ActionBar> actionBarRef;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        ActionBar actionBar = actionBarRef.get();
        if (actionBar != null) {
            // Resources from the bar's themed context set the drawable's density for scaling.
            Resources resources = actionBar.getThemedContext().getResources();
            Drawable drawable = new BitmapDrawable(resources, bitmap);
            actionBar.setIcon(drawable);
        }
    }

    public ActionBarIconTarget(ActionBar actionBar) {
        actionBarRef = new WeakReference<>(actionBar);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
