package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.module_common.GuidebookActivity;

/**
 * Lets a signed-out user sign up or sign in, then goes on to the screen that asked for it.
 */
public class SignUpForkActivity extends GuidebookActivity {

    /** The intent to start once the user is signed in. */
    public static final String EXTRA_NEXT = "next";

    /**
     * Both buttons open LoginActivity under this one code, because either success ends the fork.
     */
    private static final int SIGN_IN_REQUEST_CODE = 1;

    public static Intent getIntent(Context context, Intent next) {
        return new Intent(context, SignUpForkActivity.class).putExtra(EXTRA_NEXT, next);
    }

    /** Asks the user to sign up or in; the activity hears RESULT_OK under the request code once done. */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignUpForkActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_fork);
        findViewById(R.id.logIn).setOnClickListener(v -> LoginActivity.startForResult(this, SIGN_IN_REQUEST_CODE, "sign_up_fork"));
        findViewById(R.id.signUp).setOnClickListener(v -> startActivityForResult(
                new Intent(this, LoginActivity.class).putExtra(LoginActivity.EXTRA_SIGN_UP, true), SIGN_IN_REQUEST_CODE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the login keeps the fork open, so the user can choose again.
        if (requestCode == SIGN_IN_REQUEST_CODE && resultCode == RESULT_OK) {
            // Optional: startForResult sets no next intent, and then only the result is reported.
            Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
            if (next != null) {
                startActivity(next);
            }
            // The caller that started the fork for a result hears RESULT_OK after next has been
            // started.
            setResult(RESULT_OK);
            finish();
        }
    }
}
