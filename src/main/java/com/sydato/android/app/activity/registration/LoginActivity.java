package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.rest.rest.RetrofitProvider;

/**
 * Sign-in with the app's own accounts (or, with EXTRA_SIGN_UP, sign-up from the same form); it
 * answers RESULT_OK once the user is signed in.
 */
public class LoginActivity extends GuidebookActivity {

    /** Where the sign-in was asked for, e.g. "activity_feed". */
    public static final String EXTRA_SOURCE = "source";
    /** True to make a new account with the email and password instead. */
    public static final String EXTRA_SIGN_UP = "signUp";

    /**
     * The source travels as EXTRA_SOURCE.
     */
    public static void startForResult(Activity activity, int requestCode, String source) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra(EXTRA_SOURCE, source), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // With no extra, the screen signs in.
        final boolean signUp = getIntent().getBooleanExtra(EXTRA_SIGN_UP, false);
        setTitle(signUp ? R.string.SIGN_UP : R.string.LOG_IN);
        final TextView email = findViewById(R.id.email);
        final TextView password = findViewById(R.id.password);
        final TextView error = findViewById(R.id.error);
        Button send = findViewById(R.id.signIn);
        send.setText(signUp ? R.string.SIGN_UP : R.string.LOG_IN);
        send.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            // A blank email counts as empty once trimmed. The password is not trimmed and is sent
            // exactly as typed.
            if (address.isEmpty() || password.length() == 0) {
                AccountUtil.tell(this, error, getString(R.string.SIGN_IN_EMPTY_FIELDS));
                return;
            }
            AccountApi api = RetrofitProvider.newBuilderApi(AccountApi.class);
            // Sign-up and sign-in send the same fields; only the call differs.
            AccountUtil.signIn(this, signUp ? api.signUp(address, password.getText().toString())
                    : api.signIn(address, password.getText().toString()), error);
        });
    }
}
