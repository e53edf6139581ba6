package com.sydato.android.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.util.FeedUtil;
import com.sydato.models.NaturalKey;
import com.sydato.util.ComparisonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Launches application screens from gb:// urls that match one of the known patterns.
 */
public class GbUrlLauncher {
    public enum LAUNCHER {
        UNKNOWN,
        USER_PROFILE,
        NOTIFICATION_CENTER_PUSH,
        FEED_POST
    }

    public static final String DEFAULT_PROTOCOL = "gb://";

    /**
     * This map cannot be changed after class initialisation. UNKNOWN has no entry, which is how
     * getMatcher and launch reject URLs that match nothing.
     */
    public static final Map<LAUNCHER,String> LAUNCHER_PATTERN_MAP;

    static {
        Map<LAUNCHER,String> map = new HashMap<>();

        map.put(LAUNCHER.USER_PROFILE, DEFAULT_PROTOCOL + "profile/(messages|alerts|connections)/");
        // Group 1 is the comment segment up to the next slash and group 2 is everything after
        // guide_id=. The escaped question mark is matched literally.
        map.put(LAUNCHER.NOTIFICATION_CENTER_PUSH, DEFAULT_PROTOCOL + "profile/comment/([^/]*)/\\?guide_id=(.*)");
        map.put(LAUNCHER.FEED_POST, DEFAULT_PROTOCOL + "comment/([^/]*)/\\?guide_id=(.*)");

        LAUNCHER_PATTERN_MAP = Collections.unmodifiableMap(map);
    }

    public static boolean matchingLauncherExists(String stringUrl) {
        return getLauncher(stringUrl) != LAUNCHER.UNKNOWN;
    }

    public static void launch(Context context, String stringUrl) {
        LAUNCHER launcher = getLauncher(stringUrl);
        // For UNKNOWN this is null, because the map has no pattern for it, so the method returns
        // before the switch.
        Matcher matcher = getMatcher(launcher, stringUrl);

        if (launcher == null || matcher == null) {
            return;
          }

        // Groups can only be read after a match attempt. getLauncher already saw the whole string
        // match, so this find matches from index 0.
        matcher.find();

        switch (launcher) {
            case USER_PROFILE:
                int mode = 0;
                // Maps the captured tab name to a mode: messages gives 0, alerts gives 1,
                // connections gives 2.
                if(ComparisonUtil.equals(matcher.group(1), "messages")) {
                    mode = 0;
                } else if(ComparisonUtil.equals(matcher.group(1), "alerts")) {
                    mode = 1;
                } else if(ComparisonUtil.equals(matcher.group(1), "connections")) {
                    mode = 2;
                }
                context.startActivity(UserProfileActivity.getIntentForNotification(context, mode));
                break;
            case NOTIFICATION_CENTER_PUSH:
                context.startActivity(UserProfileActivity.getIntentForNotification(context, 1, String.format("gb://comment/%s/?guide_id=%s", matcher.group(1), matcher.group(2))));
                break;
            case FEED_POST:
                try {
                    FeedUtil.openNotificationCenterAlert(context, Integer.parseInt(matcher.group(2)), NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.COMMENT), Integer.parseInt(matcher.group(1)));
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                }
                break;
            case UNKNOWN:
                break;
        }
    }

    public static LAUNCHER getLauncher(String stringUrl) {
        LAUNCHER determinedLauncher = LAUNCHER.UNKNOWN;

        // Null or empty input stays UNKNOWN without compiling any pattern.
        if (!TextUtils.isEmpty(stringUrl)) {
            for (Map.Entry<LAUNCHER, String> entry: LAUNCHER_PATTERN_MAP.entrySet()) {
                // Every pattern is recompiled on each call, and matches() requires the whole
                // string rather than a substring.
                Pattern currentPattern = Pattern.compile(entry.getValue());

                if(currentPattern.matcher(stringUrl).matches()) {
                    determinedLauncher = entry.getKey();
                    break;
                }
            }
        }

        return determinedLauncher;
    }

    private static Matcher getMatcher(LAUNCHER launcher, String stringUrl) {
        if (launcher == null || TextUtils.isEmpty(stringUrl) || !LAUNCHER_PATTERN_MAP.containsKey(launcher)) {
            return null;
        }

        // Returns an unstarted matcher; the caller must run a match before reading groups.
        return Pattern.compile(LAUNCHER_PATTERN_MAP.get(launcher)).matcher(stringUrl);
    }
}
