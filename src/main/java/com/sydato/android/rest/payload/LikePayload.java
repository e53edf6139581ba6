/*
 * Gson writes the three fields under the API's snake_case names to form the like request body.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.NaturalKey;

/**
 * The body of a like or unlike.
 */
public class LikePayload {
    @SerializedName("object_id")
    final int objectId;

    @SerializedName("content_type")
    final String contentType;

    @SerializedName("liked")
    final boolean liked;

    public LikePayload(int objectId, NaturalKey.ContentType contentType, boolean liked) {
        this.objectId = objectId;
        // The enum is stored as the API's string for it, looked up in NaturalKey.sContentTypeMap,
        // rather than as the enum itself.
        this.contentType = NaturalKey.sContentTypeMap.get(contentType);
        this.liked = liked;
    }
}
