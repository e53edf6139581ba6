/*
 * Carries a guide's id, product identifier, name, HTML description, spaces, venue and invite-only
 * flag, under the JSON field names that Gson maps. Parcelling writes the whole object as a single
 * JSON string, and CREATOR parses that string back, so every field Gson serializes survives the
 * trip.
 */
package com.sydato.persistence.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sydato.models.Subspace;
import com.sydato.persistence.guide.Venue;

import java.util.List;

/**
 * A guide as the home screen and the guide search list it: installed or not. It travels in intents
 * as its JSON.
 */
public class HomeGuide implements Parcelable {

    private static final Gson GSON = new Gson();

    public static final Creator<HomeGuide> CREATOR = new Creator<HomeGuide>() {
        @Override
        public HomeGuide createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote, so the two must stay symmetric.
            return GSON.fromJson(in.readString(), HomeGuide.class);
        }

        @Override
        public HomeGuide[] newArray(int size) {
            return new HomeGuide[size];
        }
    };

    @SerializedName("id")
    private int id;

    @SerializedName("product_identifier")
    private String productIdentifier;

    @SerializedName("name")
    private String name;

    @SerializedName("description_html")
    private String descriptionHtml;

    @SerializedName("spaces")
    private List<Subspace> spaces;

    @SerializedName("venue")
    private Venue venue;

    /** Only invited users may download it. */
    @SerializedName("invite_only")
    private boolean inviteOnly;

    /**
     * Sets five fields only; venue stays null and inviteOnly false unless Gson fills them from
     * JSON.
     */
    public HomeGuide(int id, String productIdentifier, String name, String descriptionHtml, List<Subspace> spaces) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.descriptionHtml = descriptionHtml;
        this.spaces = spaces;
    }

    public int getId() {
        return id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public List<Subspace> getSpaces() {
        return spaces;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isInviteOnly() {
        return inviteOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Spaces and the venue are nested inside the same JSON string; flags have no effect.
        dest.writeString(GSON.toJson(this));
    }
}
