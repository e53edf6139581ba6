/*
 * Debounces activity pause and resume into foreground and background callbacks. A resume cancels
 * any pending check and reports foreground only when the screen was in the background. A pause
 * schedules a check 500 ms later that reports background only if no resume came in between. Moving
 * from one activity to another therefore raises no callbacks, as long as the next resume follows
 * within the delay.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.os.Handler;

public class ScreenVisibilityHelper {

    public interface ScreenVisibilityCallback {
        void onScreenBackground(Activity activity);
        void onScreenForeground(Activity activity);
    }

    private boolean isForeground = false;
    private boolean isPaused = true;
    /**
     * Handler() binds to the Looper of the thread that constructs the helper, and the delayed
     * check runs there.
     */
    private Handler handler = new Handler();
    private Runnable checkVisibility;
    private ScreenVisibilityCallback screenVisibilityCallback;
    private static final long DELAY = 500;

    public ScreenVisibilityHelper(ScreenVisibilityCallback screenVisibilityCallback) {
        this.screenVisibilityCallback = screenVisibilityCallback;
    }

    public void checkScreenResuming(final Activity activity) {
        setPaused(false);

        // This starts out true because isForeground begins false, so the first resume reports
        // foreground.
        boolean wasBackground = !isForeground();

        setForeground(true);

        if (checkVisibility != null) {
            handler.removeCallbacks(checkVisibility);
        }

        if (wasBackground) {
            screenVisibilityCallback.onScreenForeground(activity);
        }
    }

    public void checkScreenPausing(final Activity activity) {
        setPaused(true);

        if (checkVisibility != null) {
            handler.removeCallbacks(checkVisibility);
        }
        handler.postDelayed(checkVisibility = new Runnable() {
            @Override
            public void run() {
                if (isForeground() && isPaused()) {
                    setForeground(false);
                    screenVisibilityCallback.onScreenBackground(activity);
                }
            }
        }, DELAY);
    }

    private void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    private void setPaused(boolean paused) {
        isPaused = paused;
    }

    private boolean isForeground() {
        return isForeground;
    }

    private boolean isPaused() {
        return isPaused;
    }

    public long getCheckingDelay() {
        return DELAY;
    }
}
