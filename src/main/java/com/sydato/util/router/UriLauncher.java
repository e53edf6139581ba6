package com.sydato.util.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.urilauncher.ProfileUriLauncher;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.guideset.GuideSet;

/**
 * Opens the screen of a url. Web links open in the browser; a gb:// link opens the app screen that
 * handles its host, once that screen is part of the app: gb://guide/<id>/... the guide's screen (its
 * download sheet when the guide is not downloaded), gb://space/<uid> the switch to that space.
 */
public class UriLauncher {

    public static class LauncherNotFoundException extends Exception {
        public LauncherNotFoundException(String url) {
            super("No launcher for " + url);
        }
    }

    /** A link that its launcher does not accept. */
    public static class ValidationException extends Exception {
        public ValidationException(String message) {
            super(message);
        }
    }

    public static Intent getIntent(String url, Context context) throws LauncherNotFoundException {
        Uri uri = url != null ? Uri.parse(url) : null;
        // Profile links are checked first. A profile link its launcher rejects becomes
        // LauncherNotFoundException, so launch() returns false rather than failing.
        if (uri != null && "gb".equals(uri.getScheme()) && "profile".equals(uri.getHost())) {
            try {
                return new ProfileUriLauncher(url).getIntent(context);
            } catch (ValidationException e) {
                throw new LauncherNotFoundException(url);
            }
        }
        Integer guideId = uri != null && "gb".equals(uri.getScheme()) && "guide".equals(uri.getHost())
                ? GuideUtil.getGuideIdFromGbUrl(url) : null;
        // A guide not in the local GuideSet goes to its fetch screen, which receives the full url
        // as well as the id.
        if (guideId != null && !GuideSet.get().contains(guideId)) {
            return FetchGuideDetailsActivity.Companion.makeIntent(context, guideId, null, url);
        }
        if (guideId != null) {
            Intent intent = new Intent(context, ContainerActivity.class);
            // Only the guide id reaches the guide screen as extras; the rest of the path is not
            // passed here.
            new GuideParams(guideId).setAsExtras(intent);
            return intent;
        }
        if (uri != null && "gb".equals(uri.getScheme()) && "space".equals(uri.getHost()) && !uri.getPathSegments().isEmpty()) {
            return SwitchSpaceActivity.Companion.makeIntent(context, uri.getPathSegments().get(0));
        }
        // Only http and https open in the browser. Other schemes, and a null url, end in
        // LauncherNotFoundException.
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        throw new LauncherNotFoundException(url);
    }

    /** False when nothing handles the url. */
    public static boolean launch(String url, Context context) {
        try {
            // Only LauncherNotFoundException turns into false; an exception from startActivity
            // itself reaches the caller.
            context.startActivity(getIntent(url, context));
            return true;
        } catch (LauncherNotFoundException e) {
            return false;
        }
    }
}
