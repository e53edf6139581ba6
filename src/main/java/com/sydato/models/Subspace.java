package com.sydato.models;

import com.google.gson.annotations.SerializedName;

/**
 * A light reference to a space, as guide listings and search results carry it.
 */
public class Subspace {

    @SerializedName("uid")
    private String uid;

    @SerializedName("name")
    private String name;

    @SerializedName("icon_image")
    private ImageSet iconImage;

    /**
     * Sets only the uid; the name and icon image stay null.
     */
    public Subspace(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public ImageSet getIconImage() {
        return iconImage;
    }
}
