/*
 * Robolectric tests that drive the feed screens against the API server started by TestApi, then
 * check both what the screens show and what the server holds afterwards. Before each test, setUp
 * starts the server and downloads the test guides into the application. After each test, tearDown
 * stops the server, logs out and clears the global guide, so no sign-in or guide carries into the
 * next test. The photo tests share photoDetail, which goes from the gallery through the comment
 * count to a built PostDetailActivity. They also share comments, which flattens the comment list
 * into one string, and confirm, which accepts the newest dialog.
 */
package com.sydato.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.schedule.EventDetailsTest;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.fragment.SessionDiscussionFragment;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;
import com.sydato.persistence.TestGuides;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** F7 and S4: a post on a session's discussion, a photo's comments and actions, a session's note. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * JUnit builds a new instance for each test method, so this field is set again for every test.
     */
    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.download(app);
    }

    @After
    public void tearDown() {
        // The server is stopped, then the account and the global guide are cleared, so a later
        // test starts signed out with no guide selected.
        api.stop();
        AccountUtil.logout(app);
        GlobalsUtil.setGuide(null);
    }

    @Test
    public void aPostWrittenOnASessionsDiscussionShowsAtItsTopAndOnTheStandIn() throws Exception {
        TestApi.signIn("ana");
        // Opens session 2, the same id later used to read that session's comments straight from
        // the server.
        ActivityController<EventDetailsActivity> details = Robolectric.buildActivity(EventDetailsActivity.class,
                EventDetailsActivity.getIntent(app, 42, 2, false));
        SessionDiscussionFragment discussion = EventDetailsTest.discussion(details.setup().get());
        // The discussion loads asynchronously. The test waits for its two existing cards, so the
        // new post can be checked to land ahead of them at index 0.
        TestApi.await(() -> EventDetailsTest.cards(discussion).size() == 2);
        discussion.getView().findViewById(R.id.createPostFabButton).performClick();
        // The button only starts CreatePostActivity; the intent is captured here to build that
        // screen by hand.
        Intent intent = shadowOf(details.get()).getNextStartedActivity();
        // Pausing and stopping the details screen matches it being covered by the new one;
        // start().resume() below brings it back with the post in view.
        details.pause().stop();

        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // The post is tagged with the session's name, Keynote for session 2.
        assertEquals("Keynote", ((TextView) create.findViewById(R.id.postTags)).getText().toString());
        EditText text = create.findViewById(R.id.postText);
        // Whitespace-only text counts as empty: the send is refused with an error on the field and
        // the screen stays open.
        text.setText("  ");
        create.findViewById(R.id.postSend).performClick();
        assertEquals("Write something to post.", text.getError().toString());
        assertFalse(create.isFinishing());
        text.setText("Where are the slides?");
        create.findViewById(R.id.postSend).performClick();
        // The screen finishing is the sign that the post was sent; the wait covers the network
        // round trip.
        TestApi.await(create::isFinishing);

        details.start().resume();
        assertEquals("Where are the slides?", ((Post) EventDetailsTest.cards(discussion).get(0)).getText());
        // Reads from the server directly, so the post is shown to be stored there. On the server
        // the newest comment is last, the reverse of the discussion's newest-first order.
        List<FeedCard> onStandIn = RetrofitProvider.newBuilderApi(FeedApi.class)
                .getCommentsWithTaggedObject("conf", "schedule.session", 2).execute().body().getCards();
        assertEquals("Where are the slides?", ((Post) onStandIn.get(onStandIn.size() - 1)).getText());
        // The author comes from the signed-in account, ana.
        assertEquals("Ana", ((Post) onStandIn.get(onStandIn.size() - 1)).getAuthor().getFirstName());
    }

    /** Opens the photo alone in the guide's album, then its comments from its comment count. */
    private PostDetailActivity photoDetail(int photoId) throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.newIntent(photoId, 4, 42, true, app)).setup().get();
        // The pager fills in asynchronously; exactly one child is expected because the photo is
        // alone in its album.
        ViewPager pager = gallery.findViewById(R.id.photo_gallery_view_pager);
        TestApi.await(() -> pager.getChildCount() == 1);
        pager.getChildAt(0).findViewById(R.id.photoCommentCount).performClick();
        // The intent started by the tap is read off the application and built into a real
        // PostDetailActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    /**
     * Joins the adapter's items by their string form, each followed by ';'. Two comments newest
     * first read "Lovely light;Nice view;", and an empty list gives "".
     */
    private static String comments(PostDetailActivity detail) {
        ListView list = detail.findViewById(R.id.postComments);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(list.getAdapter().getItem(i)).append(';');
        }
        return texts.toString();
    }

    @Test
    public void aPhotosCommentsShowNewestFirstAndANewOneIsAdded() throws Exception {
        TestApi.signIn("ben");
        PostDetailActivity detail = photoDetail(33);
        // Photo 33 starts with a single comment.
        TestApi.await(() -> comments(detail).equals("Nice view;"));

        ((EditText) detail.findViewById(R.id.postCommentText)).setText("Lovely light");
        detail.findViewById(R.id.postCommentSend).performClick();
        // The new comment goes above the older one, and the input field is emptied after sending.
        TestApi.await(() -> comments(detail).equals("Lovely light;Nice view;"));
        assertEquals("", ((EditText) detail.findViewById(R.id.postCommentText)).getText().toString());
        // The server now holds two comments, so the comment was saved and not only shown.
        assertEquals(2, RetrofitProvider.newBuilderApi(FeedApi.class).getComments("conf", "album_photo", 33)
                .execute().body().getComments().size());
    }

    /**
     * Presses the positive button of the newest AlertDialog, so it must run right after the action
     * that opens the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anotherUserReportsAPhotoAndItsOwnerDeletesIt() throws Exception {
        TestApi.signIn("ben");
        PostDetailActivity byBen = photoDetail(33);
        // The menu items appear only once the photo's details have loaded, hence the wait. Ben is
        // not the owner, so no delete item is offered.
        TestApi.await(() -> shadowOf(byBen).getOptionsMenu().findItem(R.id.report_photo) != null);
        assertNull(shadowOf(byBen).getOptionsMenu().findItem(R.id.delete_photo));
        shadowOf(byBen).clickMenuItem(R.id.report_photo);
        confirm();
        TestApi.await(() -> "Thanks, the photo was reported.".equals(ShadowToast.getTextOfLatestToast()));

        // Signed in as ana and reopening the photo gives a menu that offers delete.
        TestApi.signIn("ana");
        PostDetailActivity byAna = photoDetail(33);
        TestApi.await(() -> shadowOf(byAna).getOptionsMenu().findItem(R.id.delete_photo) != null);
        shadowOf(byAna).clickMenuItem(R.id.delete_photo);
        confirm();
        TestApi.await(byAna::isFinishing);
        assertEquals("The photo was deleted.", ShadowToast.getTextOfLatestToast());
        // The server answers 404 for photo 33, so it was removed there and not only hidden on
        // screen.
        assertEquals(404, RetrofitProvider.newBuilderApi(PhotoApi.class).getPhoto(33).execute().code());
    }

    @Test
    public void aSessionsNoteIsKeptAndShownAgain() {
        // Session 3 of guide 42, opened without anyone signed in.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                EventDetailsActivity.getIntent(app, 42, 3, false)).setup().get();
        shadowOf(details).clickMenuItem(R.id.add_new_note);
        Intent intent = shadowOf(details).getNextStartedActivity();

        ActivityController<EditDetailsNoteActivity> note = Robolectric.buildActivity(EditDetailsNoteActivity.class, intent).setup();
        ((EditText) note.get().findViewById(R.id.noteText)).setText("Ask about the lab kits");
        // Destroying the first screen before building a second one from the same intent shows that
        // the text outlived the screen.
        note.pause().stop().destroy();

        EditDetailsNoteActivity reopened = Robolectric.buildActivity(EditDetailsNoteActivity.class, intent).setup().get();
        assertEquals("Ask about the lab kits", ((EditText) reopened.findViewById(R.id.noteText)).getText().toString());
        // Same intent with EXTRA_ID set to "2", another session. Its note starts empty, so notes
        // are kept per session.
        Intent otherSession = new Intent(intent).putExtra(EditDetailsNoteActivity.EXTRA_ID, "2");
        EditDetailsNoteActivity other = Robolectric.buildActivity(EditDetailsNoteActivity.class, otherSession).setup().get();
        assertEquals("", ((EditText) other.findViewById(R.id.noteText)).getText().toString());
    }
}
