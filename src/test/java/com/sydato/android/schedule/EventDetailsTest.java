/*
 * Robolectric tests of the event details screen, run against a stub API server, a downloaded test
 * guide and a signed-in user. Each test opens EventDetailsActivity through its own intent factory
 * and drives its header, tabs, menu, ad hoc edit flow and discussion list. The discussion helpers
 * turn the view pager to page 1 and read or bind that page's feed adapter. cards and discussion
 * are public so other tests can reuse them. Data and login flow from setUp into every test, and
 * tearDown stops the server and logs out.
 */
package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivityTest;
import com.sydato.android.app.activity.registration.SignInTest;
import com.sydato.android.cache.FeedSessionDiscussionCache;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.schedule.fragment.EventDetailsFragment;
import com.sydato.android.schedule.fragment.SessionDiscussionFragment;
import com.sydato.android.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;
import com.sydato.ui.component.ComponentViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    /**
     * Built when JUnit creates the test instance, once per test method and before setUp runs, so
     * every test gets a freshly started test guide application.
     */
    private final Application app = TestGuides.start();
    private ApiServer api;

    /**
     * The order matters: the stub server is started first, then the guide is downloaded, then the
     * user signs in. Each test relies on all three being done.
     */
    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.download(app);
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        api.stop();
        AccountUtil.logout(app);
    }

    /**
     * Always opens guide 42. setup() runs the activity through its creation and resume steps. The
     * returned activity may already be finishing, which the ad hoc test checks for an unknown id.
     */
    private static EventDetailsActivity open(long eventId, boolean adHoc) {
        Intent intent = EventDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), 42, eventId, adHoc);
        return Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aSessionOpensOnItsDetailsAndItsDiscussionShowsThePostsAboutItToLike() throws Exception {
        // Event 2 is the session titled "Keynote". As a regular session it gets tabs and a session
        // action, and its edit button is hidden. The ad hoc test checks the reverse.
        EventDetailsActivity activity = open(2, false);
        assertEquals("Keynote", ((TextView) activity.findViewById(R.id.eventName)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.eventTabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Details", tabs.getTabAt(0).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.editSession).getVisibility());
        assertNotNull(activity.findViewById(R.id.sessionAction));

        SessionDiscussionFragment discussion = discussion(activity);
        // await polls because the posts arrive after the page opens. The expected string is each
        // post's text followed by ';', top post first.
        TestApi.await(() -> texts(discussion).equals("Great keynote!;Will the slides be shared?;"));
        // The discussion cache is keyed by the string "conf" and session id 2. It holds both
        // loaded posts.
        assertEquals(2, new FeedSessionDiscussionCache(app, "conf", 2).count());
        // The list shows them as post rows
        RecyclerView list = discussion.getView().findViewById(R.id.feedRecyclerView);
        // Forces a layout so the RecyclerView creates its rows before their texts are read.
        ContainerActivityTest.layout(list);
        assertEquals("Great keynote!;Will the slides be shared?;", ContainerActivityTest.texts(list, R.id.feedCardText));

        // A post's card likes it, then unlikes it
        View card = card(discussion);
        // An unliked post's label reads "Like". After one like it reads "1 Like", and a second
        // click returns it to "Like". Each change is awaited rather than checked at once.
        TextView likes = card.findViewById(R.id.feedCardLikeCount);
        assertEquals("Like", likes.getText().toString());
        card.findViewById(R.id.feedCardLike).performClick();
        TestApi.await(() -> likes.getText().toString().equals("1 Like"));
        card.findViewById(R.id.feedCardLike).performClick();
        TestApi.await(() -> likes.getText().toString().equals("Like"));

        // The post button follows the collapsing header.
        ((android.support.design.widget.AppBarLayout) activity.findViewById(R.id.eventAppBar)).setExpanded(false, false);
        // Runs the main looper's pending work so the header collapse reaches the button's layout
        // params before the margin is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View postButton = discussion.getView().findViewById(R.id.createPostFabButton);
        // Expects a bottom margin of 16 once the app bar is collapsed without animation.
        assertEquals(16, ((android.view.ViewGroup.MarginLayoutParams) postButton.getLayoutParams()).bottomMargin);
        postButton.performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        // The started CreatePostActivity intent must carry exactly one tag in its "tags"
        // parcelable list.
        assertEquals(1, post.getParcelableArrayListExtra("tags").size());
    }

    @Test
    public void aSessionOpensOnThePageAskedForAndATurnBuildsItsPagesOnTheTurnedScreen() {
        // PAGE_SELECTION 1 asks the screen to open on its second page instead of the first.
        Intent intent = EventDetailsActivity.getIntent(app, 42, 2, false).putExtra(EventDetailsFragment.PAGE_SELECTION, 1);
        ActivityController<EventDetailsActivity> screen = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup();
        assertEquals(1, ((ComponentViewPager) screen.get().findViewById(R.id.eventViewPager)).getCurrentItem());

        // recreate() destroys the activity and builds a new instance from the same intent, as a
        // configuration change does.
        EventDetailsActivity turned = screen.recreate().get();
        assertEquals("Keynote", ((TextView) turned.findViewById(R.id.eventName)).getText().toString());
        // The session action's context must wrap the recreated activity, so a view built on the
        // old screen would fail this check.
        assertSame(turned, ((ContextWrapper) turned.findViewById(R.id.sessionAction).getContext()).getBaseContext());
        // The home item finishes the screen.
        shadowOf(turned).clickMenuItem(android.R.id.home);
        assertTrue(turned.isFinishing());
    }

    @Test
    public void aGuideThatAllowsNotesAndSharingGivesASessionANotesItemThatOpensItsNoteAndAShareItem() {
        // Event 3 is the workshop session. In this guide the options menu includes a share item.
        EventDetailsActivity activity = open(3, false);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));

        shadowOf(activity).clickMenuItem(R.id.add_new_note);
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditDetailsNoteActivity.class.getName(), note.getComponent().getClassName());
        // The note editor receives the event id as the string "3" and the type as the int 1. The
        // default 0 would show up if the extra were missing.
        assertEquals("3", note.getStringExtra(EditDetailsNoteActivity.EXTRA_ID));
        assertEquals(1, note.getIntExtra(EditDetailsNoteActivity.EXTRA_TYPE, 0));
    }

    @Test
    public void anAdHocItemShowsItsDetailsAloneWithAnEditButtonAndReopensOnceEdited() throws Exception {
        // Inserts ad hoc item 900 for guide 42, running from 0 to 3600000 ms (one hour), not all
        // day.
        new GuidebookDatabase(app).newAppSession().getDatabase().execSQL("INSERT INTO AD_HOC_SCHEDULE_ITEM (_id, GUIDE_ID, "
                + "TITLE, START_TIME, END_TIME, ALL_DAY) VALUES (900, 42, 'Lunch with Ana', 0, 3600000, 0)");
        EventDetailsActivity activity = open(900, true);
        assertEquals("Lunch with Ana", ((TextView) activity.findViewById(R.id.eventName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.eventTabLayout).getVisibility());
        // An ad hoc page has no tabs, and its view tree contains no session action at all.
        assertNull("left out of an ad hoc item's page", activity.findViewById(R.id.sessionAction));

        activity.findViewById(R.id.editSession).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateAdHocEventActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button passes the item's id as a long extra to the ad hoc editor.
        assertEquals(900L, edit.getLongExtra(CreateAdHocEventActivity.EXTRA_EVENT_ID, 0));

        // A sticky update for item 900 makes the open page finish and start a new details screen
        // for the same id. The assertion on the next line shows the screen also consumes the
        // sticky event.
        EventBus.getDefault().postSticky(new AdHocSessionUpdatedEvent(900));
        assertTrue(activity.isFinishing());
        assertEquals(900L, shadowOf(activity).getNextStartedActivity().getLongExtra(EventDetailsActivity.EXTRA_EVENT_ID, 0));
        assertNull(EventBus.getDefault().getStickyEvent(AdHocSessionUpdatedEvent.class));

        // Id 901 is neither a session nor an ad hoc item, so the screen finishes during setup.
        assertTrue("neither a session nor an item of the user's", open(901, false).isFinishing());
    }

    @Test
    public void aLikeRefusedToAnExpiredSingleSignOnSessionSignsInAgainThenGoesThrough() throws Exception {
        EventDetailsActivity activity = open(2, false);
        SessionDiscussionFragment discussion = discussion(activity);
        // Waits until both posts are loaded, so the card bound below belongs to a real post.
        TestApi.await(() -> cards(discussion).size() == 2);
        SignInTest.enterSsoSpace();
        // With the guide in single sign-on mode and the session state replaced by this string, the
        // like is refused, and the screen starts SSOLoginActivity for a result.
        SessionState.getInstance().setData("session-expired");
        View card = card(discussion);
        card.findViewById(R.id.feedCardLike).performClick();
        ShadowActivity shadow = shadowOf(activity);
        TestApi.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(SSOLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Signs in again before delivering RESULT_OK. The retried like then goes through and the
        // label becomes "1 Like".
        TestApi.signIn("ana");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        TestApi.await(() -> ((TextView) card.findViewById(R.id.feedCardLikeCount)).getText().toString().equals("1 Like"));
    }

    /** The discussion's first card, bound as its list binds it. */
    private static View card(SessionDiscussionFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.feedRecyclerView);
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(card, 0);
        return card.itemView;
    }

    /** The texts of the discussion's posts, top first. */
    private static String texts(SessionDiscussionFragment fragment) {
        // Casts every card to Post, so a non-post card would throw ClassCastException. An empty
        // discussion yields "".
        StringBuilder texts = new StringBuilder();
        for (Object card : cards(fragment)) {
            texts.append(((Post) card).getText()).append(';');
        }
        return texts.toString();
    }

    /**
     * Returns the adapter's whole object list, not only the rows on screen.
     */
    public static List<FeedCard> cards(SessionDiscussionFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.feedRecyclerView);
        return ((FeedItemAdapter) list.getAdapter()).getAllObjects();
    }

    /** The session's page's discussion tab. */
    public static SessionDiscussionFragment discussion(EventDetailsActivity activity) {
        // Page 1 is the discussion tab. instantiateItem asks the pager's adapter for that page's
        // fragment, and the tests rely on it returning the fragment the pager shows.
        ComponentViewPager pager = activity.findViewById(R.id.eventViewPager);
        pager.setCurrentItem(1);
        return (SessionDiscussionFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    @Test
    public void aNewPostGoesOnTopAndIntoTheCacheADeletedOneLeavesBothAndTheCacheServesWithoutTheApi() throws Exception {
        SessionDiscussionFragment workshop = discussion(open(3, false));
        TestApi.await(() -> texts(workshop).equals("Bring a laptop;"));
        // A minimal post with id 301, parsed by Gson from its JSON card fields.
        Post post = new Gson().fromJson("{\"id\":301,\"card_type\":\"post\",\"machine_readable_text\":\"Which room?\"}", Post.class);

        // A CREATED feed event puts the post on top of the list and adds it to the cache, so the
        // count goes from 1 to 2.
        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.CREATED));
        assertEquals("Which room?;Bring a laptop;", texts(workshop));
        assertEquals(2, new FeedSessionDiscussionCache(app, "conf", 3).count());

        // A DELETED event for the same post removes it from both the list and the cache.
        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.DELETED));
        assertEquals("Bring a laptop;", texts(workshop));
        assertEquals(1, new FeedSessionDiscussionCache(app, "conf", 3).count());

        // With the server stopped, a freshly opened screen still shows the cached post.
        api.stop();
        assertEquals("Bring a laptop;", texts(discussion(open(3, false))));
    }
}
