/*
 * Gson fills the list from the answer's "comments" array, and getComments returns that same list,
 * or null when the key is absent.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.feed.card.Comment;

import java.util.List;

public class GetCommentsResponse {
    @SerializedName("comments")
    List<Comment> mComments;

    public List<Comment> getComments() {
        return mComments;
    }
}
