/*
 * Activity opened when a push notification is tapped. onCreate reads a legacy or current
 * notification model from the intent extras. SSO users without a session must log in first, with
 * the result returning through onActivityResult. The notification's gb URL is then sent either to
 * GbUrlLauncher or to an intent built by UriLauncher that carries a guide id, and the activity
 * finishes.
 */
package com.sydato.android.util.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.util.router.UriLauncher;

public class PushMessageHelperActivity extends ObservableActivity {
    /**
     * Identifies the SSO login result in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 11;

    public static final String KEY_PUSH_NOTIFICATION = "push_notification";
    public static final String KEY_PUSH_NOTIFICATION_LEGACY = "push_notification_legacy";

    private PushNotification pushNotification;
    private PushNotificationLegacy pushNotificationLegacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // The legacy key is checked first, so an intent that carries both models uses only the
            // legacy one.
            if (extras.containsKey(KEY_PUSH_NOTIFICATION_LEGACY)) {
                pushNotificationLegacy = getIntent().getExtras().getParcelable(KEY_PUSH_NOTIFICATION_LEGACY);
            } else if (extras.containsKey(KEY_PUSH_NOTIFICATION)) {
                pushNotification = getIntent().getExtras().getParcelable(KEY_PUSH_NOTIFICATION);
            }
        }

        // SSO clients with no logged-in user must sign in before the content opens. Content
        // launches only once login returns RESULT_OK.
        if (isSSOUserAndNotLoggedIn()) {
            SSOLoginActivity.startForResult(this, LOGIN_REQUEST_CODE);
        } else {
            launchNotificationContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed login closes this activity without launching anything.
        if (Activity.RESULT_OK == resultCode && LOGIN_REQUEST_CODE == requestCode) {
            launchNotificationContent();
        } else if (LOGIN_REQUEST_CODE == requestCode) {
            finish();
        }

        // The superclass call runs after this activity's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isSSOUserAndNotLoggedIn() {
        return AccountUtil.isSSOClient() && !SessionState.getInstance().isUserLoggedIn();
    }

    private void launchNotificationContent() {
        // The legacy model takes priority; when neither model was read, nothing is launched.
        if (pushNotificationLegacy != null) {
            launchNotificationContent(pushNotificationLegacy.getGbUrl(), pushNotificationLegacy.getGuideId());
        } else if (pushNotification != null) {
            String gbUrl = null;
            // -1 marks an unknown guide. When data is null, guideId stays -1 and gbUrl stays null.
            int guideId = -1;

            if (pushNotification.getData() != null) {
                gbUrl = pushNotification.getData().getGbUrl();

                guideId = pushNotification.getData().getGuideId();

                // When the payload has no guide id, the code falls back to a downloaded guide
                // whose id is parsed from the URL. If no such guide is downloaded, -1 is passed
                // on.
                if (guideId == -1) {
                    Guide guide = GuideSet.get().getDownloadedWithId(GuideUtil.getGuideIdFromGbUrl(gbUrl));

                    if (guide != null) {
                        guideId = guide.getGuideId();
                    }
                }
            }

            launchNotificationContent(gbUrl, guideId);
        }
    }

    private void launchNotificationContent(String gbUrl, int guideId) {
        try {
            // URLs that match a GbUrlLauncher pattern are launched directly; all other URLs go
            // through UriLauncher.
            if (GbUrlLauncher.matchingLauncherExists(gbUrl)) {
                GbUrlLauncher.launch(getApplicationContext(), gbUrl);
                finish();
            } else {
                Intent notificationContentLauncher = UriLauncher.getIntent(gbUrl, getApplicationContext());
                // The intent is started from the application context rather than from this
                // activity, which is why it needs a new task.
                notificationContentLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A guide link names its own guide
                if (!notificationContentLauncher.hasExtra("guideId")) {
                    notificationContentLauncher.putExtra("guideId", guideId);
                }

                getApplicationContext().startActivity(notificationContentLauncher);

                finish();
            }
        } catch (UriLauncher.LauncherNotFoundException e) {
            // A URL that UriLauncher cannot resolve is logged, and then the whole process exits,
            // not just this activity.
            Crashlytics.logException(e);
            System.exit(0);
        }
    }
}
