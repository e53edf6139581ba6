package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post or a photo (the object of its content type and id); users can like it as
 * they like posts.
 */
public class Comment extends Posting {

    @SerializedName("text")
    String mText;

    @SerializedName("content_type")
    String mContentType;

    @SerializedName("object_id")
    int mObjectId;

    public String getText() {
        return mText;
    }

    /**
     * The API's name as a string, not a NaturalKey.ContentType. With the object id it names what
     * was commented on.
     */
    public String getContentType() {
        return mContentType;
    }

    public int getObjectId() {
        return mObjectId;
    }
}
