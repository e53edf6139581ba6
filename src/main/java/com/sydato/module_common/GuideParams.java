/*
 * Carries a guide id and an optional space uid through a Bundle and resolves them to a downloaded
 * Guide. toBundle and the Bundle constructor use the same two keys, so a round trip restores both
 * values.
 */
package com.sydato.module_common;

import android.os.Bundle;

import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;

public class GuideParams extends Params {

    public static final String PARAM_GUIDE_ID = "guideId";
    public static final String PARAM_SPACE_UID = "spaceUid";

    private final int guideId;
    private final String spaceUid;

    public static boolean containsGuide(Bundle bundle) {
        return bundle != null && bundle.containsKey(PARAM_GUIDE_ID);
    }

    /**
     * A null space uid falls back to the default guide set. Either way, only downloaded guides are
     * found.
     */
    public Guide getGuide() {
        if (spaceUid != null) {
            return GuideSet.forSpace(spaceUid).getDownloadedWithId(guideId);
        } else {
            return GuideSet.get().getDownloadedWithId(guideId);
        }
    }

    public String getSpaceUid() {
        return spaceUid;
    }

    public int getGuideId() {
        return guideId;
    }

    @Override
    public Bundle toBundle() {
        Bundle params = new Bundle();

        params.putString(PARAM_SPACE_UID, spaceUid);
        params.putInt(PARAM_GUIDE_ID, guideId);

        return params;
    }

    public GuideParams(String spaceUid, int guideId) {
        this.spaceUid = spaceUid;
        this.guideId = guideId;
    }

    public GuideParams(String spaceUid, long guideId) {
        // The cast keeps only the low 32 bits of the id.
        this(spaceUid, (int) guideId);
    }

    public GuideParams(long guideId) {
        this(null, (int) guideId);
    }

    /**
     * A missing guide id key reads as 0 and a missing space uid reads as null. A null bundle
     * throws.
     */
    public GuideParams(Bundle params) {
        spaceUid = params.getString(PARAM_SPACE_UID, null);
        guideId = params.getInt(PARAM_GUIDE_ID);
    }

}
