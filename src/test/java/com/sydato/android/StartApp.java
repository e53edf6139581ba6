package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher with the API stand-in running, follows it to the screen that it
 * opens on top of itself (the onboarding search on a first start), saves the screen to
 * target/start.png and prints its texts. Not one of the tests: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start();
        // Point the app's default API at the local test server before anything starts.
        RetrofitProvider.BASE_URL_DEFAULT = api.url();
        // Cleared so a Retrofit instance built earlier is not reused with the old base url.
        RetrofitProvider.builderRetrofit = null;
        Context app = RuntimeEnvironment.getApplication();
        // The start activity comes from the manifest's launcher entry, so this follows whatever
        // activity is declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs posted main-thread work, so a screen started after setup is recorded before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen that the launcher opens on top of itself, such as the onboarding search
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Follows one hop only; a screen started by this second activity is not opened.
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 400 by 760 dp screen at xhdpi (2x), so the bitmap is about 800 by
        // 1520 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(screen);
        api.stop();
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, for example "[Search]"; a null hint prints
            // "[null]".
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
