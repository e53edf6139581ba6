/*
 * Names a tagged object by content type, id and display name; the fields are final, and a Parcel
 * carries the type as its enum ordinal.
 */
package com.sydato.models.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.models.NaturalKey;

import java.util.ArrayList;
import java.util.List;

/**
 * An object that a post is tagged with, e.g. the session it is about.
 */
public class Tag implements Parcelable {

    private final NaturalKey.ContentType contentType;
    private final long objectId;
    private final String name;

    public Tag(NaturalKey.ContentType contentType, long objectId, String name) {
        this.contentType = contentType;
        this.objectId = objectId;
        this.name = name;
    }

    protected Tag(Parcel in) {
        // Java evaluates the arguments left to right, so the int, long and string are read in the
        // order writeToParcel wrote them; the ordinal indexes ContentType.values(), so both sides
        // need the same constant order.
        this(NaturalKey.ContentType.values()[in.readInt()], in.readLong(), in.readString());
    }

    public NaturalKey.ContentType getContentType() {
        return contentType;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    /**
     * Copies the elements into a new ArrayList, so changes to the copy leave the given list alone;
     * a null list throws NullPointerException.
     */
    public static ArrayList<Tag> convertToArrayList(List<Tag> tags) {
        return new ArrayList<>(tags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentType.ordinal());
        dest.writeLong(objectId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
