/*
 * Tests Post's Gson reading and Parcelable round trip, and the ordering of FeedAdapterItem.
 * roundTrip writes a post followed by a marker int into one Parcel and reads both back. A post
 * that writes and reads different amounts therefore shows up as a wrong marker, not only as a
 * wrong post.
 */
package com.sydato.models.feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.sydato.models.feed.FeedAdapterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Keys are snake_case, created_at is an ISO-8601 UTC time, and photo is a nested object.
     */
    private static final String JSON = "{\"id\":5,\"author\":{\"id\":1,\"first_name\":\"Ada\",\"last_name\":\"L\"},"
            + "\"machine_readable_text\":\"Hi\",\"created_at\":\"2030-05-01T09:00:00Z\","
            + "\"photo\":{\"id\":3,\"url\":\"http://img/p.jpg\"}}";

    private static Post roundTrip(Post post) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(post, 0);
        parcel.writeInt(99);
        // Rewinds to the start so reading begins at the post.
        parcel.setDataPosition(0);
        // Post's class loader lets the parcel load the class whose name it wrote.
        Post read = parcel.readParcelable(Post.class.getClassLoader());
        // What follows the post is read where it was written
        assertEquals(99, parcel.readInt());
        parcel.recycle();
        return read;
    }

    @Test
    public void aPostFromJsonSurvivesAParcelWithAndWithoutItsLocalPhoto() {
        // The JVM (unlike Android) forbids reflecting into Bitmap's fields, which Gson would do
        Gson gson = new GsonBuilder().registerTypeAdapter(Bitmap.class, (JsonDeserializer<Bitmap>) (json, type, c) -> null)
                .create();
        Post post = gson.fromJson(JSON, Post.class);
        assertEquals("Ada", post.getAuthor().getFirstName());
        // The trailing Z is read as UTC, so the date is 09:00 UTC regardless of the device's zone.
        assertEquals(new DateTime(2030, 5, 1, 9, 0, DateTimeZone.UTC).toDate(), post.getCreatedAt());

        Post copy = roundTrip(post);
        assertEquals(post, copy);
        // With no local bitmap set, none comes back.
        assertNull(copy.getLocalBitmap());

        post.setLocalAlbumId(2);
        // A local album id and a 2x2 ARGB bitmap also survive the parcel, and the copy still
        // equals the original.
        post.setLocalBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        copy = roundTrip(post);
        assertEquals(post, copy);
        assertNotNull(copy.getLocalBitmap());

        copy.setText("Hello");
        // Changing the copy's text makes equals false, so the text takes part in equality.
        assertEquals(false, post.equals(copy));
    }

    @Test
    public void feedItemsSortByViewType() {
        List<FeedAdapterItem> items = new ArrayList<>();
        items.add(new FeedAdapterItem<>("empty", FeedAdapterItem.EMPTY));
        items.add(new FeedAdapterItem<>("post", FeedAdapterItem.COMMENT));
        items.add(new FeedAdapterItem<>("banner", FeedAdapterItem.BANNER));
        // Sorting orders items by view type: BANNER, then COMMENT, then EMPTY, whatever the
        // insertion order.
        Collections.sort(items);
        assertEquals("banner", items.get(0).getObject());
        assertEquals("post", items.get(1).getObject());
        assertEquals("empty", items.get(2).getObject());
    }
}
