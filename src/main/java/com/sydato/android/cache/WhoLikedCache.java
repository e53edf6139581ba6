/*
 * Keeps who-liked lists for one guide, in a file named after the product identifier. It uses
 * LikeCache's type:id keys, so an object and its WhoLiked record map to the same entry.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.util.ModelUtil;
import com.sydato.models.NaturalKey;
import com.sydato.models.WhoLiked;

/**
 * Who likes each piece of a guide's content, and when that was last checked.
 */
public class WhoLikedCache extends PrefsCache {

    public WhoLikedCache(Context context, String productIdentifier) {
        super(context, "who_liked_" + productIdentifier);
    }

    /**
     * Null when nothing is stored for the object.
     */
    public WhoLiked getWhoHasLiked(Object object) {
        return read(LikeCache.key(NaturalKey.getContentTypeForObject(object), ModelUtil.getIdForObject(object)), WhoLiked.class);
    }

    /**
     * Staged only, like every write here; saved on close().
     */
    public void write(WhoLiked whoLiked) {
        put(LikeCache.key(whoLiked.getContentType(), whoLiked.getObjectId()), whoLiked);
    }

    /**
     * Also staged, so the time is saved only when close() is called.
     */
    public void updateLastTimeChecked() {
        edit().putLong("last_time_checked", System.currentTimeMillis());
    }
}
