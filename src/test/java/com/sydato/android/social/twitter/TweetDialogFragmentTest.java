package com.sydato.android.social.twitter;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TweetDialogFragmentTest {
    private ApiServer api;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private AlertDialog open(String key, String value) {
        TweetDialogFragment fragment = new TweetDialogFragment();
        Bundle args = new Bundle();
        args.putString(key, value);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "tweet");
        activity.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) fragment.getDialog();
    }

    private static String post(AlertDialog dialog) throws InterruptedException {
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theGuidesTweetItemComposesItsHashtagAndPosts() throws Exception {
        ContainerActivity guide = TestGuides.download(RuntimeEnvironment.getApplication());
        TestGuides.pick(guide, "Tweet");
        guide.getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("tweet")).getDialog();
        EditText text = dialog.findViewById(R.id.tweetText);
        assertEquals(" #conf", text.getText().toString());
        assertEquals(0, text.getSelectionStart());
        text.getText().insert(0, "Great keynote");
        assertEquals("Tweet posted.", post(dialog));
    }

    @Test
    public void emptyAndRepeatedTweetsAreRefused() throws Exception {
        assertEquals("Missing required parameter: status.", post(open("message", "")));
        assertEquals("Tweet posted.", post(open("reply", "ana")));
        AlertDialog dialog = open("message", "x");
        ((EditText) dialog.findViewById(R.id.tweetText)).setText("@ana ");
        assertEquals("Status is a duplicate.", post(dialog));
    }
}
