package com.sydato.models.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sydato.models.AttendeeConnection;
import com.sydato.models.Connection;
import com.sydato.models.R;
import com.sydato.models.User;
import com.sydato.util.LocalAlphabetComparator;
import com.sydato.util.LocaleUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserUtil {

    /**
     * Builds a display name; with both names empty it falls back to the localized anonymous label
     * as the first name.
     */
    public static String getName(Context context, String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            firstName = "";
        }
        if (TextUtils.isEmpty(lastName)) {
            lastName = "";
        }

        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            firstName = context.getString(R.string.ANONYMOUS_USER);
        }

        // Checked after the empty-name substitution, so the anonymous label itself can trigger the
        // surname-first order.
        if (LocaleUtil.isKoreanOrJapaneseOrChinese(firstName) ||
                LocaleUtil.isKoreanOrJapaneseOrChinese(lastName)) {
            // KLUDGE if either firstName or lastName is Korean / japanese / chinese,
            // put last name first (this is common)
            return lastName + firstName;
        } else {
            // This will also disregard if firstname / lastname is null
            return firstName + " " + lastName;
        }

    }

    /**
     * Returns the last name as the sort key when either name is Korean, Japanese or Chinese; may
     * return null if the user's fields are null.
     */
    public static String getFirstName(User user) {
        String firstName;
        if (LocaleUtil.isKoreanOrJapaneseOrChinese(user.getFirstName()) ||
                LocaleUtil.isKoreanOrJapaneseOrChinese(user.getLastName())) {
            // KLUDGE: For now, if either last name or (first) name is Japanese, Korean or
            // Chinese, show last name first
            // This will handle scenario if kanji user name is reversed (in case of Japanese users who switch to usa browser)
            firstName = user.getLastName();
        } else {
            firstName = user.getFirstName();
        }

        return firstName;
    }

    public static String getLastName(User user) {
        String lastName;
        if (LocaleUtil.isKoreanOrJapaneseOrChinese(user.getFirstName()) ||
                LocaleUtil.isKoreanOrJapaneseOrChinese(user.getLastName())) {
            // KLUDGE: For now, if either last name or (first) name is Japanese, Korean or
            // Chinese, show last name first
            // This will handle scenario if kanji user name is reversed (in case of Japanese users who switch to usa browser)
            lastName = user.getFirstName();
        } else {
            lastName = user.getLastName();
        }

        return lastName;
    }


    /**
     * Sorts in place by last then first name; a null context or list leaves everything untouched.
     * The factory must be non-null whenever the list has entries to compare.
     */
    public static <T extends Connection>  void sortConnectionList(
            @Nullable final Context context,
            @Nullable List<T> list,
            @Nullable final AbstractConnectionUserFactory connectionUserFactory) {
        if (context == null || list == null) return;

        final LocalAlphabetComparator collator = new LocalAlphabetComparator();
        // The factory is called several times per comparison, so it should be cheap and return a
        // consistent result for the same connection.
        Collections.sort(list, new Comparator<Connection>() {
            @Override
            public int compare(Connection o1, Connection o2) {
                // Connections without a user or without both names sort last
                boolean o1Invalid = (o1 == null
                        || connectionUserFactory.getConnectionUser(o1) == null
                        || (TextUtils.isEmpty(connectionUserFactory.getConnectionUser(o1).getLastName())
                        || TextUtils.isEmpty(connectionUserFactory.getConnectionUser(o1).getFirstName())));
                boolean o2Invalid = (o2 == null
                        || connectionUserFactory.getConnectionUser(o2) == null
                        || (TextUtils.isEmpty(connectionUserFactory.getConnectionUser(o2).getLastName())
                        || TextUtils.isEmpty(connectionUserFactory.getConnectionUser(o2).getFirstName())));
                // Invalid entries compare equal to each other, so Collections.sort keeps their
                // original relative order.
                if (o1Invalid && o2Invalid) return 0;
                if (o1Invalid) return 1;
                if (o2Invalid) return -1;

                // KLUDGE: For now, if either last name or (first) name is Japanese, Korean or
                // Chinese, show last name first
                // This will handle scenario if kanji user name is reversed (in case of Japanese users who switch to usa browser)
                AttendeeConnection u1 = connectionUserFactory.getConnectionUser(o1);
                AttendeeConnection u2 = connectionUserFactory.getConnectionUser(o2);
                int lastNameCompare = collator.compare(getLastName(u1), getLastName(u2));

                if (lastNameCompare == 0) {
                    return collator.compare(getFirstName(u1), getFirstName(u2));
                } else {
                    return lastNameCompare;
                }
            }
        });
    }

    /**
     * Does nothing when context or list is null; context is otherwise unused.
     */
    public static <T extends User>  void sortUserList(@Nullable final Context context, @Nullable List<T> list) {
        if (context == null || list == null) return;
        Collections.sort(list, getUserComparator(context));
    }

    public static Comparator<User> getUserComparator(@Nullable final Context context) {
        final LocalAlphabetComparator collator = new LocalAlphabetComparator();
        return new Comparator<User>() {
            @Override
            public int compare(User o1, User o2) {
                // Users without any name sort last
                boolean o1Invalid = (o1 == null || (TextUtils.isEmpty(o1.getLastName())
                        && TextUtils.isEmpty(o1.getFirstName())));
                boolean o2Invalid = (o2 == null || (TextUtils.isEmpty(o2.getLastName())
                        && TextUtils.isEmpty(o2.getFirstName())));
                if (o1Invalid && o2Invalid) return 0;
                if (o1Invalid) return 1;
                if (o2Invalid) return -1;

                // KLUDGE: For now, if either last name or (first) name is Japanese, Korean or
                // Chinese, show last name first
                // This will handle scenario if kanji user name is reversed (in case of Japanese users who switch to usa browser)
                int lastNameCompare = collator.compare(getLastName(o1), getLastName(o2));

                if (lastNameCompare == 0) {
                    return collator.compare(getFirstName(o1), getFirstName(o2));
                } else {
                    return lastNameCompare;
                }
            }
        };
    }

}
