package com.sydato.persistence;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sydato.models.ImageSet;
import com.sydato.models.Subspace;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;

import java.util.EnumMap;
import java.util.Map;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A space (a branded collection of guides), as the builder API sends it and as the app database
 * keeps it. lastUpdated is a builder time string; the icon images are kept as files, not in the
 * database. The theme holds colours as #RRGGBB strings; a space with an SSO provider signs its users
 * in through it.
 */
@Entity(nameInDb = "SPACE")
public class Space {

    /** The local row id; not part of the API's JSON. */
    @Id
    private transient Long id;
    /**
     * Gson skips transient fields by default, so id is neither read from nor written to the JSON.
     */
    @SerializedName("uid")
    private String uid;
    @SerializedName("last_updated")
    private String lastUpdated;
    /**
     * Not stored by greenDAO: a space read from the database has a null icon image.
     */
    @Transient
    @SerializedName("icon_image")
    private ImageSet iconImage;
    @SerializedName("name")
    private String name;
    /**
     * Kept in the THEME column as JSON text through ThemeConverter.
     */
    @SerializedName("theme")
    @Convert(converter = ThemeConverter.class, columnType = String.class)
    private Map<ThemeColor, String> theme;
    @SerializedName("sso_provider")
    private String ssoProvider;

    public Space() {
    }

    /**
     * Leaves name, theme and SSO provider null.
     */
    public Space(Long id, String uid, String lastUpdated) {
        this.id = id;
        this.uid = uid;
        this.lastUpdated = lastUpdated;
    }

    /**
     * The DAO's constructor, in column order; iconImage stays null.
     */
    public Space(Long id, String uid, String lastUpdated, String name, Map<ThemeColor, String> theme, String ssoProvider) {
        this(id, uid, lastUpdated);
        this.name = name;
        this.theme = theme;
        this.ssoProvider = ssoProvider;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The raw map, possibly null; getTheme gives parsed colours.
     */
    public Map<ThemeColor, String> getThemeColors() {
        return theme;
    }

    public void setThemeColors(Map<ThemeColor, String> theme) {
        this.theme = theme;
    }

    /** The space's colours; those it does not set are missing from the theme. */
    public AppTheme getTheme() {
        // Color.parseColor gives full alpha for #RRGGBB, so "#336699" becomes 0xFF336699; a value
        // it cannot parse throws IllegalArgumentException.
        Map<ThemeColor, Integer> colors = new EnumMap<>(ThemeColor.class);
        // A null theme yields an AppTheme with no colours.
        if (theme != null) {
            for (Map.Entry<ThemeColor, String> color : theme.entrySet()) {
                colors.put(color.getKey(), Color.parseColor(color.getValue()));
            }
        }
        return new AppTheme(colors);
    }

    public String getSsoProvider() {
        return ssoProvider;
    }

    public void setSsoProvider(String ssoProvider) {
        this.ssoProvider = ssoProvider;
    }

    public Subspace toSubspace() {
        return new Subspace(uid);
    }

    /** Stores the theme as its JSON. */
    public static class ThemeConverter implements PropertyConverter<Map<ThemeColor, String>, String> {
        private static final Gson GSON = new Gson();

        @Override
        public Map<ThemeColor, String> convertToEntityProperty(String json) {
            // The EnumMap type makes the keys ThemeColor constants.
            return json == null ? null : GSON.<Map<ThemeColor, String>>fromJson(json,
                    new TypeToken<EnumMap<ThemeColor, String>>() { }.getType());
        }

        @Override
        public String convertToDatabaseValue(Map<ThemeColor, String> theme) {
            // Null maps to SQL NULL and back, so a missing theme round-trips.
            return theme == null ? null : GSON.toJson(theme);
        }
    }

}
