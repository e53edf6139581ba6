/*
 * Calls OffboardingPresenter.onClick three times: with the app installed, with it not installed,
 * and with no guide. The listener records each call as a string, and the full sequence is
 * compared. Installed, the pending download is shown and the guide URI is launched. Not installed,
 * the download is also enqueued for the space and the store URI is launched with the guide URI
 * second. With no guide, the enqueued id is null and the URI names only the space.
 */
package com.sydato.android.offboarding;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.sydato.persistence.home.HomeGuide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** H9: leaving this app for the main app, or for its store page when it is not installed. */
public class OffboardingPresenterTest {

    /**
     * Shared by every presenter in the test, so the assertion sees the calls of all three clicks
     * in order.
     */
    private final List<String> calls = new ArrayList<>();

    private OffboardingPresenter presenter(HomeGuide guide, boolean installed) {
        // The lambda answers the installed check with the fixed flag; "acme" is the space uid used
        // in every URI.
        return new OffboardingPresenter(guide, "acme", () -> installed, new OffboardingPresenter.Listener() {
            @Override
            public void launchDeepLink(String uri, String gbUri) {
                calls.add(uri + " " + gbUri);
            }

            @Override
            public void showPendingDownload(HomeGuide guide) {
                calls.add("pending " + guide.getId());
            }

            @Override
            public void enqueueDeferredDownload(String guideId, String spaceUid) {
                calls.add("enqueue " + guideId + " " + spaceUid);
            }
        });
    }

    @Test
    public void theMainAppOpensOnTheGuideOrTheStoreOpensAfterTheDownloadIsKept() {
        // Gson fills only the id, which is all the recorded strings use.
        HomeGuide guide = new Gson().fromJson("{\"id\": 101}", HomeGuide.class);
        presenter(guide, true).onClick();
        presenter(guide, false).onClick();
        presenter(null, false).onClick();
        assertEquals(Arrays.asList(
                "pending 101",
                "guidebook://space/acme/guide/101/ guidebook://space/acme/guide/101/",
                "pending 101",
                "enqueue 101 acme",
                "market://details?id=com.sydato.android guidebook://space/acme/guide/101/",
                "enqueue null acme",
                "market://details?id=com.sydato.android guidebook://space/acme/"), calls);
    }
}
