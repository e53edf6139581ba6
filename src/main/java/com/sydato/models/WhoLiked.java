/*
 * Pairs one liked object, named by content type and id, with the attendees who like it; the setter
 * stores the list it is given rather than a copy.
 */
package com.sydato.models;

import java.util.List;

/**
 * The users who like one piece of content.
 */
public class WhoLiked {
    private NaturalKey.ContentType contentType;
    private int objectId;
    private List<AttendeeConnection> userList;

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

    public List<AttendeeConnection> getUserList() {
        return userList;
    }

    public void setUserList(List<AttendeeConnection> userList) {
        this.userList = userList;
    }
}
