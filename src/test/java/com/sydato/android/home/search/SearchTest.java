/*
 * Robolectric tests that drive the onboarding guide search, the space search and the find-guides
 * tab of the launched home screen. Each one sets the search field's text and then polls the result
 * list with await until the expected row count or message appears. Helpers find the search field,
 * find the result RecyclerView inside the search container, and walk a view tree for an exact
 * text. One test points RetrofitProvider at a gone/ path on the rule's server and clears its
 * cached builder, so the screens built after that see failed calls.
 */
package com.sydato.android.home.search;

import static com.sydato.android.util.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.StandInApi;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.passphrase.EnterPassphraseActivity;
import com.sydato.android.home.searchcontainer.SearchContainer;
import com.sydato.android.spaces.search.SpaceSearchActivity;
import com.sydato.android.spaces.view.ComponentTextFieldBoxSearchView;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.rest.RetrofitProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screens, which wait for issue 5's paging, toolbar, menu and permission helpers. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A JUnit rule, so it is set up and torn down around each test. Its server field gives the
     * base URL that the failing-call case rewrites.
     */
    @Rule
    public final StandInApi api = new StandInApi();

    /**
     * Sets the text directly instead of sending keystrokes or pressing a search key. Every test
     * relies on the screens starting a search from this text change alone.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.componentSearchViewEditText)).setText(text);
    }

    /**
     * Looks up recyclerView only inside searchContainer, so another list elsewhere on the screen
     * is not picked. The space search screen must have a searchContainer too, or the chained
     * lookup throws a NullPointerException.
     */
    private static RecyclerView guides(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.searchContainer).findViewById(R.id.recyclerView);
    }

    /**
     * Follows the launcher into the onboarding search, types expo, then checks the paged list and
     * the click through to fetching guide 101.
     */
    @Test
    public void theAppStartsOnTheGuideSearchWhichPagesThroughTheFoundGuides() throws Exception {
        // A first start, with no guide installed: the launcher opens the onboarding search
        Intent first = shadowOf(StandInApi.launch().get()).getNextStartedActivity();
        // With no guide installed, the next started activity must be the onboarding search. The
        // activity is then built from that same intent, so any extras carry over.
        assertEquals(OnboardingSearchActivity.class.getName(), first.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(OnboardingSearchActivity.class, first).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboardingSearchEmptyState).getVisibility());

        type(activity, "expo");
        RecyclerView list = guides(activity);
        // 7 guides in two pages of 5, and the passphrase suggestion with its keyline after the second
        await(() -> list.getAdapter().getItemCount() == 9);
        // Once results exist, the tab layout shows and the empty state hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.onboardingSearchEmptyState).getVisibility());
        // The suggestion sits at position 2, right after the first two guide rows.
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView instanceof PassphraseSuggestionView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spring Expo 2030", ((TextView) row.findViewById(R.id.guideName)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchGuideDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing guideId extra fail this check instead of passing by
        // chance.
        assertEquals(101, next.getIntExtra("guideId", -1));
    }

    @Test
    public void aSearchWithoutMatchesSaysSoAClearEmptiesItAndAFailedOneTellsIt() throws Exception {
        // Built without an intent, unlike the launcher path in the first test.
        Activity activity = Robolectric.buildActivity(OnboardingSearchActivity.class).setup().get();
        type(activity, "zzz");
        // The no-matches message belongs to the search container. await polls isShown, so the
        // check passes only once the message is actually visible.
        TextView message = activity.findViewById(R.id.searchContainer).findViewById(R.id.primaryEmptyStateMsg);
        await(() -> message.isShown());
        // The query is formatted into NO_MATCHES_FOUND, so "zzz" must appear in the shown text.
        assertEquals(activity.getString(R.string.NO_MATCHES_FOUND, "zzz"), message.getText().toString());
        // Clearing is checked at once, without await, so the empty state must come back
        // synchronously.
        activity.findViewById(R.id.componentSearchViewClearButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboardingSearchEmptyState).getVisibility());

        // Every call of the next screen fails
        RetrofitProvider.BASE_URL_DEFAULT = api.server.url() + "gone/";
        // The cached builder is cleared together with the new base URL. The failure expectations
        // below rely on the next screen's calls going to the gone/ path.
        RetrofitProvider.builderRetrofit = null;
        Activity failing = Robolectric.buildActivity(OnboardingSearchActivity.class).setup().get();
        type(failing, "expo");
        ComponentTextFieldBoxSearchView box = failing.findViewById(R.id.searchTextField);
        // hasText scans the whole decor view, so the error text is found wherever the screen shows
        // it. After the failure the search box must be inactive and the empty state visible again.
        await(() -> hasText(failing.getWindow().getDecorView(), failing.getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)));
        assertFalse(box.getActive());
        assertEquals(View.VISIBLE, failing.findViewById(R.id.onboardingSearchEmptyState).getVisibility());
        // The space search must report the same failure with the same generic message.
        SpaceSearchActivity spaces = Robolectric.buildActivity(SpaceSearchActivity.class).setup().get();
        type(spaces, "acme");
        await(() -> hasText(spaces.getWindow().getDecorView(), spaces.getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)));
        assertFalse(((ComponentTextFieldBoxSearchView) spaces.findViewById(R.id.searchTextField)).getActive());
    }

    @Test
    public void aFoundSpaceIsFetchedIfNewAndSwitchedToIfInstalled() throws Exception {
        SpaceSearchActivity activity = Robolectric.buildActivity(SpaceSearchActivity.class).setup().get();
        // The keyboard is asked for text
        EditorInfo keyboard = new EditorInfo();
        // Asking the field for an input connection fills keyboard.inputType. Masking with
        // TYPE_MASK_CLASS keeps only the class bits, so variation and flag bits do not affect the
        // check.
        activity.findViewById(R.id.componentSearchViewEditText).onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        type(activity, "acme");
        RecyclerView list = guides(activity);
        await(() -> list.getAdapter().getItemCount() == 3);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Acme Events", ((TextView) row.findViewById(R.id.spaceName)).getText().toString());
        // A space that is not installed offers GET, and clicking its row finishes the search
        // screen straight away.
        assertEquals(activity.getString(R.string.GET), ((TextView) row.findViewById(R.id.spaceActionButton)).getText().toString());
        row.performClick();
        assertTrue(activity.isFinishing());

        // Once a space with "acme" is stored through SpacesManager, the next search shows it as
        // installed and offers OPEN.
        SpacesManager.get().update(new Space(null, "acme", "2030-01-01T00:00:00Z"));
        activity = Robolectric.buildActivity(SpaceSearchActivity.class).setup().get();
        type(activity, "acme events");
        RecyclerView found = guides(activity);
        await(() -> found.getAdapter().getItemCount() == 1);
        View open = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spaceActionButton);
        assertEquals(activity.getString(R.string.OPEN_BUTTON), ((TextView) open).getText().toString());
        open.performClick();
        // Here finishing is awaited rather than asserted at once, as it was after the GET click.
        await(activity::isFinishing);
        // The opened space becomes the current one, checked by its name.
        assertEquals("Acme Events", SpacesManager.get().getCurrentSpace().getName());
    }

    @Test
    public void theFindGuidesTabSearchesAllGuidesInTheBuildsSpaceAndOnlyTheCurrentOnesElsewhere() throws Exception {
        // Starts on the home screen itself and switches the bottom navigation to the find-guides
        // tab.
        Activity activity = StandInApi.launch().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.findGuides);
        // Clears whatever the launch started, so the next started activity read below comes from
        // the passphrase button.
        shadowOf(activity).clearNextStartedActivities();
        SearchContainer pages = activity.findViewById(R.id.viewPager);
        // With no current space set, the container is in FIND_GUIDES mode.
        assertEquals(SearchContainer.MODE.FIND_GUIDES, pages.getMode());
        activity.findViewById(R.id.passphraseButton).performClick();
        assertEquals(EnterPassphraseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        type(activity, "expo");
        await(() -> rows(pages) == 9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());

        SpacesManager.get().update(new Space(null, "acme", "2030-01-01T00:00:00Z"));
        // Setting a current space switches the container to CURRENT_SPACE_GUIDES_ONLY at once,
        // with no new screen built.
        SpacesManager.get().setCurrentSpace(SpacesManager.get().getSpace("acme"));
        assertEquals(SearchContainer.MODE.CURRENT_SPACE_GUIDES_ONLY, pages.getMode());
        type(activity, "expo");
        // Spring Expo and Food Expo, the passphrase suggestion and its keyline
        await(() -> rows(pages) == 4);
        // In this mode the tab layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    /**
     * Searches only under the given view. A list that is not inflated yet counts as 0 instead of
     * throwing, which lets await poll before the page exists.
     */
    private static int rows(View pages) {
        RecyclerView list = pages.findViewById(R.id.recyclerView);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Depth-first search for an exact, whole-text match. The loop condition checks for ViewGroup
     * before every cast, so leaf views fall through to false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
