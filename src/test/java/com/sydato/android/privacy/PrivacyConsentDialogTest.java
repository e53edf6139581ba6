/*
 * Starts the app and the test API server, downloads the test guides, then signs in "dee". The
 * dialog that opens is taken as the latest one, and its AuthenticatedWebView is found. The tests
 * call the web view's client callbacks by hand through its shadow and check the overlay and the
 * dialog's state.
 */
package com.sydato.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H8: on the guide's screen, a user who signs in with a consent pending gets the consent page in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentDialogTest {

    /**
     * A field initializer, so the app is started before setUp runs.
     */
    private final Application app = TestGuides.start();
    private ApiServer api;
    private Dialog dialog;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.download(app);
        TestApi.signIn("dee");
        // The newest dialog after sign-in is taken to be the consent dialog the tests examine.
        dialog = ShadowDialog.getLatestDialog();
        web = find(dialog.getWindow().getDecorView(), AuthenticatedWebView.class);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test gets its own.
        api.stop();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theServedPageOfTheAttendeeShowsOnceLoadedAndClosesTheDialog() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL the web view was given must answer 200 from the running server.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // The page load is not simulated, so finishing is reported by hand; this must hide the
        // progress overlay.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, find(dialog.getWindow().getDecorView(), ComponentProgressIndeterminateOverlay.class).getVisibility());
        // A close request from the page dismisses the dialog.
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedLoadClosesTheDialog() {
        assertTrue(dialog.isShowing());
        // A load error reported to the client closes a dialog that was showing.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }
}
