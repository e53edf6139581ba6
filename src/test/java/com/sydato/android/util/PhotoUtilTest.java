package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.models.AlbumPhoto;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.stubserver.ApiServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** T3: a guide album's photo deleted by its owner or reported, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {
    private ApiServer api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestGuides.start();
        SQLiteDatabase db = TestGuides.install(activity, "expo", 101);
        db.execSQL("INSERT INTO guidebook_menuitem VALUES (4, 'Photos', 'Album', 'https://expo.example/albums/4/')");
        db.close();
        GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(101);
        TestApi.signIn("ana");
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        api.stop();
        GlobalsUtil.GUIDE = null;
        AccountUtil.logout(activity);
    }

    private static AlbumPhoto photo(int id) {
        return new Gson().fromJson("{\"id\": " + id + ", \"album_id\": 4}", AlbumPhoto.class);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOwnerDeletesAnAlbumPhotoAndTheAlbumOpens() throws Exception {
        PhotoUtil.deletePhoto(activity, photo(31), false);
        confirm();

        TestApi.await(() -> EventBus.getDefault().getStickyEvent(PhotoEvent.class) != null);
        assertEquals(31, EventBus.getDefault().getStickyEvent(PhotoEvent.class).photoId);
        assertEquals("The photo was deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://expo.example/albums/4/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherUsersPhotoIsNotDeletedAndAReportIsThanked() throws Exception {
        PhotoUtil.deletePhoto(activity, photo(32), false);
        confirm();
        TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(EventBus.getDefault().getStickyEvent(PhotoEvent.class));

        PhotoUtil.reportPhoto(activity, photo(32));
        confirm();
        TestApi.await(() -> "Thanks, the photo was reported.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
