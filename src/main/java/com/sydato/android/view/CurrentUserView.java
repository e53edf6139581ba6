package com.sydato.android.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.persistence.SessionState;

/**
 * The signed-in user's avatar, e.g. as a toolbar action; a placeholder while nobody is signed in.
 * The profile icon stands for a signed-in user too, whose image the app does not have. A tap opens
 * the user's profile, signing in first while nobody is signed in.
 */
public class CurrentUserView extends AppCompatImageView {

    public CurrentUserView(Context context) {
        this(context, null);
    }

    public CurrentUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always the profile icon; no user image is loaded here.
        setImageResource(R.drawable.ic_profile_24);
        setOnClickListener(v -> {
            Intent profile = new Intent(v.getContext(), UserProfileActivity.class);
            // A signed-out user goes to the sign-up fork, which is handed the profile intent.
            v.getContext().startActivity(SessionState.getInstance().isUserLoggedIn()
                    ? profile : SignUpForkActivity.getIntent(v.getContext(), profile));
        });
    }
}
