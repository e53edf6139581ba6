package com.sydato.persistence;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The spaces a guide (by product identifier) belongs to, stored as one comma-separated uid list.
 */
@Entity(nameInDb = "GUIDE_TO_SPACE_RELATION")
public class GuideToSpaceRelation {

    @Id
    private String productIdentifier;
    /**
     * Comma-separated uids; a comma inside a uid would split it in two.
     */
    private String spaceUids;

    public GuideToSpaceRelation() {
    }

    public GuideToSpaceRelation(String productIdentifier, String spaceUids) {
        this.productIdentifier = productIdentifier;
        this.spaceUids = spaceUids;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getSpaceUids() {
        return spaceUids;
    }

    public void setSpaceUids(String spaceUids) {
        this.spaceUids = spaceUids;
    }

    /** A new list on each call; empty when no space is stored. */
    public List<String> getSpaces() {
        // Covers both null and "".
        if (TextUtils.isEmpty(spaceUids)) {
            return new ArrayList<>();
        }
        // split keeps empty entries between commas but drops trailing ones: "a,,b" gives [a, "",
        // b], "a,b," gives [a, b]; spaces are kept, so "a, b" gives " b".
        return new ArrayList<>(Arrays.asList(spaceUids.split(",")));
    }

}
