package com.sydato.android.feature.photos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.models.AlbumPhoto;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.stubserver.ApiServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private ApiServer api;
    private Activity context;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        context = Robolectric.buildActivity(Activity.class).setup().get();
        TestGuides.start();
        TestGuides.install(context, "expo", 42);
        GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(42);
    }

    @After
    public void tearDown() {
        api.stop();
        GlobalsUtil.GUIDE = null;
    }

    private ViewPager open(int photoId, boolean singlePhoto) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.newIntent(photoId, 4, 42, singlePhoto, context)).setup().get();
        return gallery.findViewById(R.id.photo_gallery_view_pager);
    }

    @Test
    public void theAlbumOpensAtThePhotoWithItsCommentCount() throws Exception {
        ViewPager pager = open(31, false);
        TestApi.await(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        TestApi.await(() -> commentCounts(pager).contains("2 comments"));
    }

    private static String commentCounts(ViewPager pager) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.append(((TextView) pager.getChildAt(i).findViewById(R.id.photoCommentCount)).getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void aCachedAlbumShowsWithoutTheNetwork() throws Exception {
        Gson gson = new Gson();
        AlbumPhotoCache cache = new AlbumPhotoCache(context, 4);
        cache.updateCache(Arrays.asList(gson.fromJson("{\"id\":32}", AlbumPhoto.class),
                gson.fromJson("{\"id\":31}", AlbumPhoto.class)), true);
        cache.close();
        api.stop();

        ViewPager pager = open(31, false);
        TestApi.await(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        ViewPager single = open(31, true);
        TestApi.await(() -> single.getAdapter().getCount() == 1);
    }
}
