package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

/**
 * The settings of one space.
 */
public class SpaceSettingsActivity extends GuidebookActivity {

    private static final String SPACE_UID_KEY = "spaceUid";

    public static void start(Context context, Space space) {
        context.startActivity(new Intent(context, SpaceSettingsActivity.class).putExtra(SPACE_UID_KEY, space.getUid()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(SpacesManager.get().getSpace(getIntent().getStringExtra(SPACE_UID_KEY)).getName());
    }
}
