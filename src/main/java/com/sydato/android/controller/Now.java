package com.sydato.android.controller;

import android.content.Context;

import com.sydato.util.eventbus.Event;

import java.util.Map;
import java.util.WeakHashMap;

import org.joda.time.LocalDate;

/**
 * The schedule's jump to "now": first to today's page (explicitly from the Now button, or
 * implicitly once when the schedule first opens), then to the current row of that page.
 */
public class Now {

    /** The application runs in which the implicit jump was made or cancelled. */
    private static final Map<Context, Boolean> implicitDone = new WeakHashMap<>();
    /**
     * The date whose page still has to scroll to its current row; null when none. Static, so every
     * page shares it.
     */
    private static LocalDate pendingNowTime;

    public static void showNowDate() {
        new ShowNowDateExplicit().post();
    }

    /** Jumps to today once in the application's run. */
    public static void showNowDateImplicit(Context context) {
        // put returns the previous value, which is null only the first time for this application
        // context. So the event posts once, and an earlier clear blocks it.
        if (implicitDone.put(context.getApplicationContext(), true) == null) {
            new ShowNowDateImplicit().post();
        }
    }

    /** Another start date was shown, so the implicit jump is not made. */
    public static void clearShowNowDateImplicit(Context context) {
        implicitDone.put(context.getApplicationContext(), true);
    }

    /** The page of this date scrolls to its current row, now or when its rows arrive. */
    public static void showNowTime(LocalDate date) {
        pendingNowTime = date;
        new ShowNowTime().post();
    }

    public static boolean isNowTimePending(LocalDate date) {
        // A null date gives false.
        return pendingNowTime != null && pendingNowTime.equals(date);
    }

    public static void onNowTimeShown() {
        // Once the row is shown, later row arrivals do not scroll again.
        pendingNowTime = null;
    }

    public static class ShowNowDateExplicit extends Event {
    }

    public static class ShowNowDateImplicit extends Event {
    }

    public static class ShowNowTime extends Event {
    }

    /** Today is after the last day with sessions. */
    public static class AfterEventException extends RuntimeException {
    }

    /** Today is before the first day with sessions. */
    public static class BeforeEventException extends RuntimeException {
    }
}
