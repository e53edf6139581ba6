package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.registration.SignInTest;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.cache.WhoLikedCache;
import com.sydato.android.persistence.SessionState;
import com.sydato.models.feed.Photo;
import com.sydato.models.feed.card.Post;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LikeUtilTest {
    private ApiServer api;
    private ObservableActivity activity;
    private View button;
    private ImageView heart;
    private TextView count;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        activity = Robolectric.buildActivity(ObservableActivity.class).setup().get();
        button = new View(activity);
        heart = new ImageView(activity);
        count = new TextView(activity);
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        api.stop();
        GlobalsUtil.GUIDE = null;
        AccountUtil.logout(activity);
    }

    private static Post post() {
        return new Post() { { mId = 11; mCardType = "post"; mLikeCount = 3; } };
    }

    private void like(Object object) throws InterruptedException {
        LikeUtil.like(button, object, heart, count, false);
        TestApi.await(() -> button.isEnabled());
    }

    @Test
    public void aLikeThenAnUnlikeOfAPost() throws Exception {
        GlobalsUtil.GUIDE = guide();
        Post post = post();
        like(post);
        assertEquals("4", count.getText().toString());
        assertEquals(4, post.getLikeCount());
        assertTrue(LikeUtil.isLiked(activity, post));
        WhoLikedCache whoLiked = new WhoLikedCache(activity, "expo");
        assertEquals(1, whoLiked.getWhoHasLiked(post).getUserList().size());

        like(post);
        assertEquals("3", count.getText().toString());
        assertFalse(LikeCache.getLikeCacheForCurrentUser(activity).isLiked(post));
        assertTrue(new WhoLikedCache(activity, "expo").getWhoHasLiked(post).getUserList().isEmpty());
    }

    private com.sydato.persistence.guideset.guide.Guide guide() {
        TestGuides.start();
        TestGuides.install(activity, "expo", 101);
        return GuideSet.get().getDownloadedWithId(101);
    }

    @Test
    public void aPhotoLikeIsCountedInItsAlbum() throws Exception {
        Photo photo = new Gson().fromJson("{\"id\":31,\"album_id\":4,\"like_count\":2}", Photo.class);
        assertEquals(-1, LikeUtil.getLikeCountForPhoto(activity, photo));
        like(photo);
        assertEquals("3", count.getText().toString());
        assertEquals(3, LikeUtil.getLikeCountForPhoto(activity, 4, 31));
        // The album's count wins over the photo's own
        LikeUtil.setLikeCount(count, photo, 9);
        assertEquals("3", count.getText().toString());

        LikeUtil.setPhotoLikeCount(count, 0);
        assertEquals(View.GONE, count.getVisibility());
        LikeUtil.setLikeCount(count, 0);
        assertEquals("Like", count.getText().toString());
        LikeUtil.setLikeCount(count, 1);
        assertEquals("1 Like", count.getText().toString());
    }

    @Test
    public void aSingleSignOnSessionThatExpiredSignsInAgainAndRetries() throws Exception {
        SignInTest.enterSsoSpace();
        SessionState.getInstance().setData("session-expired");
        Post post = post();
        LikeUtil.like(button, post, heart, count, false);
        ShadowActivity shadow = shadowOf(activity);
        TestApi.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(SSOLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, post.getLikeCount());

        TestApi.signIn("ana");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        TestApi.await(() -> post.getLikeCount() == 4);
    }
}
