package com.sydato.persistence;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.ImageSet;
import com.sydato.models.Subspace;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A space (a branded collection of guides), as the builder API sends it and as the app database
 * keeps it. lastUpdated is a builder time string; the icon images are kept as files, not in the
 * database.
 */
@Entity(nameInDb = "SPACE")
public class Space {

    /** The local row id; not part of the API's JSON. */
    @Id
    private transient Long id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("last_updated")
    private String lastUpdated;
    @Transient
    @SerializedName("icon_image")
    private ImageSet iconImage;

    public Space() {
    }

    public Space(Long id, String uid, String lastUpdated) {
        this.id = id;
        this.uid = uid;
        this.lastUpdated = lastUpdated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public ImageSet getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageSet iconImage) {
        this.iconImage = iconImage;
    }

    public Subspace toSubspace() {
        return new Subspace(uid);
    }

}
