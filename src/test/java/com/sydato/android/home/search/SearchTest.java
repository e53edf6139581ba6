package com.sydato.android.home.search;

import static com.sydato.android.home.StandInApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.StandInApi;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screens, which wait for issue 5's paging, toolbar, menu and permission helpers. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final StandInApi api = new StandInApi();

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.componentSearchViewEditText)).setText(text);
    }

    private static RecyclerView guides(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.searchContainer).findViewById(R.id.recyclerView);
    }

    @Test
    public void theAppStartsOnTheGuideSearchWhichPagesThroughTheFoundGuides() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(OnboardingSearchActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboardingSearchEmptyState).getVisibility());

        type(activity, "expo");
        RecyclerView list = guides(activity);
        // 7 guides in two pages of 5, and the passphrase suggestion with its keyline after the second
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.onboardingSearchEmptyState).getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView instanceof PassphraseSuggestionView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spring Expo 2030", ((TextView) row.findViewById(R.id.guideName)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchGuideDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("guideId", -1));
    }
}
