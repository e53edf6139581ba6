/*
 * Parcels push models as a single JSON string written with one shared Gson, and builds each
 * subclass's CREATOR, which reads that string back into the given class.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * A push model parcelled as its JSON.
 */
abstract class JsonParcelable implements Parcelable {
    private static final Gson GSON = new Gson();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            public T createFromParcel(Parcel in) {
                return GSON.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Reflection makes an array of the concrete class, since a generic T[] cannot be
                // made directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
