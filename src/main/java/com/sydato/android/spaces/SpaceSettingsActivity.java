/*
 * Shows the settings screen of one space. start puts only the space's uid in the intent, and
 * onCreate looks the space up again by that uid to fill in the title, the name and the Log out
 * control.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

/**
 * The settings of one space: its name, and Log out while a user is signed in.
 */
public class SpaceSettingsActivity extends GuidebookActivity {

    private static final String SPACE_UID_KEY = "spaceUid";

    public static void start(Context context, Space space) {
        // onCreate calls getName on whatever SpacesManager returns for this uid, so the space must
        // still be known to it when the screen is created.
        context.startActivity(new Intent(context, SpaceSettingsActivity.class).putExtra(SPACE_UID_KEY, space.getUid()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_settings);
        String name = SpacesManager.get().getSpace(getIntent().getStringExtra(SPACE_UID_KEY)).getName();
        setTitle(name);
        ((TextView) findViewById(R.id.spaceName)).setText(name);
        View logOut = findViewById(R.id.logOut);
        // Visibility is checked only at creation, so a sign-in while the screen stays open shows
        // no button until it is recreated.
        logOut.setVisibility(SessionState.getInstance().isUserLoggedIn() ? View.VISIBLE : View.GONE);
        logOut.setOnClickListener(v -> {
            AccountUtil.logout(this);
            // The button is hidden by hand, since nothing re-runs the check above after logout.
            v.setVisibility(View.GONE);
        });
    }
}
