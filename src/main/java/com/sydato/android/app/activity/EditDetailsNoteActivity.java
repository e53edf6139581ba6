package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;

/**
 * Edits the user's note on an item of a guide (its plainest form: it takes the guide, the item's
 * type, 1 being a session, and the item's id).
 */
public class EditDetailsNoteActivity extends GuidebookActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";

    public static void start(Activity activity, int type, String id, int guideId) {
        Intent intent = new Intent(activity, EditDetailsNoteActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        activity.startActivity(intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ID, id));
    }
}
