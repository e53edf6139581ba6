package com.sydato.ui.ui.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.sydato.module_common.GuidebookActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionBarIconTargetTest {

    private ActionBarIconTarget target;

    @Test
    public void aLoadedImageBecomesTheActionBarIcon() throws Exception {
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        Bitmap logo = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "guide-icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Picasso holds its targets weakly, so the caller keeps this one.
        target = new ActionBarIconTarget(actionBar);
        Picasso.with(activity).load(file).into(target);
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The load runs on Picasso's threads, which deliver in batches after a delay.
        for (int i = 0; i < 200 && toolbar.getLogo() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        Drawable icon = toolbar.getLogo();
        assertTrue(icon instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) icon).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 3));
    }
}
