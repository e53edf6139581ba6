package com.sydato.models;

import com.google.gson.annotations.SerializedName;

/**
 * A light reference to a space, as guide listings and search results carry it.
 */
public class Subspace {

    @SerializedName("uid")
    private String uid;

    public Subspace(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
