/*
 * Robolectric tests of rating a session from its details screen, against an API stub server
 * started for each test. rate opens the dialog through the rating view, waits for the fragment
 * tagged RATE and for its dialog, sets the stars and presses the positive button. halfStar reads
 * the shown average back from the StarsView, and storedRatings reads what the server kept. One
 * test rates while signed in, so the rating reaches the server; the other rates while signed out,
 * so the rating stays on the device.
 */
package com.sydato.android.app.activity.guide.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.download(app);
    }

    @After
    public void tearDown() {
        api.stop();
        // Logging out here makes the next test start signed out, whichever account this one used.
        AccountUtil.logout(app);
    }

    /** The ratings the API stand-in holds for session 1, as it answers them. */
    private String storedRatings() throws Exception {
        // object_type=event with object_id=1 matches the session that both tests open with
        // DetailsTest.open(app, 1, 1).
        try (InputStream in = new URL(api.url() + "api/ratings/?object_id=1&object_type=event&product_identifier=conf").openStream()) {
            // With \A, the start of input, as the delimiter, next() returns the whole response
            // body as one token.
            return new Scanner(in).useDelimiter("\\A").next();
        }
    }

    private static void rate(DetailsActivity activity, int stars) throws Exception {
        activity.findViewById(R.id.rating).performClick();
        // The dialog fragment appears only after the click is handled, so the lookup waits for its
        // tag and then again for its dialog to show.
        TestApi.await(() -> activity.getSupportFragmentManager().findFragmentByTag("RATE") != null);
        RateDialogFragment dialog = (RateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RATE");
        TestApi.await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        ((RatingBar) dialog.getDialog().findViewById(R.id.rating)).setRating(stars);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Which star is the half one (the only one half as wide), or -1. */
    private static int halfStar(StarsView stars) {
        for (int i = 0; i < stars.getChildCount(); i++) {
            // A half star's drawable is narrower than the width its layout gives it, while whole
            // and empty stars fill that width. The first narrower child therefore marks the
            // fractional part of the average.
            if (((ImageView) stars.getChildAt(i)).getDrawable().getIntrinsicWidth() < stars.getChildAt(i).getLayoutParams().width) {
                return i;
            }
        }
        // Returned when no star is narrower than its slot.
        return -1;
    }

    @Test
    public void aRatingIsKeptAndSentAndTheStarsShowTheNewAverage() throws Exception {
        TestApi.signIn("ana");
        DetailsActivity activity = DetailsTest.open(app, 1, 1);
        StarsView stars = activity.findViewById(R.id.stars);
        TextView text = activity.findViewById(R.id.text);
        // The stars are awaited so that the average has loaded before halfStar reads it.
        TestApi.await(() -> stars.getVisibility() == View.VISIBLE);
        assertEquals("Rate this", text.getText().toString());
        // Index 4 is the fifth star: four whole stars, then the half one.
        assertEquals(4, halfStar(stars)); // 4 and 5: 4.5

        rate(activity, 2);

        assertEquals("Change rating (2)", text.getText().toString());
        // The server's ratings become 4, 5 and 2, a sum of 11 over 3, so three stars are whole and
        // the fourth, at index 3, is the half one.
        TestApi.await(() -> halfStar(stars) == 3); // 4, 5 and 2: 3.67
        // The server's count and sum rise from 2 and 9 to 3 and 11.
        assertEquals("{\"num_ratings\":3,\"sum\":11}", storedRatings());
    }

    @Test
    public void aRatingTheServerRefusesStaysOnTheDeviceOnly() throws Exception {
        DetailsActivity activity = DetailsTest.open(app, 1, 1);
        StarsView stars = activity.findViewById(R.id.stars);
        TestApi.await(() -> stars.getVisibility() == View.VISIBLE);

        rate(activity, 3); // signed out

        // A log entry under the Tasks tag shows that the refused request has ended; waiting for it
        // keeps the checks below from racing the call.
        TestApi.await(() -> !ShadowLog.getLogsForTag("Tasks").isEmpty());
        assertEquals("Change rating (3)", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // The average stays at 4.5, a sum of 9 over 2, because the local rating is not added to
        // it.
        assertEquals(4, halfStar(stars));
        assertEquals("{\"num_ratings\":2,\"sum\":9}", storedRatings());
        // The refusal does not close the screen.
        assertFalse(activity.isFinishing());
    }
}
