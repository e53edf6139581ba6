/*
 * Records the like state of the object named by a content type and an id; the fields start as
 * null, 0 and false until the setters run.
 */
package com.sydato.models;

/**
 * Whether the user likes one piece of content.
 */
public class Like {
    private NaturalKey.ContentType contentType;
    private int objectId;
    private boolean liked;

    public NaturalKey.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(NaturalKey.ContentType contentType) {
        this.contentType = contentType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
