package com.sydato.android.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.home.HomeGuide;

/**
 * Tells the user that a guide is open to invited users only.
 */
public class GuideInviteActivity extends ObservableActivity {

    private static final String GUIDE_KEY = "guide";
    /** How the guide's download came about, kept on the intent for the download the invite leads to. */
    private static final String DOWNLOAD_EXTRAS_KEY = "downloadExtras";

    /**
     * This screen never reads extras; it only rides along on the intent.
     */
    public static void start(Context context, HomeGuide guide, DownloadExtras extras) {
        context.startActivity(new Intent(context, GuideInviteActivity.class).putExtra(GUIDE_KEY, guide)
                .putExtra(DOWNLOAD_EXTRAS_KEY, extras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start() puts the guide, and the screen needs it for its title.
        HomeGuide guide = getIntent().getParcelableExtra(GUIDE_KEY);
        setTitle(guide.getName());
        // The whole screen is one text view, with no layout file.
        TextView message = new TextView(this);
        message.setText(R.string.GUIDE_INVITE_ONLY);
        setContentView(message);
    }
}
