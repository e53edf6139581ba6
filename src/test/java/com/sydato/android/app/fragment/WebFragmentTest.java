package com.sydato.android.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.StandInApi;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.persistence.TestGuides;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    @Rule
    public final StandInApi api = new StandInApi();
    private Application app;
    private WebActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        app = TestGuides.start();
        // A fixed device id makes the header and the injected script checkable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private void open(String... extras) {
        Intent intent = new Intent();
        // Extras come in pairs, key then value, so open("dataSource", url) sets one extra; an odd
        // count would fail on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        open(intent);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webviewDisplay);
    }

    private boolean follow(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void aPageLoadsWithTheGuideIdentityAndShowsItsBarOnceALinkIsFollowed() {
        // Every extra this helper sets is a string, including toolBarConfig and revealIdentity.
        open("dataSource", "https://example.org/agenda", "title", "Agenda", "revealIdentity", "true",
                "toolBarConfig", "1");
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.org/agenda", shadow.getLastLoadedUrl());
        assertEquals("device-1", shadow.getLastAdditionalHttpHeaders().get("Guidebook-Device-Id"));
        assertEquals("Agenda", activity.getTitle());
        View bar = activity.findViewById(R.id.navLayout);
        // The navigation bar stays hidden on the first page.
        assertEquals(View.GONE, bar.getVisibility());

        // A plain web link loads in place (false), and following it shows the bar.
        assertFalse(follow("https://example.org/talks"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // When the page finishes, the client evaluates a script that defines a global object
        // holding the device id.
        shadow.getWebViewClient().onPageFinished(webView, "https://example.org/talks");
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("var Guidebook = {\"device_id\":\"device-1\""));
    }

    @Test
    public void linksGoToOtherAppsOrANewWebScreen() {
        open("dataSource", "https://example.org/");
        // A tel link is handed to another app with its data unchanged.
        assertTrue(follow("tel:5550100"));
        assertEquals("tel:5550100", shadowOf(activity).getNextStartedActivity().getDataString());
        // The +new suffix on the scheme opens the page in a new web screen, and the suffix is
        // dropped from the URL that screen loads.
        assertTrue(follow("http+new://example.org/map"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.org/map", next.getStringExtra(WebFragment.DATA_SOURCE_KEY));
    }

    @Test
    public void aDomainOutsideTheGuideListIsRefused() {
        // install returns the guide's database, so the allowedDomains option can be written
        // straight into it.
        TestGuides.install(app, "conf", 42)
                .execSQL("INSERT INTO guidebook_options VALUES ('allowedDomains', 'example.org')");
        open(new Intent().putExtra("guideId", 42).putExtra("dataSource", "https://example.org/"));

        // A subdomain of an allowed domain loads in place with no dialog.
        assertFalse(follow("https://www.example.org/talks"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A host that only ends in the same letters is refused, and so is another top-level
        // domain; each refused link returns true and shows the not-allowed dialog.
        assertTrue(follow("https://notexample.org/"));
        assertTrue(follow("https://example.com/"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.URL_NOT_ALLOWED_MSG), shadowOf(dialog).getMessage());
    }

    @Test
    public void aLinkToAGuideNotDownloadedOpensItsDownloadSheet() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        TestGuides.pick(guide, "Welcome");
        webView = guide.findViewById(R.id.webviewDisplay);
        // A link to guide 101, which is not downloaded, starts the fetch screen with the guide id
        // and keeps the link as its launch URI.
        assertTrue(follow("gb://guide/101/"));
        Intent fetch = shadowOf(app).getNextStartedActivity();
        assertEquals(FetchGuideDetailsActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals(101, fetch.getIntExtra("guideId", 0));
        assertEquals("gb://guide/101/", ((DownloadExtras) fetch.getParcelableExtra("downloadExtras")).getLaunchUri());
    }

    @Test
    public void aPdfItemOpensInAViewerAndAgainOnOpenPdf() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        TestGuides.pick(guide, "Floor plan");
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(api.server.url() + "api/guides/42/floor-plan.pdf", viewer.getDataString());
        View open = guide.findViewById(R.id.openPdfButton);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        // The button starts a viewer again, with the same data.
        assertEquals(viewer.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
