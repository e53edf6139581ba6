/*
 * Stores the signed-in user's Like records in a per-user preferences file, keyed by content type
 * and object id. Lookups from any model object and writes of a Like therefore meet at the same
 * key.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.util.ModelUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.models.Like;
import com.sydato.models.NaturalKey;

/**
 * What the signed-in user likes, by content type and id.
 */
public class LikeCache extends PrefsCache {

    /**
     * Private, so instances come only from getLikeCacheForCurrentUser; user 7 gets the file
     * likes_7.
     */
    private LikeCache(Context context, int userId) {
        super(context, "likes_" + userId);
    }

    /** Null while nobody is signed in. */
    public static LikeCache getLikeCacheForCurrentUser(Context context) {
        return GlobalsUtil.CURRENT_USER != null ? new LikeCache(context, GlobalsUtil.CURRENT_USER.getId()) : null;
    }

    /**
     * False both when no Like is stored for the object and when the stored one is unliked.
     */
    public boolean isLiked(Object object) {
        Like like = getLike(object);
        return like != null && like.getLiked();
    }

    public Like getLike(Object object) {
        return read(key(NaturalKey.getContentTypeForObject(object), ModelUtil.getIdForObject(object)), Like.class);
    }

    /**
     * Only staged; saved when close() is called.
     */
    public void write(Like like) {
        put(key(like.getContentType(), like.getObjectId()), like);
    }

    /**
     * The content type's string form and the id joined by a colon. WhoLikedCache uses the same
     * keys.
     */
    static String key(NaturalKey.ContentType contentType, int objectId) {
        return contentType + ":" + objectId;
    }
}
