package com.sydato.models;

import com.sydato.models.feed.Photo;
import com.sydato.models.feed.card.Posting;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the API calls the kinds of content that users like and comment on.
 */
public class NaturalKey {

    public enum ContentType {
        POST,
        ALBUM_PHOTO,
        COMMENT,
        SESSION
    }

    /** Each content type's name in the API. */
    public static final Map<ContentType, String> sContentTypeMap;

    static {
        // Every ContentType needs an entry here, or the lookup gives null.
        Map<ContentType, String> map = new EnumMap<>(ContentType.class);
        map.put(ContentType.POST, "post");
        map.put(ContentType.ALBUM_PHOTO, "album_photo");
        map.put(ContentType.COMMENT, "comment");
        // The session's API name is dotted, unlike the others.
        map.put(ContentType.SESSION, "schedule.session");
        // Read-only view, so callers cannot change the names.
        sContentTypeMap = Collections.unmodifiableMap(map);
    }

    /**
     * A feed photo is a photo of an album, so both are album photos; null for other objects.
     */
    public static ContentType getContentTypeForObject(Object object) {
        // Photo and AlbumPhoto are unrelated classes, hence two checks for one type.
        if (object instanceof Posting) {
            return ContentType.POST;
        } else if (object instanceof Photo || object instanceof AlbumPhoto) {
            return ContentType.ALBUM_PHOTO;
        }
        return null;
    }
}
