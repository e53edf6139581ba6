package com.sydato.models;

import com.google.gson.annotations.SerializedName;

/**
 * One rendition of an image: its pixel size and where it is (http(s):// or file://).
 */
public class Image {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("url")
    private String url;

    /**
     * Values are taken as given. When parsing, Gson fills the same fields by their serialized
     * names.
     */
    public Image(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
