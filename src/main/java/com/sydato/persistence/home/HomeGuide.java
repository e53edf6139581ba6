package com.sydato.persistence.home;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.Subspace;

import java.util.List;

/**
 * A guide as the home screen and the guide search list it: installed or not.
 */
public class HomeGuide {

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
}
