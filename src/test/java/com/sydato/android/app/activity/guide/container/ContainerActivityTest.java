/*
 * Robolectric tests that drive the guide's screen through its modules: every test starts from
 * TestGuides.download, and most then pick a module from the menu and check the views it builds and
 * the activities it starts. Robolectric records started activities without launching them, so each
 * test reads the next started intent from the application's shadow and builds that activity
 * itself. Lists only create rows once they are measured and laid out, so layout() sizes them
 * before texts() reads the rows. Asynchronous results are polled with TestApi.await, and tearDown
 * undoes the sign-in and the default time zone that single tests change.
 */
package com.sydato.android.app.activity.guide.container;

import static com.sydato.android.util.TestApi.await;
import static com.sydato.persistence.TestGuides.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.home.StandInApi;
import com.sydato.android.privacy.PromptConsentEvent;
import com.sydato.android.schedule.ScheduleByDayTest;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.activity.ScheduleActivity;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.android.view.SessionAlertButton;
import com.sydato.android.view.SessionAlertImageView;
import com.sydato.materialscroller.AlphabetScroller;
import com.sydato.persistence.TestGuides;

import de.greenrobot.event.EventBus;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The guide's screen, on the guide that Get downloads from the API stand-in: each module its menu opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContainerActivityTest {

    /**
     * The Robolectric application, which serves as the context for stored schedule state and
     * records the intents the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit rule whose server answers the app's API calls; its url prefixes the Welcome page's
     * address, and stopping it lets the gallery test check the offline case.
     */
    @Rule
    public final StandInApi api = new StandInApi();
    /**
     * Saved when the test instance is created, so tearDown can undo the UTC default that the news
     * test sets.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Signing out after each test keeps the agenda test's sign-in from carrying over into
        // later tests; restoring the zone does the same for the news test.
        AccountUtil.logout(app);
        TimeZone.setDefault(zone);
    }

    /**
     * Joins the text of each current child with a ';' after each one, e.g. two rows reading A and
     * B give "A;B;"; only rows already created by a layout pass are counted.
     */
    public static String texts(ViewGroup list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // An id of 0 means that each child is itself a TextView; otherwise every child must
            // contain a view with that id.
            TextView text = id == 0 ? (TextView) list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            texts.append(text.getText()).append(';');
        }
        return texts.toString();
    }

    /**
     * The first child of the module container, which is the view built by the module picked last;
     * the cast to the caller's type is unchecked.
     */
    private static <T extends View> T module(ContainerActivity guide) {
        return (T) ((ViewGroup) guide.findViewById(R.id.module)).getChildAt(0);
    }

    /**
     * Measures and lays out at exactly 480 by 4000 pixels, which is tall enough for every row in
     * these tests, so the list creates all its children before they are read.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /**
     * Checks the title, the menu's order, the toolbar logo and the share action.
     */
    @Test
    public void getThenOpenListsTheModulesUnderTheGuidesIconAndSharesTheGuide() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        assertEquals("City Conference", guide.getTitle().toString());
        ListView menu = guide.findViewById(R.id.menuList);
        assertEquals("Agenda;Mine;Welcome;Photos;Attendees;News;Tweet;Places;Floor plan;", texts(menu, 0));

        Toolbar bar = guide.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The logo is only checked once it is set, after which its bitmap is expected to be 64
        // pixels wide.
        await(() -> bar.getLogo() != null);
        assertEquals(64, ((BitmapDrawable) bar.getLogo()).getBitmap().getWidth());

        shadowOf(guide).clickMenuItem(R.id.share);
        // Sharing starts a chooser, and the send intent it wraps is carried in EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The extra text is passed as the failure message, so a failing run shows the link that
        // was actually shared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/guide/42/"));
        assertEquals(app.getString(R.string.SHARE_MSG_TITLE, "City Conference"), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Follows an agenda row into its session page, from there into the track's schedule, and then
     * returns to the menu.
     */
    @Test
    public void anAgendaRowOpensTheSessionsPageWhoseTrackOpensItsScheduleAndBackLeadsToMine() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "Agenda");
        await(() -> ScheduleByDayTest.currentPage(guide).getAdapter() != null);
        // Row 0 on the first agenda page is the Keynote session that the page below is checked
        // against.
        ScheduleByDayTest.row(ScheduleByDayTest.currentPage(guide), 0).findViewById(R.id.schedule_item_row).performClick();
        EventDetailsActivity page = Robolectric.buildActivity(EventDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Keynote", ((TextView) page.findViewById(R.id.detailsName)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.detailsDescription)).getText().toString().startsWith("The year ahead"));
        assertTrue(((TextView) page.findViewById(R.id.detailsTime)).getText().length() > 0);
        TextView tracks = page.findViewById(R.id.detailsTracks);
        assertEquals("Talks", tracks.getText().toString());
        tracks.performClick();
        // Runs the pending main-thread work so that the dialog fragment tagged "tracks" is added
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("tracks");
        ((View) dialog.getView().findViewById(R.id.name).getParent()).performClick();
        Intent track = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("Talks", Robolectric.buildActivity(ScheduleActivity.class, track).setup().get().getTitle().toString());
        // Picking a track also closes the tracks dialog, so it must no longer be showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());

        // Back from a module shows the menu list again, from which Mine can be picked.
        guide.onBackPressed();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.menuList).getVisibility());
        pick(guide, "Mine");
        assertEquals("Mine", guide.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.myScheduleFab).getVisibility());
    }

    /**
     * Set once a MyScheduleUpdateEvent arrives, while this instance is registered on the default
     * bus.
     */
    private boolean synced;

    /**
     * EventBus finds this subscriber by its onEvent name prefix and calls it on the main thread,
     * so the flag is written on the same thread that await polls from.
     */
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        synced = true;
    }

    /** The add mark of the Agenda's row on that page. */
    public static View mark(ContainerActivity guide, int page, int row) throws InterruptedException {
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Switching pages does not fill the new page at once, so this waits until the page has an
        // adapter before reading its row.
        await(() -> ScheduleByDayTest.currentPage(guide).getAdapter() != null);
        // The row's add mark is the view whose click adds, registers or removes the session.
        return ScheduleByDayTest.row(ScheduleByDayTest.currentPage(guide), row).findViewById(R.id.myAlertImage);
    }

    /** The places left on Workshop's Agenda row. */
    private static String spots(ContainerActivity guide) {
        // Reads row 1 of the current page, so the caller must be showing the page that holds
        // Workshop, which is page 2.
        return ((TextView) ScheduleByDayTest.row(ScheduleByDayTest.currentPage(guide), 1).findViewById(R.id.spacesTextLabel)).getText().toString();
    }

    /**
     * The message of the dialog shown last; it fails if no dialog with a message has been shown.
     */
    public static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Signs in, then adds, registers, waitlists and removes sessions from the agenda and checks
     * what the schedule keeps after a sync.
     */
    @Test
    public void theAgendaRegistersWaitListsAsksAboutConflictsAndRemovalsStayOffTheServer() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        // Ben, whose My Schedule on the stand-in holds Opening and Closing, neither with a reminder
        TestApi.signIn("ben");
        pick(guide, "Agenda");
        // Session 4 turning up in the local schedule shows that the signed-in user's schedule has
        // been loaded, so the marks below reflect it.
        await(() -> ScheduleUtil.isAddedToMySchedule(app, 4));
        View closing = mark(guide, 3, 0);
        // Closing, on page 3, starts out registered.
        assertEquals(SessionAlertImageView.State.REGISTERED, ((SessionAlertButton) closing).getImageView().getState());
        mark(guide, 3, 1).performClick(); // Panel, which overlaps Closing
        assertTrue(message(), message().contains("Closing"));
        // Dismissed so that the next message() call reads the new dialog rather than this one.
        ShadowDialog.getLatestDialog().dismiss();
        mark(guide, 4, 0).performClick(); // Masterclass, whose registration opens tomorrow
        assertTrue(message(), message().startsWith("Registration opens"));
        // The masterclass is not added while its registration is still closed.
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 6));

        mark(guide, 2, 1).performClick(); // Workshop
        // Workshop has free places, so a tap registers it (session 3).
        await(() -> ScheduleUtil.isRegistered(app, 3));
        mark(guide, 2, 0).performClick(); // Tour, which the guide and the stand-in have full
        // Tour is full, so the tap puts it on the waitlist: it is added to My Schedule but not
        // registered, as the next two lines check.
        await(() -> ScheduleUtil.isOnWaitlist(app, 7L));
        assertFalse(ScheduleUtil.isRegistered(app, 7));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 7));

        // Taps Closing's mark and then Tour's, and the latest dialog is confirmed with its
        // positive button.
        closing.performClick();
        mark(guide, 2, 0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // Until the stand-in answers, the sessions are unregistering
        await(() -> new EventRegistration().getRegistrationStatus(app, 7) + new EventRegistration().getRegistrationStatus(app, 4) == 0);
        // Registered before Mine is picked, so the update event that its sync posts cannot be
        // missed.
        EventBus.getDefault().register(this);
        guide.onBackPressed();
        pick(guide, "Mine");
        // The default bus is shared across tests, so this instance is unregistered as soon as the
        // sync has been seen.
        await(() -> synced);
        EventBus.getDefault().unregister(this);
        // After the sync, Opening (1) and Workshop (3) are still in the schedule while Closing (4)
        // and Tour (7) are not, even though the server's copy held Closing.
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 1) && ScheduleUtil.isAddedToMySchedule(app, 3));
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 4) || ScheduleUtil.isAddedToMySchedule(app, 7));

        guide.onBackPressed();
        pick(guide, "Agenda");
        View workshop = mark(guide, 2, 1);
        // One place is left in Workshop while the user holds one of them.
        assertEquals("1 spot", spots(guide));
        // Removing Workshop frees its place: the stand-in's answer counts it, and the open Agenda shows it
        workshop.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // Waits for the label because the count only changes once the server's answer comes back.
        await(() -> spots(guide).equals("2 spots"));
    }

    /**
     * The Welcome module loads the guide's welcome page from the test server in a WebView on the
     * guide's own screen.
     */
    @Test
    public void aWebPageOpensInTheGuide() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "Welcome");
        WebView web = guide.findViewById(R.id.webviewDisplay);
        // The path carries guide id 42, the same id the share link holds.
        assertEquals(api.server.url() + "api/guides/42/welcome/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Welcome", guide.getTitle().toString());
    }

    /**
     * Opens the second photo of the album in the gallery, then checks which photos the gallery
     * shows once the server is stopped.
     */
    @Test
    public void theAlbumsPhotosOpenTheGalleryWithTheirImages() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "Photos");
        RecyclerView grid = module(guide);
        await(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid);
        // The first photo shows an empty like count and the second shows 1.
        assertEquals(";1;", texts(grid, R.id.photo_like_count));
        grid.getChildAt(1).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        // Tapping the second photo passes that photo's id, 33, to the gallery.
        assertEquals(33, open.getIntExtra(GalleryActivity.KEY_PHOTO_ID, 0));
        ViewPager pager = gallery(open);
        await(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        // The gallery opens on the tapped photo, which is the second one (index 1).
        assertEquals(1, pager.getCurrentItem());
        ImageView photo = pager.getChildAt(0).findViewById(R.id.album_photo);
        // Waits for the photo's image to be loaded into the view as a bitmap.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        await(() -> texts(pager, R.id.photoCommentCount).contains("1 comment;"));

        // Without the stand-in, the gallery shows the album it keeps, or the photo alone
        api.server.stop();
        // Builds a fresh gallery from the same intent after the server has stopped, so the result
        // can only come from data the app already holds.
        ViewPager kept = gallery(open);
        await(() -> kept.getAdapter().getCount() == 2);
        // A gallery intent built directly, rather than from the grid, gets a single page while the
        // server is down.
        ViewPager single = gallery(GalleryActivity.newIntent(33, 4, 42, true, app));
        await(() -> single.getAdapter().getCount() == 1);
    }

    /**
     * Creates and sets up a new gallery activity on each call and returns its pager.
     */
    private static ViewPager gallery(Intent intent) {
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get().findViewById(R.id.photo_gallery_view_pager);
    }

    /**
     * Checks the attendees' order and section headers, dragging the letter scroller, and
     * searching.
     */
    @Test
    public void theAttendeesListUnderTheirLastNamesLettersWhichTheScrollerShows() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "Attendees");
        ViewGroup view = module(guide);
        // The module's view holds the list at index 0 and the scroller at index 1.
        RecyclerView list = (RecyclerView) view.getChildAt(0);
        await(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        // Sorted by last name: Brown, Lima, Okafor, Zed.
        assertEquals("Dee Brown;Ana Lima;Ben Okafor;Cy Zed;", texts(list, R.id.name));
        UserRecyclerViewAdapter<?> attendees = (UserRecyclerViewAdapter<?>) list.getAdapter();
        // Each attendee is grouped under the first letter of the last name, so row 1 (Lima) falls
        // under L.
        assertEquals("L", attendees.getCategoryForPosition(1));
        // Each letter's first row leaves room above it for the letter's header
        assertTrue(list.getChildAt(0).getTop() > 0);
        // Each of the four rows starts a new letter, so each has the same header gap: with a gap
        // h, row 0's top is h and row 1's top is row 0's bottom plus h.
        assertEquals(list.getChildAt(1).getTop() - list.getChildAt(0).getBottom(), list.getChildAt(0).getTop());

        // Dragged on a list too short for its rows, the scroller's grabber scrolls it and shows the letter
        AlphabetScroller scroller = (AlphabetScroller) view.getChildAt(1);
        // Lays out the whole view again at only 160 pixels high, so the four rows no longer fit
        // and the scroller has something to scroll.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 160);
        // Lets the scroller's posted updates run so that the grabber's visibility is current.
        shadowOf(Looper.getMainLooper()).idle();
        View grabber = scroller.getScroller();
        assertEquals(View.VISIBLE, grabber.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A press at y 10 and a move to y 60 in the grabber's coordinates drag it down by 50
        // pixels.
        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 5, 60, 0));
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // A first fully visible row above 0 shows that the list has scrolled.
        assertTrue("scrolled to " + first, first > 0);
        TextView bubble = scroller.getAlphabetBubble();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The bubble names the letter of the row now at the top.
        assertEquals(attendees.getCategoryForPosition(first), bubble.getText().toString());
        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 60, 0));
        // Releasing the grabber hides the bubble again.
        assertEquals(View.GONE, bubble.getVisibility());

        // A user updated while a search shows only her leaves the others as they were
        attendees.search("Lima");
        // Item 0 under the search is Lima, so the update applies to a filtered position.
        attendees.updateUser(attendees.getItem(0));
        attendees.search("");
        layout(list);
        // Once the search is cleared, all four rows are back in the same order, with none lost or
        // repeated.
        assertEquals("Dee Brown;Ana Lima;Ben Okafor;Cy Zed;", texts(list, R.id.name));
    }

    /**
     * Checks the news rows' titles, which parts of each row are shown, and how a recycled row is
     * reused.
     */
    @Test
    public void theNewsFeedListsItsEntriesWithADayHeaderOnceAndTheirImages() throws Exception {
        // The entries' days as the feed dates them, in UTC, wherever the machine is
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The default zone is set to UTC before the download, so the feed's dates are read in UTC.
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "News");
        ListView list = module(guide);
        // Waits for all three entries to arrive before laying out the list.
        await(() -> list.getAdapter().getCount() == 3);
        layout(list);
        assertEquals("Doors open at nine;Keynote moved to Hall A;Welcome;", texts(list, R.id.guideTitle));
        // Shown (0) or gone (8): the day header, the image, the keyline to the next row of the day
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            for (int id : new int[] {R.id.pubDate, R.id.rssImage, R.id.keyline}) {
                shown.append(list.getChildAt(i).findViewById(id).getVisibility());
            }
        }
        // Row 0 shows all three parts, and its keyline means the next entry falls on the same day;
        // row 1 hides all three; row 2 starts a new day with its header but has no image and no
        // keyline, being the last row.
        assertEquals("000888088", shown.toString());
        // A recycled row shows its item's image again
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, list.getChildAt(1), list).findViewById(R.id.rssImage).getVisibility());
    }

    /**
     * Opens a place's details from the list and shares it from the details menu.
     */
    @Test
    public void thePlacesOpenTheirDetailsWhichShareThem() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        pick(guide, "Places");
        ListView list = module(guide);
        layout(list);
        assertEquals("Booth;Info Desk;", texts(list, 0));
        // Clicks the first row (Booth), which starts the details screen with featureId 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(1, details.getLongExtra("featureId", 0));
        DetailsActivity booth = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("Demos", ((TextView) booth.findViewById(R.id.detailsDescription)).getText().toString());
        assertTrue(shadowOf(booth).getOptionsMenu().performIdentifierAction(R.id.share, 0));
        // Sharing goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * A consent prompt event posted while the guide's screen is open makes that screen show a
     * dialog.
     */
    @Test
    public void aPendingConsentIsAskedOnTheGuidesScreen() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        new PromptConsentEvent(5).post();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
