package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;

/**
 * Edits the user's note on an item of a guide (the guide, the item's type, 1 being a session, and
 * the item's id): a text box whose text is kept for that guide and item when the screen is left,
 * and shown again when the note is reopened.
 */
public class EditDetailsNoteActivity extends GuidebookActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";

    private EditText note;

    public static void start(Activity activity, int type, String id, int guideId) {
        Intent intent = new Intent(activity, EditDetailsNoteActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        activity.startActivity(intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_details_note);
        setTitle(R.string.NOTES);
        note = findViewById(R.id.noteText);
        // The box starts empty when nothing has been saved yet.
        note.setText(notes().getString(key(), ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so leaving the screen any way keeps the text; apply writes it in
        // the background.
        notes().edit().putString(key(), note.getText().toString()).apply();
    }

    /** The notes of the guide. */
    private SharedPreferences notes() {
        return getSharedPreferences("notes_" + new GuideParams(getIntent().getExtras()).getGuideId(), MODE_PRIVATE);
    }

    private String key() {
        // E.g. type 1 and id "42" give key "1:42" in the preferences "notes_7" for guide 7.
        return getIntent().getIntExtra(EXTRA_TYPE, 0) + ":" + getIntent().getStringExtra(EXTRA_ID);
    }
}
