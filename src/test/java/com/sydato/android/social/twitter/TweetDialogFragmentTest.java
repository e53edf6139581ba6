/*
 * Tests the Tweet dialog that a downloaded guide opens from its Tweet item. An API server runs
 * around each test; the helper tweet picks the item and fetches the AlertDialog from the fragment
 * tagged "tweet", and post inserts text, presses the positive button and returns the toast that
 * reports the server's answer. The single test covers a successful post, a refused repeat of the
 * same text and a refused empty status.
 */
package com.sydato.android.social.twitter;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TweetDialogFragmentTest {
    /**
     * Started before each test and stopped after it.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The dialog that the guide's Tweet item opens. */
    private static AlertDialog tweet(ContainerActivity guide) {
        TestGuides.pick(guide, "Tweet");
        // Runs the pending fragment commit now; without it, findFragmentByTag would not yet find
        // the dialog fragment.
        guide.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("tweet")).getDialog();
    }

    private static String post(AlertDialog dialog, String text) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.tweetText)).getText().insert(0, text);
        // Clearing earlier toasts makes the wait below end on this post's answer rather than on a
        // toast from a previous post.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theGuidesTweetItemComposesItsHashtagAndPostsAndRefusesARepeatOrAnEmptyOne() throws Exception {
        ContainerActivity guide = TestGuides.download(RuntimeEnvironment.getApplication());
        AlertDialog dialog = tweet(guide);
        EditText text = dialog.findViewById(R.id.tweetText);
        // The field opens as " #conf" with the cursor at 0, so insert(0, "Great keynote") yields
        // "Great keynote #conf".
        assertEquals(" #conf", text.getText().toString());
        assertEquals(0, text.getSelectionStart());
        assertEquals("Tweet posted.", post(dialog, "Great keynote"));
        // A fresh dialog with the same text must be refused as a duplicate.
        assertEquals("Status is a duplicate.", post(tweet(guide), "Great keynote"));

        dialog = tweet(guide);
        ((EditText) dialog.findViewById(R.id.tweetText)).setText("");
        // The hashtag was cleared first, so inserting "" posts an empty status and the server
        // reports it missing.
        assertEquals("Missing required parameter: status.", post(dialog, ""));
    }
}
