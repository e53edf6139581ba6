package com.sydato.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H8: the consent page in a dialog, which tells whether the user closed it after a clean load. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> dismissals = new ArrayList<>();

    private PrivacyConsentDialog show() {
        PrivacyConsentDialog dialog = new PrivacyConsentDialog(activity, 42, dismissals::add);
        dialog.show();
        return dialog;
    }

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

    private static View content() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theConsentPageLoadsForTheAttendeeAndClosesItself() {
        PrivacyConsentDialog dialog = show();
        WebView web = find(content(), AuthenticatedWebView.class);
        String url = RetrofitProvider.BASE_URL_DEFAULT + "/gdpr-webview/?attendeeId=42";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, find(content(), ComponentProgressIndeterminateOverlay.class).getVisibility());
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(true, dismissals.get(0));
    }

    @Test
    public void aFailedLoadOrAStopIsNotTheUsersDismissal() {
        show();
        WebView web = find(content(), AuthenticatedWebView.class);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());

        PrivacyConsentDialog stopped = show();
        WebView loaded = find(content(), AuthenticatedWebView.class);
        shadowOf(loaded).getWebViewClient().onPageFinished(loaded, shadowOf(loaded).getLastLoadedUrl());
        stopped.dismissOnStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dismissals.size());
        assertEquals(false, dismissals.get(0));
        assertEquals(false, dismissals.get(1));
    }
}
